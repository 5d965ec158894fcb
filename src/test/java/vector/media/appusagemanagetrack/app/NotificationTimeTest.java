package vector.media.appusagemanagetrack.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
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

/** Job 16: the report's time and switch; saving reschedules the report's alarm to its receiver. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTimeTest {

    private static NotificationTime open(boolean weekly) {
        Intent intent = new Intent(TestSupport.context(), NotificationTime.class).putExtra("weeklyReport", weekly);
        return Robolectric.buildActivity(NotificationTime.class, intent).setup().get();
    }

    /** The first time after now at hour:minute on a day of the week (0 for any day). */
    private static long next(int dayOfWeek, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        while (c.getTimeInMillis() <= System.currentTimeMillis()
                || (dayOfWeek != 0 && c.get(Calendar.DAY_OF_WEEK) != dayOfWeek)) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return c.getTimeInMillis();
    }

    /** The alarm to the receiver: its time and its repeat; the manifest lets its broadcast reach the receiver. */
    private static void assertAlarm(Class<?> receiver, long triggerAt, long interval) {
        AlarmManager am = (AlarmManager) TestSupport.context().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            if (receiver.getName().equals(fired.getComponent().getClassName())) {
                assertTrue(shadowOf(alarm.operation).isBroadcast());
                assertEquals(triggerAt, alarm.getTriggerAtMs());
                assertEquals(interval, alarm.getIntervalMs());
                assertFalse(TestSupport.context().getPackageManager().queryBroadcastReceivers(fired, 0).isEmpty());
                return;
            }
        }
        throw new AssertionError("no alarm to " + receiver.getSimpleName());
    }

    private static void save(NotificationTime screen, int hour, int minute) {
        TimePicker picker = screen.findViewById(R.id.timePicker);
        picker.setHour(hour);
        picker.setMinute(minute);
        screen.findViewById(R.id.setTime).performClick();
    }

    @Test
    public void weeklyTimeIsSavedAndRescheduled() {
        NotificationTime screen = open(true);
        TimePicker picker = screen.findViewById(R.id.timePicker);
        assertEquals(11, (int) picker.getHour());
        assertEquals(0, (int) picker.getMinute());
        assertEquals(screen.getString(R.string.enable_disable_weekly_report),
                ((TextView) screen.findViewById(R.id.notification_report_title_tv)).getText().toString());
        assertTrue(((Switch) screen.findViewById(R.id.enable_disable_notification_switch)).isChecked());

        save(screen, 9, 45);
        assertEquals(9, screen.getSharedPreferences("weeklyPreference", 0).getInt("alarmHour", 0));
        assertEquals(45, screen.getSharedPreferences("weeklyPreference", 0).getInt("alarmMinute", 0));
        assertAlarm(WeeklyReportReceiver.class, next(Calendar.SUNDAY, 9, 45), AlarmManager.INTERVAL_DAY * 7);
        // the daily report keeps its own time
        assertEquals(21, (int) PrefsUtil.getDailyReportTime(screen).first);
        assertFalse(screen.getSharedPreferences("First", 0).getBoolean("check", true));
        assertFalse(screen.isFinishing());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dailyTimeIsTheOneSettingsShowsAndTheSwitchIsStored() {
        NotificationTime screen = open(false);
        TimePicker picker = screen.findViewById(R.id.timePicker);
        assertEquals(21, (int) picker.getHour());
        assertEquals(30, (int) picker.getMinute());
        Switch on = screen.findViewById(R.id.enable_disable_notification_switch);
        on.setChecked(false);
        assertFalse(PrefsUtil.isDailyReportEnabled(screen));
        assertTrue(PrefsUtil.isWeeklyReportEnabled(screen));

        save(screen, 0, 5);
        assertAlarm(DailyReportReceiver.class, next(0, 0, 5), AlarmManager.INTERVAL_DAY);
        SettingsFragment settings = Robolectric.buildActivity(SettingsFragment.class).setup().get();
        assertEquals("12:05 AM", ((TextView) settings.findViewById(R.id.dailyReportTimeField)).getText().toString());
        assertEquals("11:00 AM", ((TextView) settings.findViewById(R.id.weeklyReportTimeField)).getText().toString());
        assertFalse(((Switch) settings.findViewById(R.id.dailyReportSwitch)).isChecked());
    }
}
