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
import vector.media.appusagemanagetrack.app.Util.TimeUtil;
import vector.media.appusagemanagetrack.app.pojo.DailyUsageInfo;

/**
 * Top-used rows showing run time, icon, label and count for each DailyUsageInfo. packageName is the
 * key passed to the icon and label lookups.
 */
public class TopUsedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DailyUsageInfo> apps;
    private Context context;

    public TopUsedAdapter(Context context,List<DailyUsageInfo> apps) {
        this.apps = apps;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Lists longer than five are cut to their first five entries in list order, so the
        // caller's sort decides which apps appear.
        if(apps.size() > 5) // only 5 are shown in top 5 apps
            return 5;
        return apps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopUsedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.top_used_content,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopUsedViewHolder itemHolder = (TopUsedViewHolder) holder;
        final DailyUsageInfo usage = apps.get(position);
        itemHolder.runTimeView.setText(TimeUtil.formatTime(usage.totalUsageTime));
        itemHolder.iconView.setImageDrawable(AppUsageUtil.getAppIcon(context,usage.packageName));
        itemHolder.nameView.setText(AppUsageUtil.getAppLabel(context,usage.packageName));
        // unlockCount is converted to its decimal string because setText(int) would treat it as a
        // resource id.
        itemHolder.launchCountView.setText(String.valueOf(usage.unlockCount));
    }

    public static class TopUsedViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView, runTimeView, launchCountView;
        TopUsedViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.app_icon);
            nameView = (TextView) view.findViewById(R.id.app_name);
            launchCountView = (TextView) view.findViewById(R.id.app_lauch_count);
            runTimeView = (TextView) view.findViewById(R.id.app_run_time);
        }
    }
}
