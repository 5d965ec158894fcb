/*
 * Drives the settings dialogs and the per-app limit screen through their widgets, then checks what
 * reaches the stored preferences, the toasts, the dashboard and the notifications. Each dialog is
 * reached by tapping its item on a freshly built screen and looking up the shown DialogFragment by
 * tag. The goal test moves the default time zone to put the clock two minutes before midnight, so
 * one run can check both the warning notification and the rollover of the daily unlock count. It
 * restores the zone afterwards.
 */
package vector.media.appusagemanagetrack.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import vector.media.appusagemanagetrack.app.Service.AppLaunchCountService;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.Util.TimeUtil;
import vector.media.appusagemanagetrack.app.fragment.CustomizeTimerFragment;
import vector.media.appusagemanagetrack.app.fragment.SettingsFragment;

/** Goals, thresholds and per-app limits; a day key changes at midnight. */
@RunWith(RobolectricTestRunner.class)
public class GoalsAndLimitsTest {

    /**
     * Shared application context, used to read the stored goal, thresholds and limits that the
     * dialogs write.
     */
    private final Context ctx = TestSupport.context();

    /** Taps the view, then returns the dialog of the fragment shown under that tag. */
    private static Dialog open(View view, FragmentManager fragments, String tag) {
        TestSupport.tap(view);
        // The lookup by tag only succeeds if the tap really showed the dialog; a wrong tag gives
        // null, and the cast's getDialog call then throws.
        return ((DialogFragment) fragments.findFragmentByTag(tag)).getDialog();
    }

    private static Dialog openFromSettings(int item, String tag) {
        // Each call builds and sets up a new settings screen, so a reopened dialog shows the
        // values as now stored rather than a leftover view.
        SettingsFragment settings = Robolectric.buildActivity(SettingsFragment.class).setup().get();
        return open(settings.findViewById(item), settings.getFragmentManager(), tag);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void savedGoalIsTheDashboardsAndTheWarningsAndTodayStartsAtMidnight() throws Exception {
        // The zone in force before the test is kept so the finally block can put it back for later
        // tests.
        TimeZone before = TimeZone.getDefault();
        long offset = TestSupport.offsetAt(23, 58);
        try {
            TestSupport.zone(offset); // it is 23:58
            Dialog goal = openFromSettings(R.id.set_goal, "setGoal");
            assertEquals("50", text(goal, R.id.seekbar_unlock_tv));
            // Defaults before any save: 50 unlocks and a two-hour usage goal.
            assertEquals("02:00", text(goal, R.id.seekbar_time_tv));
            // the dialog is wide enough to show its Save button whole, on one line
            TextView save = goal.findViewById(R.id.submit_button);
            int[] at = new int[2];
            save.getLocationInWindow(at);
            View window = goal.getWindow().getDecorView();
            // The Save button must fit on one line and lie inside the dialog window: its left edge
            // plus width stays within the window width, and its top plus height stays within the
            // window height.
            assertTrue(save.getLineCount() == 1 && at[0] + save.getWidth() <= window.getWidth()
                    && at[1] + save.getHeight() <= window.getHeight());
            SeekBar unlocks = goal.findViewById(R.id.unlock_seekbar);
            unlocks.setProgress(0);
            goal.findViewById(R.id.submit_button).performClick();
            // A zero unlock goal is refused with a toast, and the stored goal stays at the default
            // 50.
            assertEquals("Please set a non-zero value", ShadowToast.getTextOfLatestToast());
            assertEquals(50, PrefsUtil.getUnlockGoal(ctx));
            // steps of 5 unlocks and of 15 minutes
            unlocks.setProgress(4);
            ((SeekBar) goal.findViewById(R.id.time_seekbar)).setProgress(6);
            // Four steps of 5 give 20 unlocks, and six steps of 15 minutes give 90 minutes, shown
            // as 01:30.
            assertEquals("20", text(goal, R.id.seekbar_unlock_tv));
            assertEquals("01:30", text(goal, R.id.seekbar_time_tv));
            goal.findViewById(R.id.submit_button).performClick();
            assertEquals("Your Daily Goal Value is Set", ShadowToast.getTextOfLatestToast());
            // The dialog closes only after a short delay, so the main looper is run forward one
            // second before checking.
            ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
            assertFalse(goal.isShowing());
            // opened again, both bars stand at the saved goal
            goal = openFromSettings(R.id.set_goal, "setGoal");
            assertEquals(4, ((SeekBar) goal.findViewById(R.id.unlock_seekbar)).getProgress());
            assertEquals(6, ((SeekBar) goal.findViewById(R.id.time_seekbar)).getProgress());

            // 14 unlocks are 70 % of the saved goal (not of the default 50): the warning comes
            TestSupport.unlock(14);
            // One usage record, starting a minute ago and lasting 30 s, gives the service usage
            // data to check alongside the 14 unlocks.
            TestSupport.use("com.some.app", System.currentTimeMillis() - 60000, 30000);
            NotificationManager notifications = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            Robolectric.buildService(AppLaunchCountService.class).create();
            // Runs the work the service posted when it was created, which includes posting the
            // goal warning.
            ShadowLooper.idleMainLooper();
            assertEquals(1, shadowOf(notifications).size());

            // at 00:02 today's count starts again; the 14 stay with yesterday
            TestSupport.zone(offset + TimeUnit.MINUTES.toMillis(4));
            notifications.cancelAll();
            // Old notifications are cleared first, so zero after an hour of looper time shows that
            // nothing new fired after the rollover.
            ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
            assertEquals(0, shadowOf(notifications).size());
            // The history date key now holds yesterday's 14 unlocks, so the counts were moved and
            // not lost.
            assertEquals(14, PrefsUtil.getUnlockCount(ctx, TimeUtil.getHistoryDate()));
            View board = TestSupport.dashboard(TestSupport.openDashboard()).getView();
            assertEquals("0", TestSupport.text(board, R.id.count));
            // The dashboard's goal labels show the saved 20 unlocks and 90 minutes, written as 1h
            // 30m.
            assertEquals("/20", TestSupport.text(board, R.id.goalUnlockCountView));
            assertEquals("/1h 30m", TestSupport.text(board, R.id.goalUsageTimeView));
        } finally {
            TestSupport.zone(before);
        }
    }

    @Test
    public void thresholdsArePrefilledAndAnEmptyOneIsRefused() {
        // The three range fields open prefilled with 60, 120 and 180.
        Dialog dialog = openFromSettings(R.id.set_theme_threshold, "setThemeThreshold");
        EditText light = dialog.findViewById(R.id.light_usage_et);
        EditText moderate = dialog.findViewById(R.id.moderate_usage_et);
        assertEquals("60", light.getText().toString());
        assertEquals("120", moderate.getText().toString());
        assertEquals("180", text(dialog, R.id.heavy_usage_et));
        light.setText("45");
        moderate.setText("");
        dialog.findViewById(R.id.submit_button).performClick();
        // With one field empty, the save is refused as a whole: the error shows on that field, and
        // the light value typed as 45 is not stored either.
        assertEquals("Please Enter Goal Range", moderate.getError());
        assertEquals(60, PrefsUtil.getLightThreshold(ctx));
        moderate.setText("90");
        dialog.findViewById(R.id.submit_button).performClick();
        // After a valid save the error is cleared and both edited values are stored together.
        assertNull(moderate.getError());
        assertEquals(45, PrefsUtil.getLightThreshold(ctx));
        assertEquals(90, PrefsUtil.getModerateThreshold(ctx));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void appsAreListedByNameAndASavedLimitShowsInTheRow() throws Exception {
        TestSupport.installApp("com.zeta.app", "Zeta");
        // The lower-case name checks that sorting ignores case: by raw character codes 'Z' (0x5A)
        // sorts before 'a' (0x61), but the list must put alpha first.
        TestSupport.installApp("com.alpha.app", "alpha");
        CustomizeTimerFragment screen = Robolectric.buildActivity(CustomizeTimerFragment.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.content_list);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        View zeta = TestSupport.row(list, "Zeta");
        assertTrue(list.indexOfChild(TestSupport.row(list, "alpha")) < list.indexOfChild(zeta));
        // An app with no saved limit shows a 30-minute default in its row.
        assertEquals("00:30", TestSupport.text(zeta, R.id.app_timing));
        assertEquals("Max Limit: 30m", TestSupport.text(zeta, R.id.maxtime));

        Dialog edit = open(zeta.findViewById(R.id.edit), screen.getFragmentManager(), "editAppTimeLimitDialog");
        assertEquals("Zeta", text(edit, R.id.app_name));
        assertEquals("00:30", text(edit, R.id.oldlimit_txt));
        TimePicker picker = edit.findViewById(R.id.time_picker);
        // The picker opens on the current 30-minute limit.
        assertEquals(30, (int) picker.getMinute());
        picker.setHour(1);
        picker.setMinute(15);
        edit.findViewById(R.id.remindMeLaterButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Your Changes have been saved", ShadowToast.getTextOfLatestToast());
        // The limit is stored in milliseconds under the package name: 1 h 15 m is 75 × 60 000 = 4
        // 500 000.
        assertEquals(4500000L, ctx.getSharedPreferences("mobilePePreference", 0).getLong("com.zeta.app", 0));
        // The row is looked up again so the check reads the refreshed list and not a stale view.
        assertEquals("01:15", TestSupport.text(TestSupport.row(list, "Zeta"), R.id.app_timing));
        assertEquals("Max Limit: 1h 15m", TestSupport.text(TestSupport.row(list, "Zeta"), R.id.maxtime));
    }
}
