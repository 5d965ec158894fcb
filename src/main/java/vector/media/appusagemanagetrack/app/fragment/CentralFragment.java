/*
 * Builds the main dashboard from today's total usage, a daily timeline and a two-app summary, all
 * passed in through newInstance. onCreate reads the arguments into fields, and onCreateView binds
 * the views and sets up the toolbar and quote card. onStart draws the charts and the top-app
 * icons, and onResume fills the unlock and usage counters against the goals stored in PrefsUtil.
 * Taps on the progress rings, the remaining-time text or the usage layout open
 * UsageReportActivity, while the two tab buttons switch the top bar chart between usage time and
 * unlock count.
 */
package vector.media.appusagemanagetrack.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.transition.TransitionManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;

import java.util.concurrent.TimeUnit;

import vector.media.appusagemanagetrack.app.Intro.IntroActivity;
import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;
import vector.media.appusagemanagetrack.app.Util.CustomTypefaceSpan;
import vector.media.appusagemanagetrack.app.Util.DateFormatUtil;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.Util.TimeUtil;
import vector.media.appusagemanagetrack.app.Util.UsageChartBuilder;
import vector.media.appusagemanagetrack.app.activity.MainActivity;
import vector.media.appusagemanagetrack.app.activity.UsageReportActivity;
import vector.media.appusagemanagetrack.app.pojo.TopAppsSummary;

public class CentralFragment extends Fragment {

    /**
     * Today's usage in whole minutes, truncated in onCreate from the millisecond argument; for
     * example, 125,999 ms becomes 2.
     */
    long usageMinutes;
    /**
     * Passed unchanged to UsageChartBuilder.populateHourlyChart in onStart.
     */
    long[] dailyTimeline;
    /**
     * Supplies firstApp and secondApp for the most-used and most-visited icons and labels. onStart
     * dereferences it, so the summary argument must not be null.
     */
    TopAppsSummary addictiveApps;

    @BindView(R.id.todayScreenTime)
    TextView todayScreenTime;
    @BindView(R.id.count)
    TextView todayUnlockCountView;
    @BindView(R.id.chart)
    BarChart barChart;
    @BindView(R.id.timelineChart)
    BarChart timelineChart;
    @BindView(R.id.usageTimeButton)
    TextView usageTimeButton;
    @BindView(R.id.unlockCountButton)
    TextView unlockCountButton;
    @BindView(R.id.remainingTimeView)
    TextView remainingTimeView;
    @BindView(R.id.quoteView)
    TextView quoteView;

    @BindView(R.id.usageLayout)
    RelativeLayout usageLayout;

    @BindView(R.id.goalUnlockCountView)
    TextView goalUnlockCountView;
    @BindView(R.id.goalUsageTimeView)
    TextView goalUsageTimeView;
    @BindView(R.id.parentLayout)
    ViewGroup parentLayout;
    @BindView(R.id.quoteCard)
    CardView quoteCard;
    @BindView(R.id.mostUsedAppView)
    ImageView mostUsedAppView;
    @BindView(R.id.mostVisitedAppView)
    ImageView mostVisitedAppView;
    @BindView(R.id.mostUsedAppLabel)
    TextView mostUsedAppLabel;
    @BindView(R.id.mostVisitedAppLabel)
    TextView mostVisitedAppLabel;

    /**
     * Read once in onCreate and used only to decide whether the purchase menu item is shown. A
     * change in premium status therefore shows only after the fragment is created again.
     */
    boolean premium;
    @BindView(R.id.unlockProgress)
    CircularProgressIndicator unlockProgress;
    @BindView(R.id.usageTimeProgress)
    CircularProgressIndicator usageTimeProgress;

    /**
     * Arguments go into the bundle under fixed keys that onCreate(Bundle) reads back, so renaming a key
     * on one side breaks the other. Usage arrives in milliseconds and is later cut to whole
     * minutes.
     */
    public static CentralFragment newInstance(long totalUsageInMillis, long[] dailyTimeline, TopAppsSummary addictiveApps) {
        CentralFragment centralFragment = new CentralFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("total-usage-time", totalUsageInMillis);
        bundle.putLongArray("daily-timeline", dailyTimeline);
        bundle.putParcelable("addictive-apps", addictiveApps);
        centralFragment.setArguments(bundle);
        return centralFragment;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.central_fragment, container, false);

        ButterKnife.bind(this, rootView);

        // The host must be an AppCompatActivity. The toolbar becomes its action bar, so the menu
        // built in onCreateOptionsMenu appears on it.
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if (actionBar != null) {

            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);

            SpannableString s = new SpannableString(getResources().getString(R.string.app_name));
            // The custom font spans the whole title, from index 0 to its length.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from spreading to text inserted at either
            // edge.
            s.setSpan(new CustomTypefaceSpan(getContext(), "LobsterTwoBold.otf"), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(s);

        }

        quoteView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Xoxoxa.ttf"));

        quoteView.setText(AppUsageUtil.getDailyQuote(getActivity()));


        // quoteCloseButtonClicked clears this stored flag, so once the card is closed it stays
        // hidden on later views.
        if (PrefsUtil.shouldShowQuote(getActivity()))
            quoteCard.setVisibility(View.VISIBLE);
        else
            quoteCard.setVisibility(View.GONE);

        return rootView;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView and onStart use these fields. A missing
        // usage key yields 0 minutes.
        usageMinutes = TimeUnit.MILLISECONDS.toMinutes(getArguments().getLong("total-usage-time"));

        dailyTimeline = getArguments().getLongArray("daily-timeline");
        addictiveApps = getArguments().getParcelable("addictive-apps");
        premium = PrefsUtil.isPremium(getActivity());
        // Without this call, the fragment's onCreateOptionsMenu would not be invoked.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_dashboard, menu);

        MenuItem setting_action = menu.findItem(R.id.action_setting);
        MenuItem upgrade_action = menu.findItem(R.id.action_purchase);


        // Premium users lose the purchase item. Other users get it with the cart icon, tinted the
        // same color as the settings icon.
        if (premium)
            upgrade_action.setVisible(false);
        else {

            upgrade_action.setIcon(R.drawable.baseline_add_shopping_cart_white_24);
            tintMenuItemIcon(upgrade_action, ContextCompat.getColor(getContext(), R.color.colorPrimary));

        }

        setting_action.setIcon(R.drawable.ic_settings_white_24dp);
        tintMenuItemIcon(setting_action, ContextCompat.getColor(getContext(), R.color.colorPrimary));

    }


    /**
     * mutate() gives this item's drawable its own state, so the color filter does not tint other
     * users of the same drawable resource. SRC_ATOP paints the color over the icon's opaque pixels
     * only. An item with no icon is left unchanged.
     */
    public void tintMenuItemIcon(MenuItem item, int color) {
        Drawable drawable = item.getIcon();
        if (drawable != null) {
            drawable.mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * The category view opens as a fragment with enter and exit animations and is added to the
     * back stack. Settings starts a new activity. Either path then calls a MainActivity
     * show...IfReady method. The goal item starts IntroActivity's goal tour.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch falls through to the superclass call, so the return value is whatever the
        // default handling gives.
        int itemId = item.getItemId();

        if (itemId == R.id.action_category) {


            CategoryFragment addictionCategoryFragment = new CategoryFragment();

            // When this fragment is not visible, the transaction is skipped, but the showFbIfReady
            // call below still runs.
            if (isVisible()) {

                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit,
                                R.anim.enter, R.anim.exit)
                        .add(R.id.container, addictionCategoryFragment, "addictionCategoryFragment")
                        .addToBackStack(null).commit();
            }
            ((MainActivity) getActivity()).showFbIfReady();

        } else if (itemId == R.id.action_setting) {

            Intent settingsIntent = new Intent(getActivity(), SettingsFragment.class);
            startActivity(settingsIntent);
            ((MainActivity) getActivity()).showAdmobIfReady();

        } else if (itemId == R.id.action_goal) {

            Intent goalIntent = new Intent(getActivity(), IntroActivity.class);
            // The centralFragmentCall extra, with the value "centralFragment", marks this screen
            // as the caller for IntroActivity.
            goalIntent.putExtra("centralFragmentCall", "centralFragment");
            startActivity(goalIntent);

        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Passing usageTimeButton as the handler makes usage time the chart shown on every start,
        // replacing an earlier switch to unlocks.
        toggleGraph(usageTimeButton);
        UsageChartBuilder.populateHourlyChart(getContext(), timelineChart, dailyTimeline);
        usageLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade));
        // firstApp fills the most-used slot and secondApp the most-visited slot, for both the icon
        // and the label.
        mostUsedAppView.setImageDrawable(AppUsageUtil.getAppIcon(getActivity(), addictiveApps.firstApp));
        mostVisitedAppView.setImageDrawable(AppUsageUtil.getAppIcon(getActivity(), addictiveApps.secondApp));
        mostUsedAppLabel.setText(AppUsageUtil.getAppLabel(getActivity(), addictiveApps.firstApp));
        mostVisitedAppLabel.setText(AppUsageUtil.getAppLabel(getActivity(), addictiveApps.secondApp));


    }


    @OnClick({R.id.unlockProgress, R.id.usageTimeProgress, R.id.remainingTimeView, R.id.usageLayout})
    public void openUsageReport() {

        Log.d("abc123", "Starting Usage Report Activity");

        // The report activity starts first, and then MainActivity.showAdmobIfReady is called,
        // which requires the host to be a MainActivity.
        Intent overview_intent = new Intent(getContext(), UsageReportActivity.class);
        startActivity(overview_intent);
        ((MainActivity) getActivity()).showAdmobIfReady();
    }


    @SuppressLint("WrongConstant")
    @OnClick(R.id.closeButton)
    public void quoteCloseButtonClicked() {

        // beginDelayedTransition must come before the visibility change so that the card's removal
        // is animated inside parentLayout.
        TransitionManager.beginDelayedTransition(parentLayout);
        quoteCard.setVisibility(View.GONE);
        PrefsUtil.setShouldShowQuote(getActivity(), false);

    }


    /* This function toggles between usage time graph and number of unlock graph
       handler - Usage Time Button / Unlock Count Button */


    @OnClick({R.id.usageTimeButton, R.id.unlockCountButton})
    public void toggleGraph(View handler) {

        // Any handler other than usageTimeButton, including unlockCountButton, selects the unlock
        // chart.
        if (handler.getId() == R.id.usageTimeButton) {

            // The usage chart takes the minutes read in onCreate, while the unlock chart's data
            // comes from within UsageChartBuilder.
            UsageChartBuilder.populateUsageChart(getActivity(), barChart, usageMinutes);

            // The selected button gets the dark primary text color and the focused background, and
            // the other button gets the secondary text color and the unfocused background. The
            // else branch mirrors this.
            usageTimeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
            unlockCountButton.setTextColor(ContextCompat.getColor(getContext(), R.color.secondary_text));
            usageTimeButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.focused_button));
            unlockCountButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.unfocused_button));

        } else {
            UsageChartBuilder.populateUnlockChart(getActivity(), barChart);

            usageTimeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.secondary_text));
            unlockCountButton.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
            unlockCountButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.focused_button));
            usageTimeButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.unfocused_button));
        }

        barChart.a(1000);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Goals and today's unlock count are read again on every resume, so values changed while
        // another screen was on top appear on return.
        int goal = PrefsUtil.getUnlockGoal(getContext());
        // The usage goal is stored in milliseconds and cut to whole minutes to match usageMinutes.
        long usageGoal = TimeUnit.MILLISECONDS.toMinutes(PrefsUtil.getUsageGoalMillis(getContext()));
        Context ctx = getActivity().getApplicationContext();

        int unlockCount = PrefsUtil.getUnlockCount(ctx, TimeUtil.getCurrentDate());
        todayUnlockCountView.setText(String.valueOf(unlockCount));

        goalUnlockCountView.setText("/" + goal);

        todayScreenTime.setText(DateFormatUtil.formatDuration(usageMinutes));
        goalUsageTimeView.setText("/" + DateFormatUtil.formatDuration(usageGoal));

        // Once the count reaches the goal, the maximum is set to the count itself so the ring is
        // drawn full. For example, with a goal of 50 and 62 unlocks, the ring gets 62 of 62.
        if (goal > unlockCount)
            unlockProgress.setProgress(unlockCount, goal);
        else
            unlockProgress.setProgress(unlockCount, unlockCount);


        // usageMinutes is fixed when the fragment is created, so only the goal can change between
        // resumes. With a 120-minute goal and 135 minutes used, timeLeft is -15 and the Time Up
        // branch runs.
        long timeLeft = usageGoal - usageMinutes;

        // A timeLeft of exactly 0 still takes the else branch and shows a zero duration followed
        // by "left".
        if (timeLeft < 0) {

            usageTimeProgress.setProgress(usageMinutes, usageMinutes);
            remainingTimeView.setText("Time\nUp");

        } else {

            remainingTimeView.setText(DateFormatUtil.formatDuration(timeLeft) + "\nleft");
            usageTimeProgress.setProgress(usageMinutes, usageGoal);

        }
    }


}
