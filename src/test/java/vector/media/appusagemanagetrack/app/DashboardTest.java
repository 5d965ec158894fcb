/*
 * Builds MainActivity with both permissions and checks its dashboard against usage seeded through
 * TestSupport and PrefsUtil. The first test covers today's time and unlocks against their goals,
 * the week and half-hour charts, the top apps, started services, report alarms and the quote card.
 * The second covers the toolbar menu. The third covers the loading dialog when the activity is
 * left early. The chart and ring helpers read values back from the views, and the default time
 * zone is restored after each test.
 */
package vector.media.appusagemanagetrack.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vector.media.appusagemanagetrack.app.TestSupport.daysAgo;
import static vector.media.appusagemanagetrack.app.TestSupport.text;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;
import vector.media.appusagemanagetrack.app.Intro.IntroActivity;
import vector.media.appusagemanagetrack.app.Service.AppLaunchCountService;
import vector.media.appusagemanagetrack.app.Service.FloatingViewService;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.activity.MainActivity;
import vector.media.appusagemanagetrack.app.fragment.SettingsFragment;
import vector.media.appusagemanagetrack.app.receiver.DailyReportReceiver;
import vector.media.appusagemanagetrack.app.receiver.WeeklyReportReceiver;

/** MainActivity with both permissions and its dashboard. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Package-visible so CategoryTest can build its durations from it.
     */
    static final long MIN = 60000L;

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TestSupport.zone(zone);
    }

    /**
     * The first data set of the bar chart with that id, which holds its bars.
     */
    private static BarDataSet chart(View view, int id) {
        return ((BarChart) view.findViewById(id)).getData().getDataSets().get(0);
    }

    /**
     * Progress and maximum as whole numbers, e.g. "11/120" for 11 minutes of a 120-minute goal.
     */
    private static String ring(View view, int id) {
        CircularProgressIndicator ring = view.findViewById(id);
        return (int) ring.getProgress() + "/" + (int) ring.getMaxProgress();
    }

    @Test
    public void dashboardShowsTodayAgainstGoalsChartsTopAppsAndQuote() throws Exception {
        // today's sessions lie in the last quarter hour, which must be today's
        TestSupport.awayFromMidnight(15 * MIN);
        long now = System.currentTimeMillis();
        Context ctx = TestSupport.context();
        TestSupport.installApp("com.example.video", "Video");
        TestSupport.installApp("com.example.chat", "Chat");
        // yesterday: video 60 min in one go, chat 5 x 3 min; today: video 8 min, chat 3 x 1 min, 3 unlocks
        TestSupport.use("com.example.video", daysAgo(1, 10), 60 * MIN);
        TestSupport.use("com.example.video", now - 14 * MIN, 8 * MIN);
        for (int i = 0; i < 5; i++) {
            TestSupport.use("com.example.chat", daysAgo(1, 12) + i * 10 * MIN, 3 * MIN);
        }
        for (int i = 0; i < 3; i++) {
            // Chat sessions start at now minus 5, 3.5 and 2 min and last a minute each; an unlock
            // is recorded after each, giving 3 unlocks.
            TestSupport.use("com.example.chat", now - 5 * MIN + i * 90000L, MIN);
            PrefsUtil.handleUnlock(ctx);
        }
        PrefsUtil.setFloatingClockEnabled(ctx, true);

        MainActivity main = TestSupport.openDashboard();
        View view = TestSupport.dashboard(main).getView();
        // 11 min of the 2 h goal leaves 120 - 11 = 109 min, shown as 1h 49m, and the ring reads
        // 11/120.
        assertEquals("11m /2h 0m 1h 49m\nleft 11/120", text(view, R.id.todayScreenTime) + " "
                + text(view, R.id.goalUsageTimeView) + " " + text(view, R.id.remainingTimeView) + " " + ring(view, R.id.usageTimeProgress));
        assertEquals("3 /50 3/50", text(view, R.id.count) + " " + text(view, R.id.goalUnlockCountView) + " " + ring(view, R.id.unlockProgress));

        // the week chart: usage minutes (yesterday at x=6, today at x=7), toggled to unlocks and back
        List<BarEntry> week = chart(view, R.id.chart).getEntries();
        // Entry 0 holds yesterday's 75 min and entry 6 today's 11 min.
        assertEquals("7 6.0:75.0 7.0:11.0", week.size() + " " + week.get(0).getX() + ":" + week.get(0).getY()
                + " " + week.get(6).getX() + ":" + week.get(6).getY());
        view.findViewById(R.id.unlockCountButton).performClick();
        BarDataSet unlocks = chart(view, R.id.chart);
        assertEquals("Unlock Count", unlocks.getLabel());
        // Today's bar on the unlock chart holds the three unlocks.
        assertEquals(3f, unlocks.getEntries().get(6).getY(), 0);
        TestSupport.waitFor(() -> true); // ButterKnife takes one click per frame
        view.findViewById(R.id.usageTimeButton).performClick();
        assertEquals("Usage Minutes", chart(view, R.id.chart).getLabel());

        // the half-hour chart: 48 bars holding today's minutes
        List<BarEntry> halfHours = chart(view, R.id.timelineChart).getEntries();
        // 48 bars of 30 min cover the whole day.
        assertEquals(48, halfHours.size());
        float sum = 0;
        for (BarEntry e : halfHours) {
            sum += e.getY();
        }
        assertTrue("minutes " + sum, sum >= 10 && sum <= 11);

        // most used by time, most visited by launches, over the week
        assertEquals("Video Chat", text(view, R.id.mostUsedAppLabel) + " " + text(view, R.id.mostVisitedAppLabel));

        List<String> services = new ArrayList<>();
        // getNextStartedService consumes each intent, so this drains every service the dashboard
        // started.
        for (Intent started; (started = shadowOf(main).getNextStartedService()) != null; ) {
            services.add(started.getComponent().getClassName());
        }
        assertTrue(services.contains(AppLaunchCountService.class.getName()));
        assertTrue(services.contains(FloatingViewService.class.getName()));
        TestSupport.alarmTo(DailyReportReceiver.class);
        TestSupport.alarmTo(WeeklyReportReceiver.class);

        // the quote card closed stays closed; a new dashboard also shows the goals passed
        assertEquals(View.VISIBLE, view.findViewById(R.id.quoteCard).getVisibility());
        TestSupport.waitFor(() -> true);
        view.findViewById(R.id.closeButton).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.quoteCard).getVisibility());
        // The goal is stored as milliseconds in a string; 10 min and 2 unlocks are both below
        // today's 11 min and 3 unlocks.
        PrefsUtil.setGoalMillis(ctx, String.valueOf(10 * MIN));
        PrefsUtil.setUnlockValue(ctx, 2);
        View again = TestSupport.dashboard(TestSupport.openDashboard()).getView();
        // The closed quote card stays hidden on a newly built dashboard.
        assertEquals(View.GONE, again.findViewById(R.id.quoteCard).getVisibility());
        // Past the goal the text reads "Time Up" and each ring's maximum is raised to its
        // progress, giving 11/11 and 3/3.
        assertEquals("Time\nUp 11/11 3/3", text(again, R.id.remainingTimeView) + " "
                + ring(again, R.id.usageTimeProgress) + " " + ring(again, R.id.unlockProgress));
    }

    @Test
    public void menuShowsUpgradeAndOpensSettingsAndTheGoalTour() throws Exception {
        MainActivity main = TestSupport.openDashboard();
        Toolbar toolbar = TestSupport.dashboard(main).getView().findViewById(R.id.toolbar);
        // unpaid: the upgrade action shows (the category item: CategoryTest)
        assertTrue(toolbar.getMenu().findItem(R.id.action_purchase).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.action_setting, 0);
        // Settings opens as an activity whose class is SettingsFragment.
        assertEquals(SettingsFragment.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        toolbar.getMenu().performIdentifierAction(R.id.action_goal, 0);
        Intent tour = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), tour.getComponent().getClassName());
        // The centralFragmentCall extra tells the tour that the dashboard started it.
        assertEquals("centralFragment", tour.getStringExtra("centralFragmentCall"));
    }

    @Test
    public void leavingWithinFiveSecondsClosesTheLoadingDialog() {
        // Without the permissions set up, creating MainActivity shows a ProgressDialog.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        main.pause().stop().destroy();
        // Destroying the activity dismisses the dialog at once.
        assertFalse(loading.isShowing());
        // Five more seconds run whatever was scheduled for later, which must not fail on the
        // destroyed activity.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }
}
