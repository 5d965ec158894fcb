package vector.media.appusagemanagetrack.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.Util.UsageCache;
import vector.media.appusagemanagetrack.app.activity.UsageReportActivity;
import vector.media.appusagemanagetrack.app.fragment.AnswerDialog;
import vector.media.appusagemanagetrack.app.fragment.ContentFragment;
import vector.media.appusagemanagetrack.app.fragment.DailyAppUsageInstance;
import vector.media.appusagemanagetrack.app.fragment.DailyUsageFragment;
import vector.media.appusagemanagetrack.app.fragment.HelpFragmentDialog;
import vector.media.appusagemanagetrack.app.fragment.WeeklyReportFragment;

/** Jobs 6 (usage report) and 7 (one app's timeline). */
@RunWith(RobolectricTestRunner.class)
public class UsageReportTest {

    private static final long MIN = 60000L;
    private static final long HOUR = 60 * MIN;

    /** Now, when today has run at least that long (the sessions must fall on today). */
    private static long sinceMidnight(long span) {
        long now = System.currentTimeMillis();
        assumeTrue(now - PrefsUtil.getLastQueryTime(TestSupport.context()) > span);
        return now;
    }

    private static RecyclerView list(View root) {
        RecyclerView list = root.findViewById(R.id.content_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Fragment page(UsageReportActivity activity, int position) throws Exception {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(position);
        TestSupport.waitFor(() -> true);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) {
                return f;
            }
        }
        throw new AssertionError("no page " + position);
    }

    @Test
    public void reportShowsSessionsLimitsAndWeekAndOpensAppTimeline() throws Exception {
        TestSupport.grantUsageAccess(true);
        TestSupport.installApp("com.example.chat", "Chat");
        TestSupport.installApp("com.example.maps", "Maps");
        long now = sinceMidnight(50 * MIN);
        TestSupport.use("com.example.maps", now - 30 * HOUR, 30 * MIN);
        TestSupport.use("com.example.chat", now - 50 * MIN, 20 * MIN);
        TestSupport.use("com.example.maps", now - 28 * MIN, 2 * MIN);
        TestSupport.use("com.example.chat", now - 25 * MIN, 3 * MIN);
        PrefsUtil.setUsageLimit(TestSupport.context(), HOUR, "com.example.chat");
        AppUsageUtil.buildUsageReport(TestSupport.context());

        UsageReportActivity activity = Robolectric.buildActivity(UsageReportActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());

        // sessions: chat 20 min alone, then a group of the short ones (with the gaps as "Happy Time")
        Fragment daily = page(activity, 0);
        assertTrue(daily instanceof DailyUsageFragment);
        RecyclerView sessions = list(daily.getView());
        assertEquals(2, sessions.getAdapter().getItemCount());
        assertEquals("Chat", text(sessions.getChildAt(0), R.id.app_name));
        shadowOf(activity).clickMenuItem(R.id.action_reverse);
        sessions = list(daily.getView());
        assertEquals("Chat", text(sessions.getChildAt(1), R.id.app_name));
        shadowOf(activity).clickMenuItem(R.id.action_info);
        assertHelp(activity, R.string.daily_timeline_help);

        Fragment content = page(activity, 1);
        assertTrue(content instanceof ContentFragment);
        RecyclerView apps = list(content.getView());
        assertEquals(2, apps.getAdapter().getItemCount());
        assertEquals("Chat", text(apps.getChildAt(0), R.id.app_name));
        assertEquals("23m 0s used out of 60 mins", text(apps.getChildAt(0), R.id.app_run_time));
        assertEquals("2m 0s used out of 30 mins", text(apps.getChildAt(1), R.id.app_run_time));
        shadowOf(activity).clickMenuItem(R.id.action_info);
        assertHelp(activity, R.string.daily_report_help);
        apps.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DailyAppUsageInstance.class.getName(), next.getComponent().getClassName());
        assertEquals("com.example.chat", next.getStringExtra("packageName"));

        Fragment week = page(activity, 2);
        assertTrue(week instanceof WeeklyReportFragment);
        RecyclerView weekApps = list(week.getView());
        assertEquals(1, weekApps.getAdapter().getItemCount());
        assertEquals("Maps", text(weekApps.getChildAt(0), R.id.app_name));
        shadowOf(activity).clickMenuItem(R.id.action_info);
        assertHelp(activity, R.string.week_report_help);
    }

    private static void assertHelp(UsageReportActivity activity, int text) throws Exception {
        TestSupport.waitFor(() -> true);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("helpDialog");
        assertTrue(dialog instanceof AnswerDialog);
        assertEquals(activity.getString(text), text(dialog.getView(), R.id.answer));
        dialog.dismiss();
        activity.getFragmentManager().executePendingTransactions();
    }

    @Test
    public void withoutCachedSnapshotTheReportCloses() {
        UsageCache.getInstance().setSnapshot(null);
        UsageReportActivity activity = Robolectric.buildActivity(UsageReportActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appTimelineCountsStoredAndNewSessions() throws Exception {
        TestSupport.grantUsageAccess(true);
        TestSupport.installApp("com.example.chat", "Chat");
        TestSupport.installApp("com.example.maps", "Maps");
        long now = sinceMidnight(40 * MIN);
        TestSupport.use("com.example.chat", now - 40 * MIN, 5 * MIN);
        TestSupport.use("com.example.maps", now - 30 * MIN, 5 * MIN);
        TestSupport.use("com.example.chat", now - 20 * MIN, 5 * MIN);
        AppUsageUtil.getTodayUsage(TestSupport.context());
        // two stored sessions, one new since the stored end
        TestSupport.use("com.example.chat", now - 10 * MIN, 5 * MIN);

        Intent intent = new Intent(TestSupport.context(), DailyAppUsageInstance.class).putExtra("packageName", "com.example.chat");
        DailyAppUsageInstance activity = Robolectric.buildActivity(DailyAppUsageInstance.class, intent).setup().get();
        TextView count = activity.findViewById(R.id.count);
        TestSupport.waitFor(() -> count.getText().length() > 0);
        assertEquals("3", count.getText().toString());
        assertEquals("You Hit Chat", ((TextView) activity.findViewById(R.id.app_name_message)).getText().toString());
        assertEquals(3, list(activity.getWindow().getDecorView()).getAdapter().getItemCount());

        activity.findViewById(R.id.help).performClick();
        activity.getFragmentManager().executePendingTransactions();
        HelpFragmentDialog help = (HelpFragmentDialog) activity.getFragmentManager().findFragmentByTag("DailyAppUsage");
        assertEquals(activity.getString(R.string.daily_app_timeline_help_title), text(help.getView(), R.id.header));
    }
}
