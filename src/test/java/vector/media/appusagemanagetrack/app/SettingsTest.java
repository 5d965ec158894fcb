package vector.media.appusagemanagetrack.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vector.media.appusagemanagetrack.app.Intro.IntroActivity;
import vector.media.appusagemanagetrack.app.Service.FloatingViewService;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.fragment.CustomizeTimerFragment;
import vector.media.appusagemanagetrack.app.fragment.FAQFragment;
import vector.media.appusagemanagetrack.app.fragment.GoalDialogFragment;
import vector.media.appusagemanagetrack.app.fragment.OverlayPermissionFragment;
import vector.media.appusagemanagetrack.app.fragment.SettingsFragment;
import vector.media.appusagemanagetrack.app.fragment.ThresholdDialogFragment;
import vector.media.appusagemanagetrack.app.fragment.WatcherAppFragment;
import vector.media.appusagemanagetrack.app.receiver.DailyReportReceiver;
import vector.media.appusagemanagetrack.app.receiver.UpdateObjectBoxReceiver;

/** Job 8 settings, 11 language, 15 rate and e-mail. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private SettingsFragment open() {
        return Robolectric.buildActivity(SettingsFragment.class).setup().get();
    }

    /** A tap through the butterknife binding (its debouncer lets one click through per looper turn). */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(SettingsFragment a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks hour:minute in the picker last opened and presses OK. */
    private static void pick(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.updateTime(hour, minute);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
    }

    /** The trigger time of the next hour:minute of the clock. */
    private static long next(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (c.getTimeInMillis() <= System.currentTimeMillis()) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return c.getTimeInMillis();
    }

    private static void assertAlarm(long triggerAt, Class<?> receiver) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) TestSupport.context().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            if (shadowOf(alarm.operation).isBroadcast() && receiver.getName().equals(fired.getComponent().getClassName())) {
                assertEquals(triggerAt, alarm.getTriggerAtMs());
                // the manifest declares the receiver, so the broadcast reaches it
                assertFalse(TestSupport.context().getPackageManager().queryBroadcastReceivers(fired, 0).isEmpty());
                return;
            }
        }
        throw new AssertionError("no alarm to " + receiver.getSimpleName());
    }

    @Test
    public void settingsShowGoalsAndReschedulesReportTimes() {
        PrefsUtil.setUnlockValue(TestSupport.context(), 40);
        PrefsUtil.setGoalMillis(TestSupport.context(), "5400000");
        SettingsFragment a = open();
        assertEquals(" 40 Times", text(a, R.id.dailyUnlockCountLabel));
        assertEquals("1h 30m", text(a, R.id.dailyUsageLimitLabel));
        assertEquals("09:30 PM", text(a, R.id.dailyReportTimeField));
        assertEquals("11:00 AM", text(a, R.id.weeklyReportTimeField));
        assertEquals("12:00 AM", text(a, R.id.dailyStartTimeField));

        tap(a.findViewById(R.id.dailyReportTimeField));
        pick(7, 15);
        assertEquals("07:15 AM", text(a, R.id.dailyReportTimeField));
        assertEquals(Pair.create(7, 15), PrefsUtil.getDailyReportTime(a));
        assertAlarm(next(7, 15), DailyReportReceiver.class);

        // the day start picker is the 24-hour one; the rollover alarm follows it
        tap(a.findViewById(R.id.dailyStartTimeField));
        pick(4, 0);
        assertEquals("04:00 AM", text(a, R.id.dailyStartTimeField));
        assertEquals(Pair.create(4, 0), PrefsUtil.getDayStartTime(a));
        assertAlarm(next(4, 0), UpdateObjectBoxReceiver.class);

        // a report tapped after the day start goes to that report, not to the day start
        tap(a.findViewById(R.id.weeklyReportTimeField));
        pick(18, 5);
        assertEquals("06:05 PM", text(a, R.id.weeklyReportTimeField));
        assertEquals(Pair.create(18, 5), PrefsUtil.getWeeklyReportTime(a));
        assertEquals(Pair.create(4, 0), PrefsUtil.getDayStartTime(a));

        // a switched-off report is stored off, dimmed, and its time can't be edited
        Switch daily = a.findViewById(R.id.dailyReportSwitch);
        daily.setChecked(false);
        assertFalse(PrefsUtil.isDailyReportEnabled(a));
        assertEquals(a.getResources().getColor(R.color.secondary_text),
                ((TextView) a.findViewById(R.id.dailyReportTimeField)).getCurrentTextColor());
        Dialog last = ShadowDialog.getLatestDialog();
        tap(a.findViewById(R.id.dailyReportTimeField));
        assertTrue(last == ShadowDialog.getLatestDialog());
    }

    @Test
    public void floatingClockSwitch() {
        TestSupport.grantUsageAccess(true);
        TestSupport.allowOverlays(true);
        SettingsFragment a = open();
        Switch clock = a.findViewById(R.id.overlay_switch);
        assertFalse(clock.isChecked());
        clock.setChecked(true);
        assertTrue(PrefsUtil.isFloatingClockEnabled(a));
        assertEquals(FloatingViewService.class.getName(),
                shadowOf(a).getNextStartedService().getComponent().getClassName());
        clock.setChecked(false);
        assertFalse(PrefsUtil.isFloatingClockEnabled(a));
        assertEquals(FloatingViewService.class.getName(),
                shadowOf(a).getNextStoppedService().getComponent().getClassName());

        // without the overlay permission the permission screen comes up in the container
        TestSupport.allowOverlays(false);
        clock.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OverlayPermissionFragment);
        assertNull(shadowOf(a).getNextStartedService());
    }

    @Test
    public void itemsOpenTheirScreens() {
        SettingsFragment a = open();
        tap(a.findViewById(R.id.set_goal));
        assertTrue(a.getFragmentManager().findFragmentByTag("setGoal") instanceof GoalDialogFragment);
        tap(a.findViewById(R.id.set_theme_threshold));
        assertTrue(a.getFragmentManager().findFragmentByTag("setThemeThreshold") instanceof ThresholdDialogFragment);
        tap(a.findViewById(R.id.setAppUsageLimitView));
        assertEquals(CustomizeTimerFragment.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap(a.findViewById(R.id.disableAppView));
        assertEquals(WatcherAppFragment.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap(a.findViewById(R.id.faq_card));
        assertEquals(FAQFragment.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap(a.findViewById(R.id.intro_activity));
        Intent tour = shadowOf(a).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), tour.getComponent().getClassName());
        assertEquals("settingsFragment", tour.getStringExtra("settingsFragmentCall"));
    }

    @Test
    public void hindiIsSavedAppliedAndTheTourRestarts() {
        Locale before = Locale.getDefault();
        try {
            hindi();
        } finally {
            Locale.setDefault(before);
        }
    }

    private void hindi() {
        SettingsFragment a = open();
        tap(a.findViewById(R.id.change_language));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.in_button));
        assertFalse(dialog.isShowing());
        SharedPreferences prefs = a.getSharedPreferences("Locale Preference", 0);
        assertEquals("hi", prefs.getString("Saved Locale", null));
        assertEquals("hi", Locale.getDefault().getLanguage());
        assertEquals("hi", a.getResources().getConfiguration().locale.getLanguage());
        Intent tour = shadowOf(a).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), tour.getComponent().getClassName());
        assertEquals("SplashActivity", tour.getStringExtra("callerName"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void rateOpensTheStoreAndMailFallsBackToAToast() {
        SettingsFragment a = open();
        tap(a.findViewById(R.id.rateUsView));
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("com.android.vending", rate.getPackage());
        assertEquals("play.google.com", rate.getData().getHost());

        // no mail app: the toast
        shadowOf(a.getApplication()).checkActivities(true);
        tap(a.findViewById(R.id.emailUsView));
        assertEquals("Please set Default email Application", ShadowToast.getTextOfLatestToast());
        shadowOf(a.getApplication()).checkActivities(false);
        tap(a.findViewById(R.id.emailUsView));
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals("mailto", mail.getData().getScheme());
        assertNotNull(mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
