/*
 * Drives the report-time screen for each report type. The weeklyReport extra chooses which report
 * the screen edits. Saving stores the time and the switch, sets a repeating alarm aimed at that
 * report's receiver, and closes the screen after a short delay. The settings screen then shows
 * both saved times in 12-hour form along with the daily switch.
 */
package vector.media.appusagemanagetrack.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.activity.NotificationTime;
import vector.media.appusagemanagetrack.app.fragment.SettingsFragment;
import vector.media.appusagemanagetrack.app.receiver.DailyReportReceiver;
import vector.media.appusagemanagetrack.app.receiver.WeeklyReportReceiver;

/** A report's time and switch; saving reschedules the report's alarm to its receiver. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTimeTest {

    /** Opens the screen, checks the time it opens on, saves hour:minute. */
    private static NotificationTime save(boolean weekly, int openHour, int openMinute, int hour, int minute) {
        // The boolean extra picks which report the screen edits and which receiver its alarm
        // targets.
        Intent intent = new Intent(TestSupport.context(), NotificationTime.class).putExtra("weeklyReport", weekly);
        NotificationTime screen = Robolectric.buildActivity(NotificationTime.class, intent).setup().get();
        TimePicker picker = screen.findViewById(R.id.timePicker);
        // The picker opens on that report's current time: 11:00 for weekly and 21:30 for daily, as
        // the callers pass.
        assertEquals(openHour, (int) picker.getHour());
        assertEquals(openMinute, (int) picker.getMinute());
        if (!weekly) {
            ((Switch) screen.findViewById(R.id.enable_disable_notification_switch)).setChecked(false);
        }
        picker.setHour(hour);
        picker.setMinute(minute);
        screen.findViewById(R.id.setTime).performClick();
        return screen;
    }

    @Test
    public void eachReportsTimeIsSavedRescheduledAndShownInSettings() {
        NotificationTime screen = save(true, 11, 0, 9, 45);
        assertEquals(screen.getString(R.string.enable_disable_weekly_report),
                ((TextView) screen.findViewById(R.id.notification_report_title_tv)).getText().toString());
        ShadowAlarmManager.ScheduledAlarm alarm = TestSupport.alarmTo(WeeklyReportReceiver.class);
        // The weekly alarm fires at the next Sunday 09:45 and repeats every seven days.
        assertEquals(TestSupport.nextTime(Calendar.SUNDAY, 9, 45), alarm.getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.getIntervalMs());
        // Saving clears the check flag in the First preferences.
        assertFalse(screen.getSharedPreferences("First", 0).getBoolean("check", true));
        // The screen is still open right after saving; it finishes only once the looper has run a
        // second.
        assertFalse(screen.isFinishing());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(screen.isFinishing());

        // the daily report: its own time, its switch
        screen = save(false, 21, 30, 0, 5);
        assertFalse(PrefsUtil.isDailyReportEnabled(screen));
        // Turning off the daily switch leaves the weekly report enabled.
        assertTrue(PrefsUtil.isWeeklyReportEnabled(screen));
        alarm = TestSupport.alarmTo(DailyReportReceiver.class);
        assertEquals(TestSupport.nextTime(0, 0, 5), alarm.getTriggerAtMs());
        // The daily alarm repeats every INTERVAL_DAY.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        SettingsFragment settings = Robolectric.buildActivity(SettingsFragment.class).setup().get();
        // 00:05 appears in 12-hour form as 12:05 AM, and 09:45 as 09:45 AM.
        assertEquals("12:05 AM", ((TextView) settings.findViewById(R.id.dailyReportTimeField)).getText().toString());
        assertEquals("09:45 AM", ((TextView) settings.findViewById(R.id.weeklyReportTimeField)).getText().toString());
        assertFalse(((Switch) settings.findViewById(R.id.dailyReportSwitch)).isChecked());
    }
}
