package app.usage.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;
import vector.media.appusagemanagetrack.app.Util.TimeUtil;
import vector.media.appusagemanagetrack.app.fragment.CustomizeTimerFragment;
import vector.media.appusagemanagetrack.app.fragment.EditTimeLimitDialog;
import vector.media.appusagemanagetrack.app.pojo.AppUsageInfo;

/**
 * Per-app time limit rows. Each row has an edit action that opens EditTimeLimitDialog for that
 * app.
 */
public class TimeLimitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private CustomizeTimerFragment fragment;
    private List<AppUsageInfo> apps;

    public TimeLimitAdapter(CustomizeTimerFragment fragment,List<AppUsageInfo> apps) {
        this.fragment = fragment;
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TimeLimitViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_time_limit_row,null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final TimeLimitViewHolder itemHolder = (TimeLimitViewHolder) holder;
        final AppUsageInfo info = this.apps.get(position);
        SharedPreferences prefs = fragment.getSharedPreferences("mobilePePreference",Context.MODE_PRIVATE);
        // Limits are stored in milliseconds under the package name. An app with no stored value
        // shows the default 1800000 ms, which is 30 minutes.
        final long limitTime = prefs.getLong(info.getPackageName(),1800000);
        String limitTimeText = TimeUtil.formatTime(limitTime);
        itemHolder.nameView.setText(info.appName);
        itemHolder.iconView.setImageDrawable(AppUsageUtil.getAppIcon(fragment,info.packageName));
        itemHolder.timingView.setText(limitTimeText);
        itemHolder.maxTimeView.setText("Max Limit: " + TimeUtil.formatLimit(limitTime));
        itemHolder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditTimeLimitDialog editTimeLimitDialog = new EditTimeLimitDialog();
                editTimeLimitDialog.setAppData(fragment,apps);
                notifyItemChanged(itemHolder.getAdapterPosition());
                Bundle arguments = new Bundle();
                arguments.putParcelable("appInfo",info);
                // previousUsageTimeValue passes the limit read at bind time, which is the value
                // the row was showing when clicked.
                arguments.putLong("previousUsageTimeValue",limitTime);
                // The position is read at click time, so it reflects the row's current place. It
                // is NO_POSITION (-1) if the row is being removed.
                arguments.putInt("position",itemHolder.getAdapterPosition());
                editTimeLimitDialog.setArguments(arguments);
                editTimeLimitDialog.show(fragment.getFragmentManager(),"editAppTimeLimitDialog");
            }
        });
    }

    public static class TimeLimitViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView, timingView, editView, maxTimeView;

        TimeLimitViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.app_icon);
            nameView = (TextView)view.findViewById(R.id.app_name);
            editView = (TextView)view.findViewById(R.id.edit);
            maxTimeView = (TextView)view.findViewById(R.id.maxtime);
            timingView = (TextView)view.findViewById(R.id.app_timing);
        }
    }
}
