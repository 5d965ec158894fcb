package app.usage.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.Util.TimeUtil;
import vector.media.appusagemanagetrack.app.fragment.DailyAppUsageInstance;
import vector.media.appusagemanagetrack.app.pojo.DailyUsageInfo;

/**
 * One row per DailyUsageInfo, with a progress bar coloured by how close that entry's usage is to
 * its own time limit.
 */
public class DailyReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DailyUsageInfo> usages;
    private Activity activity;

    public DailyReportAdapter(List<DailyUsageInfo> usages, Activity activity) {
        Log.d("abc123","Content Adapter Constructor");
        this.usages = usages;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return usages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DailyReportViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_daily_report, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DailyReportViewHolder itemHolder = (DailyReportViewHolder) holder;
        final DailyUsageInfo usage = usages.get(position);
        // Limit and usage are compared in whole minutes. The warning threshold below uses integer
        // maths: a 60 min limit gives 60 - 1800/100 = 42, and a 10 min limit gives 10 - 3 = 7.
        // With a zero limit, every usage falls into the red branch.
        int time_limit = TimeUtil.toMinutes(PrefsUtil.getTimeLimit(activity, usage.packageName));
        // warning range starts at 70% of the limit
        int time_warning = time_limit - (30 * time_limit) / 100;
        int total_usage = TimeUtil.toMinutes(usage.totalUsageTime);

        String used_str = TimeUtil.formatUsage(usage.totalUsageTime, true);

        itemHolder.runTimeView.setText(used_str + " used out of " + time_limit + " mins");
        // Each branch sets the max before the progress because ProgressBar clamps progress to the
        // current max. A holder reused from a row with a smaller max would otherwise show a
        // cut-short bar.
        if (total_usage >= time_warning && total_usage < time_limit) {
            itemHolder.progressBar.setMax(time_limit);
            itemHolder.progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.custom_progressbar_orange));
            itemHolder.progressBar.setProgress(total_usage);
        } else if (total_usage >= time_limit) {
            // Over the limit the scale flips: max becomes actual usage and progress the limit. For
            // example, 90 min used of a 60 min limit fills two thirds of the bar.
            itemHolder.progressBar.setMax(total_usage);
            itemHolder.progressBar.setProgress(time_limit);
            itemHolder.progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.custom_progressbar_red));
        } else {
            itemHolder.progressBar.setMax(time_limit);
            itemHolder.progressBar.setProgress(total_usage);
            itemHolder.progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.custom_progressbar_green));
        }
        itemHolder.nameView.setText(AppUsageUtil.getAppLabel(activity,usage.packageName));
        itemHolder.iconView.setImageDrawable(AppUsageUtil.getAppIcon(activity,usage.packageName));
        // The listener captures this bind's usage. A recycled row gets a new listener on its next
        // bind, so it never opens a previous item.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, DailyAppUsageInstance.class);
                intent.putExtra("packageName", usage.packageName);
                activity.startActivity(intent);
            }
        });
    }

    static class DailyReportViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView nameView, runTimeView;
        private ProgressBar progressBar;

        DailyReportViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            iconView = (ImageView) itemView.findViewById(R.id.app_icon);
            nameView = (TextView) itemView.findViewById(R.id.app_name);
            runTimeView = (TextView) itemView.findViewById(R.id.app_run_time);
        }
    }
}
