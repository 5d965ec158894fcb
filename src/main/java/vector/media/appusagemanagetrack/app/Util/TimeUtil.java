package vector.media.appusagemanagetrack.app.Util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.view.View;

import com.evernote.android.job.JobRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jobs.AppJobCreator;
import vector.media.appusagemanagetrack.app.AppUsageTracker;
import vector.media.appusagemanagetrack.app.UsageTimeWidget;
import vector.media.appusagemanagetrack.app.pojo.TimeRecord;
import vector.media.appusagemanagetrack.app.pojo.UsageCounter;
import vector.media.appusagemanagetrack.app.receiver.DailyReportReceiver;
import vector.media.appusagemanagetrack.app.receiver.UpdateObjectBoxReceiver;
import vector.media.appusagemanagetrack.app.receiver.WeeklyReportReceiver;

/**
 * Day keys, time formatting, permission checks and the app's schedules. Day keys are dates in the
 * pattern of DateFormats.DATE_FORMAT ("dd/MM/yy").
 */
public class TimeUtil {

    // ---- day keys ----

    /**
     * Today's key.
     */
    public static String getCurrentDate() {
        return DateFormats.DATE_FORMAT.format(Calendar.getInstance().getTime());
    }

    public static String getTodayRecords() {
        return getCurrentDate();
    }

    /**
     * Yesterday's key, the day the rollover saves.
     */
    public static String getHistoryDate() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        return DateFormats.DATE_FORMAT.format(yesterday.getTime());
    }

    public static String getUnlockDateKey() {
        return getHistoryDate();
    }

    /**
     * The keys of the last seven days, today first: today, then the first six of
     * AppUsageUtil.getLastSevenDates, which starts at yesterday.
     */
    public static List<String> getWeekDayKeys() {
        List<String> keys = new ArrayList<>();
        keys.add(getCurrentDate());
        keys.addAll(AppUsageUtil.getLastSevenDates().subList(0, 6));
        return keys;
    }

    public static List<String> getWeekDays() {
        return getWeekDayKeys();
    }

    public static List<String> getWeekDayLabels() {
        return getWeekDayKeys();
    }

    /**
     * One counter per day key, in the order given: the usage count is the day's 1-based position
     * (the chart's x) and the unlock count the day's stored unlocks.
     */
    public static List<UsageCounter> loadWeekUnlocks(Context context, List<String> dayKeys) {
        List<UsageCounter> counters = new ArrayList<>();
        for (int i = 0; i < dayKeys.size(); i++) {
            UsageCounter counter = new UsageCounter();
            counter.setUsageCount(i + 1);
            counter.setUnlockCount(PrefsUtil.getUnlockCount(context, dayKeys.get(i)));
            counters.add(counter);
        }
        return counters;
    }

    public static List<UsageCounter> loadUsageForDays(Context context, List<String> dayKeys) {
        return loadWeekUnlocks(context, dayKeys);
    }

    public static List<UsageCounter> getUsageCounters(Context context, List<String> dayKeys) {
        return loadWeekUnlocks(context, dayKeys);
    }

    /**
     * One record per day from the day of startTime to today, each at the end of its day, so only
     * days already over lie in the past.
     */
    public static List<TimeRecord> getGoalsSince(long startTime) {
        List<TimeRecord> goals = new ArrayList<>();
        Calendar day = endOfDay(startTime);
        Calendar today = endOfDay(System.currentTimeMillis());
        while (!day.after(today)) {
            TimeRecord record = new TimeRecord();
            record.setTime(day.getTimeInMillis());
            goals.add(record);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return goals;
    }

    /**
     * 23:59:59.999 of the day of time.
     */
    private static Calendar endOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar;
    }

    // ---- conversions and formatting ----

    public static int toHours(long millis) {
        return (int) TimeUnit.MILLISECONDS.toHours(millis);
    }

    public static int toMinutes(long millis) {
        return (int) TimeUnit.MILLISECONDS.toMinutes(millis);
    }

    /**
     * The minutes past the whole hours, e.g. 5,400,000 ms gives 30.
     */
    public static int minuteOfHour(long millis) {
        return (int) (TimeUnit.MILLISECONDS.toMinutes(millis) % 60);
    }

    /**
     * For example 5,430,000 ms gives "1h 30m 30s", or "1h 30m" without seconds; under an hour the
     * hours are left out ("45m 10s").
     */
    public static String formatDuration(long millis, boolean withSeconds) {
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
        String text = hours > 0 ? hours + "h " + minutes + "m" : minutes + "m";
        if (withSeconds) {
            text += " " + seconds + "s";
        }
        return text;
    }

    public static String formatDuration(long millis) {
        return formatDuration(millis, true);
    }

    public static String formatUsage(long millis, boolean withSeconds) {
        return formatDuration(millis, withSeconds);
    }

    public static String formatLimit(long millis) {
        return formatDuration(millis, false);
    }

    /**
     * A duration as hours and minutes, e.g. 5,400,000 ms gives "01:30".
     */
    public static String formatTime(long millis) {
        return String.format("%02d:%02d", toHours(millis), minuteOfHour(millis));
    }

    /**
     * An hour and minute of the day, e.g. (18, 5) gives "06:05 PM".
     */
    public static String formatTime(Pair<Integer, Integer> time) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, time.first);
        calendar.set(Calendar.MINUTE, time.second);
        calendar.set(Calendar.SECOND, 0);
        return DateFormatUtil.formatTimestamp(calendar.getTimeInMillis());
    }

    public static String getCurrentTime() {
        return DateFormatUtil.formatTimestamp(System.currentTimeMillis());
    }

    public static String getNotifTime() {
        return getCurrentTime();
    }

    public static void showMessage(View view, String message, Activity activity) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    // ---- checks ----

    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * The clock reads the app in front, which needs usage access.
     */
    public static boolean canShowFloatingClock(Context context) {
        return hasUsageAccess(context);
    }

    /**
     * Drawing over other apps needs no permission below M.
     */
    public static boolean needsOverlayPermission(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context);
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The apps the user can launch are tracked, as AppUsageUtil.getLaunchableApps lists them;
     * everything else counts as time between apps.
     */
    public static boolean isTrackable(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null
                || packageName.contains("incallui");
    }

    // ---- tracking ----

    /**
     * Fixes the tracking start at midnight of today when none is stored yet, and turns tracking
     * on.
     */
    public static void initUsageTracking(Context context) {
        if (!PrefsUtil.hasLastEndTime(context)) {
            PrefsUtil.saveLastEndTime(context, PrefsUtil.getLastQueryTime(context));
        }
        AppUsageTracker.startTracking();
    }

    public static void markFloatingServiceStarted(Context context) {
        AppUsageTracker.startTracking();
    }

    // ---- schedules ----

    /**
     * Daily alarm at the stored daily report time, to DailyReportReceiver.
     */
    public static void scheduleDailyReport(Context context) {
        Pair<Integer, Integer> time = PrefsUtil.getDailyReportTime(context);
        setRepeatingAlarm(context, 1, DailyReportReceiver.class, AlarmManager.RTC_WAKEUP,
                nextTime(Calendar.getInstance(), time.first, time.second, Calendar.DAY_OF_MONTH), AlarmManager.INTERVAL_DAY);
    }

    /**
     * Weekly alarm on Sunday at the stored weekly report time, to WeeklyReportReceiver.
     */
    public static void scheduleWeeklyReport(Context context) {
        Pair<Integer, Integer> time = PrefsUtil.getWeeklyReportTime(context);
        Calendar sunday = Calendar.getInstance();
        sunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        setRepeatingAlarm(context, 2, WeeklyReportReceiver.class, AlarmManager.RTC_WAKEUP,
                nextTime(sunday, time.first, time.second, Calendar.WEEK_OF_YEAR), AlarmManager.INTERVAL_DAY * 7);
    }

    /**
     * Daily alarm at the day start time, to UpdateObjectBoxReceiver.
     */
    static void scheduleDayRollover(Context context) {
        Pair<Integer, Integer> time = PrefsUtil.getDayStartTime(context);
        setRepeatingAlarm(context, 3, UpdateObjectBoxReceiver.class, AlarmManager.RTC_WAKEUP,
                nextTime(Calendar.getInstance(), time.first, time.second, Calendar.DAY_OF_MONTH), AlarmManager.INTERVAL_DAY);
    }

    /**
     * The periodic CheckServiceReceiver check as an android-job job (replacing an earlier one),
     * and the day rollover alarm.
     */
    public static void scheduleUsageCheck(Context context) {
        new JobRequest.Builder(AppJobCreator.CHECK_SERVICE_TAG)
                .setPeriodic(TimeUnit.MINUTES.toMillis(15))
                .setUpdateCurrent(true)
                .build()
                .schedule();
        scheduleDayRollover(context);
    }

    /**
     * The widget's refresh alarm, every minute; request code 0 and the bare UsageTimeWidget intent
     * are what UsageTimeWidget.onDisabled cancels.
     */
    public static void scheduleUpdates(Context context) {
        setRepeatingAlarm(context, 0, UsageTimeWidget.class, AlarmManager.RTC,
                System.currentTimeMillis() + 60000L, 60000L);
    }

    /**
     * hour:minute on the day of calendar, or one step of the given field (a day, a week) later
     * when that time has passed.
     */
    private static long nextTime(Calendar calendar, int hour, int minute, int step) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(step, 1);
        }
        return calendar.getTimeInMillis();
    }

    private static void setRepeatingAlarm(Context context, int requestCode, Class<?> receiver, int type,
                                          long triggerAt, long interval) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, new Intent(context, receiver),
                PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmManager != null) {
            alarmManager.setRepeating(type, triggerAt, interval, pendingIntent);
        }
    }
}
