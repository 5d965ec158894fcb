package app.usage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;
import vector.media.appusagemanagetrack.app.Util.DateFormatUtil;
import vector.media.appusagemanagetrack.app.Util.TimeUtil;
import vector.media.appusagemanagetrack.app.pojo.AppUsageInfo;

/**
 * Flat list of single app usage rows, one AppUsageInfo per row in list order. The list is held by
 * reference, so changes the caller makes show only after a notify call.
 */
public class AppUsageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AppUsageInfo> apps;
    private Context context;

    public AppUsageAdapter(List<AppUsageInfo> apps, Context context) {
        this.apps = apps;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the row's XML layout params and
        // leaves attaching to RecyclerView.
        return new AppUsageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.open_app_instance_row,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppUsageViewHolder itemHolder = (AppUsageViewHolder)holder;
        final AppUsageInfo appUsageInfo = apps.get(position);
        itemHolder.nameView.setText(AppUsageUtil.getAppLabel(context,appUsageInfo.getAppName()));
        itemHolder.iconView.setImageDrawable(AppUsageUtil.getAppIcon(context,appUsageInfo.packageName));
        itemHolder.spentTimeView.setText(TimeUtil.formatDuration(appUsageInfo.lastUsed));
        itemHolder.openTimeView.setText(DateFormatUtil.formatTimestamp(appUsageInfo.usageTime));
    }

    /**
     * Caches the four row views once per inflated row, so binding needs no findViewById lookups.
     */
    public static class AppUsageViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView,openTimeView,spentTimeView;
        private ImageView iconView;
        AppUsageViewHolder(View v) {
            super(v);
            iconView = (ImageView) v.findViewById(R.id.app_icon);
            nameView = (TextView) v.findViewById(R.id.app_name);
            openTimeView = (TextView)v.findViewById(R.id.open_time);
            spentTimeView = (TextView)v.findViewById(R.id.spent_time);
        }
    }
}
