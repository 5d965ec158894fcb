package app.usage.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.techery.properratingbar.ProperRatingBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.pojo.TimeRecord;

/**
 * Goal timeline rows. The line image and animator belong to the enclosing screen and are shared by
 * every row.
 */
public class GoalChallengeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TimeRecord> goals;
    private Activity activity;
    private ImageView line;
    private ObjectAnimator animator;

    public GoalChallengeAdapter(Activity activity, List<TimeRecord> goals, ImageView line, ObjectAnimator animator) {
        this.activity = activity;
        this.goals = goals;
        this.line = line;
        this.animator = animator;
    }

    @Override
    public int getItemCount() {
        return goals.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.goal_challenge_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final GoalViewHolder itemHolder = (GoalViewHolder) holder;
        final TimeRecord timeRecord = goals.get(position);
        // The date_layout background must be a GradientDrawable (a shape drawable), or this cast
        // throws ClassCastException.
        GradientDrawable drawable = (GradientDrawable) itemHolder.dateLayout.getBackground();
        drawable.setColor(activity.getResources().getColor(R.color.cardview_green));

        // line is shared, so every bind makes it visible again, whichever row is bound.
        line.setVisibility(View.VISIBLE);

        // The knot shows only for records whose time has already passed. Both sides are epoch
        // milliseconds, the same unit formatDate reads.
        if (timeRecord.getTime() < currentTime())
            itemHolder.knot.setVisibility(View.VISIBLE);
        else
            itemHolder.knot.setVisibility(View.GONE);

        // Each bind restarts the shared animator with a 4 s duration, so the animation runs from
        // the most recent bind.
        animator.setDuration(4000);
        animator.start();

        // Every row shows a full five-star rating, whatever the record.
        itemHolder.ratingBar.setRating(5);
        itemHolder.totalUsageView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/digital_clock.ttf"));
        itemHolder.dateView.setText(formatDate(timeRecord.getTime()));

    }

    public static class GoalViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout parentDateLayout, dateLayout;
        private ProperRatingBar ratingBar;
        private ImageView knot, turtoiseIcon;
        private View rope;
        private TextView dateView, totalUsageView;

        GoalViewHolder(View view) {
            super(view);
            parentDateLayout = (RelativeLayout) view.findViewById(R.id.parent_date_layout);
            ratingBar = (ProperRatingBar) view.findViewById(R.id.rating);
            knot = (ImageView) view.findViewById(R.id.knot);
            rope = view.findViewById(R.id.rope);
            dateLayout = (RelativeLayout) view.findViewById(R.id.date_layout);
            turtoiseIcon = (ImageView) view.findViewById(R.id.turtoise_icon);
            dateView = (TextView) view.findViewById(R.id.date);
            totalUsageView = (TextView) view.findViewById(R.id.total_usage);
        }
    }

    /**
     * Two-digit day plus English short month name. The fixed locale keeps the text the same in any
     * device language, while the time zone is the device default.
     */
    private String formatDate(long date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM", Locale.ENGLISH);
        return simpleDateFormat.format(date);
    }

    private long currentTime() {
        return Calendar.getInstance().getTimeInMillis();
    }
}
