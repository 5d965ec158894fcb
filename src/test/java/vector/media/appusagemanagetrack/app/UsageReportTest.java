/*
 * Robolectric tests that plant usage sessions through TestSupport, then build the usage report
 * activity and the single-app timeline activity and read their texts, list rows, menu actions and
 * help dialogs back. Each session time is set relative to a "now" taken after today has been made
 * long enough to hold it, so a test can say which sessions fall on today and which on earlier
 * days. The report test builds the report before it starts the activity. The default time zone
 * captured per instance is handed back to TestSupport after every test, so a zone one test sets
 * does not carry into the next.
 */
package vector.media.appusagemanagetrack.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vector.media.appusagemanagetrack.app.TestSupport.text;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.Util.UsageCache;
import vector.media.appusagemanagetrack.app.activity.UsageReportActivity;
import vector.media.appusagemanagetrack.app.fragment.AnswerDialog;
import vector.media.appusagemanagetrack.app.fragment.DailyAppUsageInstance;
import vector.media.appusagemanagetrack.app.fragment.HelpFragmentDialog;

/** The usage report and one app's timeline. */
@RunWith(RobolectricTestRunner.class)
public class UsageReportTest {

    /**
     * One minute in milliseconds; every start and duration below is a multiple of it.
     */
    private static final long MIN = 60000L;

    /**
     * Read when JUnit creates the instance, which happens once per test method and before its body
     * runs.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TestSupport.zone(zone);
    }

    /** Now, with today run long enough for the sessions of the last span to fall on it. */
    private static long now(long span) {
        // This must run before the clock is read, so the returned time reflects whatever
        // adjustment it makes.
        TestSupport.awayFromMidnight(span);
        return System.currentTimeMillis();
    }

    /** The page's list, after the pager moved to it. */
    private static RecyclerView page(UsageReportActivity activity, int position) throws Exception {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(position);
        // The condition is already true; this wait is the step between moving the pager and
        // reading which fragment it shows.
        TestSupport.waitFor(() -> true);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only the pager's current page carries a true user-visible hint, so the first match
            // is the page just selected.
            if (f.getUserVisibleHint()) {
                return f.getView().findViewById(R.id.content_list);
            }
        }
        // Reached when no fragment is marked visible, for example a position with no page.
        throw new AssertionError();
    }

    /** The info item of the page in front opens its help. */
    private static void assertHelp(Activity activity, int text) {
        shadowOf(activity).clickMenuItem(R.id.action_info);
        // The dialog is added through the framework fragment manager, and the tag lookup finds it
        // only after pending transactions run.
        activity.getFragmentManager().executePendingTransactions();
        AnswerDialog dialog = (AnswerDialog) activity.getFragmentManager().findFragmentByTag("helpDialog");
        assertEquals(activity.getString(text), text(dialog.getView(), R.id.answer));
        dialog.dismiss();
        // Runs the dismissal at once, so a later call on another page cannot find this page's
        // dialog under the same tag.
        activity.getFragmentManager().executePendingTransactions();
    }

    @Test
    public void reportShowsSessionsLimitsAndWeekAndOpensAppTimeline() throws Exception {
        TestSupport.installApp("x.chat", "Chat");
        TestSupport.installApp("x.maps", "Maps");
        // The oldest of today's sessions starts 50 minutes back, so all four recent sessions lie
        // on today.
        long now = now(50 * MIN);
        // 30 hours back always falls before the start of today, since a day is 24 hours, so this
        // maps session shows only in the week tab.
        TestSupport.use("x.maps", now - 30 * 60 * MIN, 30 * MIN);
        // Twenty minutes is over the ten-minute bound, so this session forms its own row; the 2-
        // and 3-minute ones and the gaps between them make the second row.
        TestSupport.use("x.chat", now - 50 * MIN, 20 * MIN);
        TestSupport.use("x.maps", now - 28 * MIN, 2 * MIN);
        TestSupport.use("x.chat", now - 25 * MIN, 3 * MIN);
        PrefsUtil.setUsageLimit(TestSupport.context(), 60 * MIN, "x.chat");
        // The report must be built before the activity starts, because without a cached snapshot
        // the activity finishes.
        AppUsageUtil.buildUsageReport(TestSupport.context());

        UsageReportActivity activity = Robolectric.buildActivity(UsageReportActivity.class).setup().get();
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());
        // today's sessions: chat's 20 min alone, then one group of the short ones and their gaps
        RecyclerView sessions = page(activity, 0);
        assertEquals(2, sessions.getAdapter().getItemCount());
        assertEquals("Chat", text(TestSupport.rows(sessions).get(0), R.id.app_name));
        // Reversing swaps the two session rows, so Chat moves from first to last.
        shadowOf(activity).clickMenuItem(R.id.action_reverse);
        assertEquals("Chat", text(TestSupport.rows(sessions).get(1), R.id.app_name));
        assertHelp(activity, R.string.daily_timeline_help);

        // today per app against its own limit (30 min unless set)
        RecyclerView apps = page(activity, 1);
        assertEquals(2, apps.getAdapter().getItemCount());
        List<View> rows = TestSupport.rows(apps);
        assertEquals("Chat", text(rows.get(0), R.id.app_name));
        // Chat today is 20 + 3 = 23 minutes, measured against the 60-minute limit set above.
        assertEquals("23m 0s used out of 60 mins", text(rows.get(0), R.id.app_run_time));
        // Maps today is only its 2-minute session, measured against the 30-minute default because
        // it has no limit of its own.
        assertEquals("2m 0s used out of 30 mins", text(rows.get(1), R.id.app_run_time));
        assertHelp(activity, R.string.daily_report_help);
        // Tapping an app row starts the timeline activity and passes the package name in the
        // "packageName" extra.
        rows.get(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DailyAppUsageInstance.class.getName(), next.getComponent().getClassName());
        assertEquals("x.chat", next.getStringExtra("packageName"));

        // the last seven days, today left out
        RecyclerView week = page(activity, 2);
        // Only the 30-hour-old Maps session lies in the past seven days, so the week list has one
        // row.
        assertEquals(1, week.getAdapter().getItemCount());
        assertEquals("Maps", TestSupport.names(week));
        assertHelp(activity, R.string.week_report_help);
    }

    @Test
    public void withoutCachedSnapshotTheReportCloses() {
        UsageCache.getInstance().setSnapshot(null);
        // With no snapshot the activity finishes during setup instead of showing an empty report.
        assertTrue(Robolectric.buildActivity(UsageReportActivity.class).setup().get().isFinishing());
    }

    @Test
    public void appTimelineCountsStoredAndNewSessions() throws Exception {
        TestSupport.installApp("x.chat", "Chat");
        TestSupport.installApp("x.maps", "Maps");
        long now = now(40 * MIN);
        TestSupport.use("x.chat", now - 40 * MIN, 5 * MIN);
        TestSupport.use("x.maps", now - 30 * MIN, 5 * MIN);
        TestSupport.use("x.chat", now - 20 * MIN, 5 * MIN);
        // Stores the first three sessions; the two Chat ones are what the timeline later reads as
        // stored.
        AppUsageUtil.getTodayUsage(TestSupport.context());
        // two stored sessions, one new since the stored end
        TestSupport.use("x.chat", now - 10 * MIN, 5 * MIN);

        Intent intent = new Intent(TestSupport.context(), DailyAppUsageInstance.class).putExtra("packageName", "x.chat");
        Activity activity = Robolectric.buildActivity(DailyAppUsageInstance.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The count is filled in later than setup, so the test waits until it has text.
        TestSupport.waitFor(() -> text(root, R.id.count).length() > 0);
        // Two stored Chat sessions plus the one recorded after the stored end make 3.
        assertEquals("3", text(root, R.id.count));
        assertEquals("You Hit Chat", text(root, R.id.app_name_message));
        // The list holds only the requested app's sessions; the Maps session is left out.
        assertEquals("Chat;Chat;Chat", TestSupport.names(root.findViewById(R.id.content_list)));

        activity.findViewById(R.id.help).performClick();
        activity.getFragmentManager().executePendingTransactions();
        HelpFragmentDialog help = (HelpFragmentDialog) activity.getFragmentManager().findFragmentByTag("DailyAppUsage");
        assertEquals(activity.getString(R.string.daily_app_timeline_help_title), text(help.getView(), R.id.header));
    }
}
