/*
 * Robolectric tests of the settings screen, SettingsFragment built as an activity: its goal
 * labels, three time pickers and the alarms they schedule, the report switches, the floating clock
 * switch with its overlay permission fallback, the items that open other screens or the rate and
 * mail intents, and the language dialog. JUnit makes a new test instance per test, so the field
 * initialisers give each test a freshly set up screen. Taps go through TestSupport.tap, which
 * idles the main looper around each click, and pick drives whichever picker the last tap opened.
 * Results are checked in the views, in PrefsUtil and, for alarms, through TestSupport.alarmTo.
 */
package vector.media.appusagemanagetrack.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vector.media.appusagemanagetrack.app.Intro.IntroActivity;
import vector.media.appusagemanagetrack.app.Service.FloatingViewService;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.fragment.CustomizeTimerFragment;
import vector.media.appusagemanagetrack.app.fragment.FAQFragment;
import vector.media.appusagemanagetrack.app.fragment.OverlayPermissionFragment;
import vector.media.appusagemanagetrack.app.fragment.SettingsFragment;
import vector.media.appusagemanagetrack.app.fragment.WatcherAppFragment;
import vector.media.appusagemanagetrack.app.receiver.DailyReportReceiver;
import vector.media.appusagemanagetrack.app.receiver.UpdateObjectBoxReceiver;

/** Settings, the language, rating and e-mail. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The controller is kept so a test can pause and resume this same activity.
     */
    private final ActivityController<SettingsFragment> screen = Robolectric.buildActivity(SettingsFragment.class).setup();
    private final SettingsFragment a = screen.get();

    /**
     * Fails with an AssertionError when the view has no click listener.
     */
    private void tap(int id) {
        TestSupport.tap(a.findViewById(id));
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Checks the picker just opened (24-hour or not, its opening hour), picks hour:minute, presses OK. */
    private static void pick(boolean is24, int openHour, int hour, int minute) {
        // Only valid right after a tap that opened a TimePickerDialog, which is then the latest
        // dialog.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(is24, shadowOf(picker).getIs24HourView());
        assertEquals(openHour, shadowOf(picker).getHourOfDay());
        picker.updateTime(hour, minute);
        // The new time reaches the screen only when OK is pressed.
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void settingsShowGoalsAndRescheduleReportTimes() {
        PrefsUtil.setUnlockValue(a, 40);
        // The goal is stored as a string of milliseconds: 5400000 ms is 90 minutes, shown as "1h
        // 30m".
        PrefsUtil.setGoalMillis(a, "5400000");
        // goals set elsewhere show when the screen comes back
        screen.pause().resume();
        // The unlock label keeps a leading space and the word "Times".
        assertEquals(" 40 Times", text(R.id.dailyUnlockCountLabel));
        assertEquals("1h 30m", text(R.id.dailyUsageLimitLabel));
        // Unset times show their defaults in 12-hour form: 21:30 for the daily report, 11:00 for
        // the weekly one and midnight for the day start.
        assertEquals("09:30 PM", text(R.id.dailyReportTimeField));
        assertEquals("11:00 AM", text(R.id.weeklyReportTimeField));
        assertEquals("12:00 AM", text(R.id.dailyStartTimeField));

        tap(R.id.dailyReportTimeField);
        // The daily picker is 12-hour and opens at its stored hour 21; choosing 7:15 shows "07:15
        // AM".
        pick(false, 21, 7, 15);
        assertEquals("07:15 AM", text(R.id.dailyReportTimeField));
        assertEquals(Pair.create(7, 15), PrefsUtil.getDailyReportTime(a));
        // nextTime(0, 7, 15) is the first 07:15 after now on any day; alarmTo also requires a
        // broadcast to a receiver the manifest declares.
        assertEquals(TestSupport.nextTime(0, 7, 15), TestSupport.alarmTo(DailyReportReceiver.class).getTriggerAtMs());
        // the day start has the 24-hour picker; the day rollover alarm follows it
        tap(R.id.dailyStartTimeField);
        // The day start picker is 24-hour and opens at hour 0.
        pick(true, 0, 4, 0);
        assertEquals("04:00 AM", text(R.id.dailyStartTimeField));
        assertEquals(TestSupport.nextTime(0, 4, 0), TestSupport.alarmTo(UpdateObjectBoxReceiver.class).getTriggerAtMs());
        // a report tapped after the day start goes to that report
        tap(R.id.weeklyReportTimeField);
        // The weekly picker opens at 11; 18:05 shows as "06:05 PM".
        pick(false, 11, 18, 5);
        assertEquals("06:05 PM", text(R.id.weeklyReportTimeField));
        assertEquals(Pair.create(18, 5), PrefsUtil.getWeeklyReportTime(a));
        // The day start is still 4:00, so setting the weekly time did not touch it.
        assertEquals(Pair.create(4, 0), PrefsUtil.getDayStartTime(a));

        // a report switched off is stored off, dimmed, and its time can't be edited
        ((Switch) a.findViewById(R.id.dailyReportSwitch)).setChecked(false);
        // The two switches are stored apart: turning the daily one off leaves the weekly one on.
        assertFalse(PrefsUtil.isDailyReportEnabled(a));
        assertTrue(PrefsUtil.isWeeklyReportEnabled(a));
        ((Switch) a.findViewById(R.id.weeklyReportSwitch)).setChecked(false);
        assertFalse(PrefsUtil.isWeeklyReportEnabled(a));
        assertEquals(a.getResources().getColor(R.color.secondary_text),
                ((TextView) a.findViewById(R.id.dailyReportTimeField)).getCurrentTextColor());
        // The field still has a click listener, since tap would fail otherwise; the same latest
        // dialog afterwards shows no picker opened.
        Dialog last = ShadowDialog.getLatestDialog();
        tap(R.id.dailyReportTimeField);
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void floatingClockSwitch() {
        TestSupport.grantUsageAccess(true);
        // With both permissions granted, switching on starts the service directly.
        TestSupport.allowOverlays(true);
        Switch clock = a.findViewById(R.id.overlay_switch);
        clock.setChecked(true);
        assertTrue(PrefsUtil.isFloatingClockEnabled(a));
        // getNextStartedService removes the intent it returns, so each check sees only newer
        // starts.
        assertEquals(FloatingViewService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        clock.setChecked(false);
        assertFalse(PrefsUtil.isFloatingClockEnabled(a));
        assertEquals(FloatingViewService.class.getName(), shadowOf(a).getNextStoppedService().getComponent().getClassName());
        // without the overlay permission its screen comes up instead
        TestSupport.allowOverlays(false);
        clock.setChecked(true);
        // Idling lets the fragment transaction that shows the permission screen commit.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OverlayPermissionFragment);
        // The start at the earlier step was already taken from the queue, so null means the denied
        // attempt started nothing.
        assertNull(shadowOf(a).getNextStartedService());
    }

    @Test
    public void itemsOpenTheirScreensAndRateAndMailIntents() {
        // the goal and threshold items: GoalsAndLimitsTest
        int[] items = {R.id.setAppUsageLimitView, R.id.disableAppView, R.id.faq_card, R.id.intro_activity};
        // items and screens are parallel arrays: the item at i must open the screen at i.
        Class<?>[] screens = {CustomizeTimerFragment.class, WatcherAppFragment.class, FAQFragment.class, IntroActivity.class};
        Intent intent = null;
        for (int i = 0; i < items.length; i++) {
            tap(items[i]);
            intent = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
        // After the loop intent holds the last one, to IntroActivity, which carries this extra.
        assertEquals("settingsFragment", intent.getStringExtra("settingsFragmentCall"));
        tap(R.id.rateUsView);
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The package pins the view intent to the Play Store app.
        assertEquals("com.android.vending", rate.getPackage());
        tap(R.id.emailUsView);
        assertEquals("mailto", shadowOf(a).getNextStartedActivity().getData().getScheme());
        // no mail app: a toast
        shadowOf(a.getApplication()).checkActivities(true);
        tap(R.id.emailUsView);
        assertEquals("Please set Default email Application", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hindiIsSavedAppliedAndTheTourRestarts() {
        // The default locale is restored in finally so Hindi does not carry into later tests in
        // the same JVM.
        Locale before = Locale.getDefault();
        try {
            tap(R.id.change_language);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Pressing in_button picks Hindi and closes the dialog.
            dialog.findViewById(R.id.in_button).performClick();
            assertFalse(dialog.isShowing());
            // The choice is stored as "hi" under "Saved Locale" in the "Locale Preference" file.
            assertEquals("hi", a.getSharedPreferences("Locale Preference", 0).getString("Saved Locale", null));
            assertEquals("hi", a.getResources().getConfiguration().locale.getLanguage());
            Intent tour = shadowOf(a).getNextStartedActivity();
            assertEquals(IntroActivity.class.getName(), tour.getComponent().getClassName());
            // The tour restarts with "SplashActivity" as its caller, and the settings screen
            // finishes.
            assertEquals("SplashActivity", tour.getStringExtra("callerName"));
            assertTrue(a.isFinishing());
        } finally {
            Locale.setDefault(before);
        }
    }
}
