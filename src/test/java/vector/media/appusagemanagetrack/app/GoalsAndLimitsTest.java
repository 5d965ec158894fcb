package vector.media.appusagemanagetrack.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import vector.media.appusagemanagetrack.app.Service.AppLaunchCountService;
import vector.media.appusagemanagetrack.app.Util.DateFormats;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.Util.TimeUtil;
import vector.media.appusagemanagetrack.app.activity.MainActivity;
import vector.media.appusagemanagetrack.app.fragment.CentralFragment;
import vector.media.appusagemanagetrack.app.fragment.CustomizeTimerFragment;
import vector.media.appusagemanagetrack.app.fragment.SettingsFragment;

/** Job 9 goals, 10 thresholds, 13 per-app limits; the day key's change at midnight. */
@RunWith(RobolectricTestRunner.class)
public class GoalsAndLimitsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a settings item's dialog and returns the dialog. */
    private static Dialog openFromSettings(int item, String tag) {
        return open(Robolectric.buildActivity(SettingsFragment.class).setup().get(), item, tag);
    }

    private static Dialog open(SettingsFragment settings, int item, String tag) {
        idle();
        settings.findViewById(item).performClick();
        idle();
        return ((DialogFragment) settings.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** The phone's clock zone set so that the local time now is hh:mm (the day keys follow it). */
    private static void localTimeNow(int hour, int minute) {
        long day = TimeUnit.DAYS.toMillis(1);
        long offset = Math.floorMod(TimeUnit.MINUTES.toMillis(hour * 60 + minute) - System.currentTimeMillis(), day);
        TimeZone zone = new SimpleTimeZone((int) (offset >= day / 2 ? offset - day : offset), "test");
        TimeZone.setDefault(zone);
        DateFormats.DATE_FORMAT.setTimeZone(zone);
    }

    private static void unlock(int times) {
        for (int i = 0; i < times; i++) {
            TestSupport.context().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        }
        idle();
    }

    @Test
    public void savedGoalIsTheDashboardsAndTheWarningsAndTodayStartsAtMidnight() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            localTimeNow(23, 58);
            Context ctx = TestSupport.context();
            SettingsFragment settings = Robolectric.buildActivity(SettingsFragment.class).setup().get();
            Dialog goal = open(settings, R.id.set_goal, "setGoal");
            assertEquals("50", ((TextView) goal.findViewById(R.id.seekbar_unlock_tv)).getText().toString());
            assertEquals("02:00", ((TextView) goal.findViewById(R.id.seekbar_time_tv)).getText().toString());
            SeekBar unlocks = goal.findViewById(R.id.unlock_seekbar);
            SeekBar time = goal.findViewById(R.id.time_seekbar);
            // a zero goal is refused
            unlocks.setProgress(0);
            goal.findViewById(R.id.submit_button).performClick();
            assertEquals("Please set a non-zero value", ShadowToast.getTextOfLatestToast());
            assertEquals(50, PrefsUtil.getUnlockGoal(ctx));
            // steps of 5 unlocks and of 15 minutes
            unlocks.setProgress(4);
            time.setProgress(6);
            assertEquals("20", ((TextView) goal.findViewById(R.id.seekbar_unlock_tv)).getText().toString());
            assertEquals("01:30", ((TextView) goal.findViewById(R.id.seekbar_time_tv)).getText().toString());
            goal.findViewById(R.id.submit_button).performClick();
            assertEquals("Your Daily Goal Value is Set", ShadowToast.getTextOfLatestToast());
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
            assertFalse(goal.isShowing());
            // opened again, both bars stand at the saved goal
            goal = open(settings, R.id.set_goal, "setGoal");
            assertEquals(4, ((SeekBar) goal.findViewById(R.id.unlock_seekbar)).getProgress());
            assertEquals(6, ((SeekBar) goal.findViewById(R.id.time_seekbar)).getProgress());
            assertEquals("01:30", ((TextView) goal.findViewById(R.id.seekbar_time_tv)).getText().toString());

            // 14 unlocks are 70 % of the new goal (not of the default 50): the warning service tells
            unlock(14);
            TestSupport.use("com.some.app", System.currentTimeMillis() - 60000, 30000);
            NotificationManager notifications = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            Robolectric.buildService(AppLaunchCountService.class).create();
            idle();
            assertEquals(1, shadowOf(notifications).size());

            // past midnight today's count starts again; the 14 stay with yesterday
            localTimeNow(0, 2);
            notifications.cancelAll();
            ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
            assertEquals(0, shadowOf(notifications).size());
            assertEquals(14, PrefsUtil.getUnlockCount(ctx, TimeUtil.getHistoryDate()));

            TestSupport.grantUsageAccess(true);
            TestSupport.allowOverlays(true);
            FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSupport.waitFor(() -> dashboard(main) != null && dashboard(main).getView() != null);
            View board = dashboard(main).getView();
            assertEquals("0", ((TextView) board.findViewById(R.id.count)).getText().toString());
            assertEquals("/20", ((TextView) board.findViewById(R.id.goalUnlockCountView)).getText().toString());
            assertEquals("/1h 30m", ((TextView) board.findViewById(R.id.goalUsageTimeView)).getText().toString());
        } finally {
            TimeZone.setDefault(zone);
            DateFormats.DATE_FORMAT.setTimeZone(zone);
        }
    }

    private static Fragment dashboard(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CentralFragment) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void thresholdsArePrefilledAndAnEmptyOneIsRefused() {
        Dialog dialog = openFromSettings(R.id.set_theme_threshold, "setThemeThreshold");
        EditText light = dialog.findViewById(R.id.light_usage_et);
        EditText moderate = dialog.findViewById(R.id.moderate_usage_et);
        EditText heavy = dialog.findViewById(R.id.heavy_usage_et);
        assertEquals("60", light.getText().toString());
        assertEquals("120", moderate.getText().toString());
        assertEquals("180", heavy.getText().toString());
        light.setText("45");
        moderate.setText("");
        dialog.findViewById(R.id.submit_button).performClick();
        assertEquals("Please Enter Goal Range", moderate.getError());
        assertEquals(60, PrefsUtil.getLightThreshold(TestSupport.context()));
        moderate.setText("90");
        dialog.findViewById(R.id.submit_button).performClick();
        assertNull(moderate.getError());
        assertEquals(45, PrefsUtil.getLightThreshold(TestSupport.context()));
        assertEquals(90, PrefsUtil.getModerateThreshold(TestSupport.context()));
        assertEquals(180, PrefsUtil.getHeavyThreshold(TestSupport.context()));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
    }

    /** The row of the app with that name. */
    private static View row(RecyclerView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.app_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void appsAreListedByNameAndASavedLimitShowsInTheRow() throws Exception {
        TestSupport.installApp("com.zeta.app", "Zeta");
        TestSupport.installApp("com.alpha.app", "alpha");
        CustomizeTimerFragment screen = Robolectric.buildActivity(CustomizeTimerFragment.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.content_list);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        View zeta = row(list, "Zeta");
        assertNotNull(zeta);
        assertTrue(list.indexOfChild(row(list, "alpha")) < list.indexOfChild(zeta));
        assertEquals("00:30", text(zeta, R.id.app_timing));
        assertEquals("Max Limit: 30m", text(zeta, R.id.maxtime));

        zeta.findViewById(R.id.edit).performClick();
        idle();
        Dialog edit = ((DialogFragment) screen.getFragmentManager().findFragmentByTag("editAppTimeLimitDialog")).getDialog();
        assertEquals("Zeta", ((TextView) edit.findViewById(R.id.app_name)).getText().toString());
        assertEquals("00:30", ((TextView) edit.findViewById(R.id.oldlimit_txt)).getText().toString());
        TimePicker picker = edit.findViewById(R.id.time_picker);
        assertEquals(30, picker.getMinute());
        picker.setHour(1);
        picker.setMinute(15);
        edit.findViewById(R.id.remindMeLaterButton).performClick();
        idle();
        assertEquals("Your Changes have been saved", ShadowToast.getTextOfLatestToast());
        assertEquals(4500000L, screen.getSharedPreferences("mobilePePreference", 0).getLong("com.zeta.app", 0));
        zeta = row(list, "Zeta");
        assertEquals("01:15", text(zeta, R.id.app_timing));
        assertEquals("Max Limit: 1h 15m", text(zeta, R.id.maxtime));
        assertEquals("00:30", text(row(list, "alpha"), R.id.app_timing));
    }
}
