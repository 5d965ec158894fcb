package app.usage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;
import vector.media.appusagemanagetrack.app.Util.DateFormatUtil;
import vector.media.appusagemanagetrack.app.Util.TimeUtil;
import vector.media.appusagemanagetrack.app.pojo.AppInfoList;
import vector.media.appusagemanagetrack.app.pojo.AppUsageEntry;

/**
 * Each row is a group of AppUsageEntry. A group with several entries shows as a collapsible group
 * row; a group with one or zero entries shows as a plain instance row.
 */
public class DailyUsageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<AppInfoList> groups;
    private boolean expanded[];
    private Context context;

    public DailyUsageAdapter(ArrayList<AppInfoList> groups, Context context) {
        Log.d("abc123","Daily Usage Adapter Constructor");
        this.groups = groups;
        // One expand flag per group, all starting collapsed. Flags are indexed by adapter
        // position, so this length is fixed here and must stay equal to groups.size().
        expanded = new boolean[groups.size()];
        for(int i=0;i<expanded.length;i++){
            expanded[i]=false;
        }
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 uses the group layout and type 2 the instance layout. An empty group also gets
        // type 2 and binds to a row with no data set.
        int groupSize = groups.get(position).items.size();
        if (groupSize > 1)
            return 1;
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.open_app_group_row, parent, false));
        }
        else if(viewType == 2){
            return new InstanceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.open_app_instance_row, parent, false));
        }
        // Reached only for a view type other than 1 or 2, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // showExpandedGroup appends child rows without clearing them, so they are dropped here
        // before the holder is bound to another group.
        if (holder.getItemViewType() == 1)
            ((GroupViewHolder) holder).subLayout.removeAllViews();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
        if (holder.getItemViewType() == 1) {
            final ArrayList<AppUsageEntry> currentItem = groups.get(holder.getAdapterPosition()).items;
            GroupViewHolder viewHolder = (GroupViewHolder) holder;
            if(expanded[i]){
                showExpandedGroup(viewHolder, currentItem);
            }
            else
                showCollapsedGroup(viewHolder, currentItem);
            // The position is read at click time rather than captured, so the flag toggled is the
            // row's current one. notifyItemChanged then rebinds the row in its new state.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    expanded[holder.getAdapterPosition()] = !expanded[holder.getAdapterPosition()];
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });
        } else if(holder.getItemViewType()==2) {
            List<AppUsageEntry> instance = groups.get(i).items;
            InstanceViewHolder instanceViewHolder = (InstanceViewHolder) holder;
            // With no entries or a null first entry, nothing is set, and a recycled holder keeps
            // whatever it showed before.
            if(instance.size() > 0){
                AppUsageEntry appUsageEntry = instance.get(0);
                if(appUsageEntry != null){
                    String duration = TimeUtil.formatDuration(appUsageEntry.duration);
                    instanceViewHolder.nameView.setText(AppUsageUtil.getAppLabel(context,appUsageEntry.packageName));
                    instanceViewHolder.iconView.setImageDrawable(AppUsageUtil.getAppIcon(context,appUsageEntry.packageName));
                    instanceViewHolder.spentTimeView.setText(duration);
                    instanceViewHolder.openTimeView.setText(DateFormatUtil.formatTimestamp(instance.get(0).startTime));
                }
            }
        }
    }

    private class InstanceViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView, openTimeView, spentTimeView;
        private ImageView iconView;

        InstanceViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.app_icon);
            nameView = (TextView) view.findViewById(R.id.app_name);
            openTimeView = (TextView) view.findViewById(R.id.open_time);
            spentTimeView = (TextView) view.findViewById(R.id.spent_time);
        }
    }

    private class GroupViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout subLayout,groupLayout,imageGroup;
        private TextView openTimeView, spentTimeView;

        GroupViewHolder(View v) {
            super(v);
            subLayout = (LinearLayout) v.findViewById(R.id.sub_layout);
            groupLayout = (LinearLayout) v.findViewById(R.id.group_layout);
            imageGroup = (LinearLayout) v.findViewById(R.id.image_group);
            openTimeView = (TextView) v.findViewById(R.id.open_time);
            spentTimeView = (TextView) v.findViewById(R.id.spent_time);
        }

    }

    /**
     * Collapsed view: clears any expanded children, then shows the summary row with up to five
     * icons, the first entry's start time and the summed duration of all entries. The item list
     * must be non-empty; only groups with more than one entry reach this method.
     */
    @SuppressLint("WrongConstant")
    private void showCollapsedGroup(GroupViewHolder holder, List<AppUsageEntry> item){
        if(holder.subLayout.getChildCount() > 0){
            holder.subLayout.removeAllViews();
        }
        holder.groupLayout.setVisibility(View.VISIBLE);
        long duration = 0;
        if(holder.imageGroup.getChildCount() > 0){
            holder.imageGroup.removeAllViews();
        }

        for(int i=0; i<item.size(); i++){
            // Happy-time entries add no icon and don't count towards the five-icon cap, so later
            // app icons can still fill it. Icon sizes are in pixels.
            if(holder.imageGroup.getChildCount() < 5) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(45, 45));
                imageView.setMaxHeight(45);
                imageView.setMaxWidth(45);
                if(!item.get(i).isHappyTime()){
                    imageView.setImageDrawable(AppUsageUtil.getAppIcon(context,item.get(i).packageName));
                    holder.imageGroup.addView(imageView);
                }
            }
        }
        holder.openTimeView.setText(DateFormatUtil.formatTimestamp(item.get(0).startTime));
        // Happy-time entries are included in the total duration even though they get no icon.
        for(AppUsageEntry appUsageEntry : item){
            duration = duration + appUsageEntry.duration;
        }
        holder.spentTimeView.setText(TimeUtil.formatDuration(duration));
    }

    /**
     * Expanded view: hides the summary row and appends one instance row per entry, in list order.
     */
    @SuppressLint("WrongConstant")
    private void showExpandedGroup(GroupViewHolder holder, List<AppUsageEntry> items){
        holder.groupLayout.setVisibility(View.GONE);
        for(int i=0;i<items.size();i++){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // inflate child row
            View child = inflater.inflate(R.layout.open_app_instance_row,null); // get child view reference
            ImageView iconView = (ImageView) child.findViewById(R.id.app_icon);
            TextView nameView = (TextView) child.findViewById(R.id.app_name);
            TextView openTimeView = (TextView) child.findViewById(R.id.open_time);
            TextView spentTimeView = (TextView) child.findViewById(R.id.spent_time);

            AppUsageEntry appUsageEntry = items.get(i);
            String name;
            // A happy-time entry shows a 4 x 165 px vertical bar in the secondary text colour
            // below the top divider, in place of an icon. Its name is the idle_time string.
            if(appUsageEntry.isHappyTime()){
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(4, 165);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.BELOW, R.id.divider_top);
                iconView.setLayoutParams(params);
                iconView.setBackgroundResource(R.color.secondary_text);
                name = context.getResources().getString(R.string.idle_time);
            }
            else {
                iconView.setImageDrawable(AppUsageUtil.getAppIcon(context, appUsageEntry.packageName));
                name = AppUsageUtil.getAppLabel(context,appUsageEntry.packageName);
            }
            nameView.setText(name);
            openTimeView.setText(DateFormatUtil.formatTimestamp(appUsageEntry.startTime));
            spentTimeView.setText(TimeUtil.formatDuration(items.get(i).duration));
            holder.subLayout.addView(child); //add child view in current parent
        }
    }
}
