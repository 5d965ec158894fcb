/*
 * Binds a list of AppUsageInfo entries to rows inflated from app_list_row, one row per entry. Each
 * bind fills a recycled row's icon, name and switch from the entry at that position. It then
 * attaches a listener that passes the package name and the new checked state to the fragment's
 * setAppSelected. The adapter keeps the list it was given, so the row count always follows that
 * list's current size.
 */
package app.usage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;
import vector.media.appusagemanagetrack.app.fragment.WatcherAppFragment;
import vector.media.appusagemanagetrack.app.pojo.AppUsageInfo;

/**
 * Installed app rows with icon, name and a switch showing whether the app is counted. Switching
 * hands the choice to WatcherAppFragment, which stores it on confirm.
 */
public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private WatcherAppFragment fragment;
    /**
     * The list is held by reference, not copied, so later changes to it reach the rows only once
     * the adapter is notified.
     */
    private List<AppUsageInfo> apps;

    public AppListAdapter(WatcherAppFragment fragment, List<AppUsageInfo> apps) {
        this.fragment = fragment;
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppListViewHolder itemHolder = (AppListViewHolder) holder;
        final AppUsageInfo info = apps.get(position);
        // The icon is looked up again on every bind, by package name, through AppUsageUtil with
        // the fragment.
        itemHolder.iconView.setImageDrawable(AppUsageUtil.getAppIcon(fragment, info.packageName));
        itemHolder.nameView.setText(info.appName);
        // A recycled row still holds the previous app's listener, so it is removed before the
        // switch is set to this app's state.
        itemHolder.switchView.setOnCheckedChangeListener(null);
        // With no listener attached, setting the switch to the stored state calls nothing. Without
        // the removal, the old listener would fire and store this state under the previous app's
        // package.
        itemHolder.switchView.setChecked(info.isEnabled());
        // The listener captures this bind's info, so a toggle reports the package the row showed
        // when it was bound.
        itemHolder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                fragment.setAppSelected(info.packageName, isChecked);
            }
        });
    }

    /**
     * Looks up the three views once per inflated row, so each later bind reuses them without
     * searching the layout.
     */
    public static class AppListViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private Switch switchView;

        AppListViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.app_icon);
            nameView = (TextView) view.findViewById(R.id.app_name);
            switchView = (Switch) view.findViewById(R.id.app_switch);
        }
    }
}
