/*
 * Reads and writes the app's settings and counters through SharedPreferences, with every getter
 * returning a fixed or computed default while its key is absent. Each write goes through apply(),
 * so later reads in the process see it at once while it is saved to disk in the background.
 * Per-day counters use a prefix plus TimeUtil's day key, so each day has its own entry, and
 * nothing here removes old ones. Per-app limits sit under the bare package name in the main file,
 * sharing its key space with every other setting. Changing the day start time also reschedules the
 * rollover alarm.
 */
package vector.media.appusagemanagetrack.app.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;

import vector.media.appusagemanagetrack.app.pojo.AppUsageEntry;

/**
 * The app's stored settings and counters. Everything lives in "mobilePePreference", except the
 * weekly report's time and switch ("weeklyPreference") and the per-package don't-remind choices
 * ("systemAlertDialogDontShow", cleared at the day rollover). Where callers use several names for
 * one value, one member holds the logic and the others hand on to it.
 */
public class PrefsUtil {

    /**
     * The main file, used by every method that does not name another file, through prefs().
     */
    private static final String PREFS = "mobilePePreference";
    private static final String WEEKLY_PREFS = "weeklyPreference";
    private static final String DONT_REMIND_PREFS = "systemAlertDialogDontShow";

    /**
     * 30 minutes, the limit of an app that has none stored (as TimeLimitAdapter shows it).
     */
    private static final long DEFAULT_APP_LIMIT = 1800000L;
    /**
     * Returned by getUnlockGoal while no "unlockGoal" is stored.
     */
    private static final int DEFAULT_UNLOCK_GOAL = 50;
    /**
     * 2 hours.
     */
    private static final long DEFAULT_USAGE_GOAL = 7200000L;

    /**
     * MODE_PRIVATE limits the file to this app. Every call asks the context for it again, so
     * nothing is cached here.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---- unlock goal ----

    public static int getUnlockGoal(Context context) {
        return prefs(context).getInt("unlockGoal", DEFAULT_UNLOCK_GOAL);
    }

    public static long getUnlockCountGoal(Context context) {
        // Widens the stored int to long; the value is the same as getUnlockGoal's.
        return getUnlockGoal(context);
    }

    public static int getUnlockValue(Context context) {
        return getUnlockGoal(context);
    }

    public static void setUnlockValue(Context context, int unlockGoal) {
        // Writes the key all three unlock goal getters read, so each of them sees the new value.
        prefs(context).edit().putInt("unlockGoal", unlockGoal).apply();
    }

    // ---- time goal, in milliseconds ----

    public static long getUsageGoalMillis(Context context) {
        // The same stored value serves all five time goal getters below. With nothing stored, they
        // return 2 hours.
        return prefs(context).getLong("usageGoalMillis", DEFAULT_USAGE_GOAL);
    }

    public static long getUsageGoal(Context context) {
        return getUsageGoalMillis(context);
    }

    public static long getGoalMillis(Context context) {
        return getUsageGoalMillis(context);
    }

    public static long getDailyLimit(Context context) {
        return getUsageGoalMillis(context);
    }

    public static long getDailyUsageLimit(Context context) {
        return getUsageGoalMillis(context);
    }

    /**
     * goalMillis is a decimal string of milliseconds.
     */
    public static void setGoalMillis(Context context, String goalMillis) {
        // Long.parseLong throws NumberFormatException on null, empty, non-numeric or out-of-range
        // text, and nothing is stored then. For example, "5400000" stores 90 minutes.
        prefs(context).edit().putLong("usageGoalMillis", Long.parseLong(goalMillis)).apply();
    }

    // ---- a day's unlock count, under a day key of TimeUtil ----

    public static int getUnlockCount(Context context, String dayKey) {
        // The key joins the prefix and the day key, so each day is counted separately. A day with
        // no entry reads 0.
        return prefs(context).getInt("unlockCount_" + dayKey, 0);
    }

    /**
     * Adds one to today's unlock count.
     */
    public static void handleUnlock(Context context) {
        // The day key is taken once, so the read and the write below use the same key even if
        // midnight passes between them.
        String today = TimeUtil.getCurrentDate();
        // Read, add one, write: the first unlock of a day reads the default 0 and stores 1.
        prefs(context).edit().putInt("unlockCount_" + today, getUnlockCount(context, today) + 1).apply();
    }

    public static int getStoredHappyCount(Context context, String dayKey) {
        return prefs(context).getInt("happyCount_" + dayKey, 0);
    }

    /**
     * Stored under today's key.
     */
    public static void setStoredHappyCount(Context context, int happyCount) {
        // Always written under today's key, while the getter takes any day key. So a past day only
        // holds what was stored during that day.
        prefs(context).edit().putInt("happyCount_" + TimeUtil.getCurrentDate(), happyCount).apply();
    }

    // ---- the stored timeline of today ----

    public static ArrayList<AppUsageEntry> getStoredUsage(Context context) {
        // Absent until saveUsageRecords first runs.
        String json = prefs(context).getString("usageRecordsJson", null);
        if (json == null) {
            // A fresh empty list, so the caller can add to it and save it back.
            return new ArrayList<>();
        }
        // Gson builds a new list on each call. Changes to it persist only through
        // saveUsageRecords.
        return new Gson().fromJson(json, new TypeToken<ArrayList<AppUsageEntry>>() {}.getType());
    }

    public static ArrayList<AppUsageEntry> getSavedApps(Context context) {
        return getStoredUsage(context);
    }

    public static ArrayList<AppUsageEntry> getStoredEntries(Context context) {
        return getStoredUsage(context);
    }

    public static ArrayList<AppUsageEntry> getSavedUsageEntries(Context context) {
        return getStoredUsage(context);
    }

    public static void saveUsageRecords(Context context, ArrayList<AppUsageEntry> records) {
        // Serializes the whole list and replaces the stored one; getStoredUsage reads it back with
        // the same element type.
        prefs(context).edit().putString("usageRecordsJson", new Gson().toJson(records)).apply();
    }

    // ---- the time tracking has read up to ----

    /**
     * Until a time is saved, tracking starts at midnight of today.
     */
    public static long getLastQueryTime(Context context) {
        // The default is computed on every call from the current date. So while nothing is stored,
        // it moves to the new day's midnight once midnight passes. For example, at 14:20 it is
        // today at 00:00:00.000.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return prefs(context).getLong("lastEndTime", calendar.getTimeInMillis());
    }

    public static long getStartTime(Context context) {
        return getLastQueryTime(context);
    }

    public static long getTrackingStartTime(Context context) {
        return getLastQueryTime(context);
    }

    public static void saveLastEndTime(Context context, long endTime) {
        prefs(context).edit().putLong("lastEndTime", endTime).apply();
    }

    /**
     * Tells a stored time apart from the moving default. TimeUtil.initUsageTracking uses it to
     * store the start only once.
     */
    static boolean hasLastEndTime(Context context) {
        return prefs(context).contains("lastEndTime");
    }

    // ---- per-app limits, in milliseconds under the package name ----

    public static long getUsageLimit(Context context, String packageName) {
        // No prefix, so the key is the package name itself. Apps with no stored limit get
        // 1,800,000 ms.
        return prefs(context).getLong(packageName, DEFAULT_APP_LIMIT);
    }

    public static long getTimeLimit(Context context, String packageName) {
        return getUsageLimit(context, packageName);
    }

    public static void setUsageLimit(Context context, long limitMillis, String packageName) {
        prefs(context).edit().putLong(packageName, limitMillis).apply();
    }

    public static void setTimerEnabled(Context context, boolean enabled, String packageName) {
        // Stored under a prefix, apart from the limit the package name key holds.
        prefs(context).edit().putBoolean("timerEnabled_" + packageName, enabled).apply();
    }

    // ---- don't remind, per package ----

    public static boolean isDontRemind(Context context, String packageName) {
        // A separate file keyed by package name. An absent package reads false, so reminders show
        // by default.
        return context.getSharedPreferences(DONT_REMIND_PREFS, Context.MODE_PRIVATE).getBoolean(packageName, false);
    }

    public static void setDontRemind(Context context, boolean dontRemind, String packageName) {
        context.getSharedPreferences(DONT_REMIND_PREFS, Context.MODE_PRIVATE).edit().putBoolean(packageName, dontRemind).apply();
    }

    // ---- floating clock switch ----

    public static boolean isFloatingClockEnabled(Context context) {
        // Off until a setter stores true.
        return prefs(context).getBoolean("floatingClockEnabled", false);
    }

    public static boolean isFloatingViewEnabled(Context context) {
        return isFloatingClockEnabled(context);
    }

    public static boolean isFloatingEnabled(Context context) {
        return isFloatingClockEnabled(context);
    }

    public static void setFloatingClockEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("floatingClockEnabled", enabled).apply();
    }

    public static void setFloatingViewEnabled(Context context, boolean enabled) {
        setFloatingClockEnabled(context, enabled);
    }

    /**
     * The overlay permission screen's answer turns the floating clock on or off.
     */
    public static void setOverlayPermission(Context context, boolean granted) {
        // A denied answer turns the clock off, the same as the user switching it off.
        setFloatingClockEnabled(context, granted);
    }

    // ---- reports ----

    public static boolean isDailyReportEnabled(Context context) {
        // On by default. It lives in the main file, unlike the weekly switch.
        return prefs(context).getBoolean("dailyReportEnabled", true);
    }

    public static void setDailyReportEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("dailyReportEnabled", enabled).apply();
    }

    public static boolean isWeeklyReportEnabled(Context context) {
        // Also on by default, but read from the weekly file.
        return context.getSharedPreferences(WEEKLY_PREFS, Context.MODE_PRIVATE).getBoolean("weeklyReportEnabled", true);
    }

    public static void setWeeklyReportEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(WEEKLY_PREFS, Context.MODE_PRIVATE).edit().putBoolean("weeklyReportEnabled", enabled).apply();
    }

    /**
     * The hour and minute NotificationTime writes; 21:30 until one is set.
     */
    public static Pair<Integer, Integer> getDailyReportTime(Context context) {
        SharedPreferences preferences = prefs(context);
        // Both parts are read from the main file.
        return new Pair<>(preferences.getInt("alarmHour", 21), preferences.getInt("alarmMinute", 30));
    }

    public static void setDailyReportTime(Context context, Pair<Integer, Integer> time) {
        // first is the hour and second the minute. A null part throws NullPointerException on
        // unboxing.
        prefs(context).edit().putInt("alarmHour", time.first).putInt("alarmMinute", time.second).apply();
    }

    /**
     * The hour and minute NotificationTime writes; 11:00 until one is set.
     */
    public static Pair<Integer, Integer> getWeeklyReportTime(Context context) {
        // The weekly file uses the same "alarmHour" and "alarmMinute" names, so the daily and
        // weekly times never overwrite each other.
        SharedPreferences preferences = context.getSharedPreferences(WEEKLY_PREFS, Context.MODE_PRIVATE);
        return new Pair<>(preferences.getInt("alarmHour", 11), preferences.getInt("alarmMinute", 0));
    }

    public static void setWeeklyReportTime(Context context, Pair<Integer, Integer> time) {
        context.getSharedPreferences(WEEKLY_PREFS, Context.MODE_PRIVATE).edit()
                .putInt("alarmHour", time.first).putInt("alarmMinute", time.second).apply();
    }

    // ---- day start time (the day rollover), 00:00 until one is set ----

    public static Pair<Integer, Integer> getDayStartTime(Context context) {
        SharedPreferences preferences = prefs(context);
        // Defaults to midnight, 00:00.
        return new Pair<>(preferences.getInt("dayStartHour", 0), preferences.getInt("dayStartMinute", 0));
    }

    /**
     * The day rollover alarm is moved to the new time.
     */
    public static void setDayStartTime(Context context, Pair<Integer, Integer> time) {
        // Stored before the reschedule, because scheduleDayRollover reads the time back through
        // getDayStartTime. apply() makes the new values readable right away.
        prefs(context).edit().putInt("dayStartHour", time.first).putInt("dayStartMinute", time.second).apply();
        TimeUtil.scheduleDayRollover(context);
    }

    // ---- theme thresholds ----

    /**
     * Stores the thresholds the getters answer, so the defaults (60, 120 and 180) for those not
     * yet set; set ones are written back unchanged.
     */
    public static void initThresholds(Context context) {
        // The three getters run before the edit is committed, each returning the stored value or
        // its default. So calling this more than once changes nothing.
        prefs(context).edit().putInt("lightThreshold", getLightThreshold(context))
                .putInt("moderateThreshold", getModerateThreshold(context))
                .putInt("heavyThreshold", getHeavyThreshold(context)).apply();
    }

    public static int getLightThreshold(Context context) {
        return prefs(context).getInt("lightThreshold", 60);
    }

    public static int getModerateThreshold(Context context) {
        return prefs(context).getInt("moderateThreshold", 120);
    }

    public static int getHeavyThreshold(Context context) {
        return prefs(context).getInt("heavyThreshold", 180);
    }

    public static void setLightThreshold(Context context, int threshold) {
        prefs(context).edit().putInt("lightThreshold", threshold).apply();
    }

    public static void setModerateThreshold(Context context, int threshold) {
        prefs(context).edit().putInt("moderateThreshold", threshold).apply();
    }

    public static void setHeavyThreshold(Context context, int threshold) {
        prefs(context).edit().putInt("heavyThreshold", threshold).apply();
    }

    // ---- goal challenge ----

    public static boolean isGoalChallengeSeen(Context context) {
        return prefs(context).getBoolean("goalChallengeSeen", false);
    }

    public static void setGoalChallengeSeen(Context context, boolean seen) {
        prefs(context).edit().putBoolean("goalChallengeSeen", seen).apply();
    }

    public static long getGoalStartTime(Context context) {
        // The default is the current time on each call, so it moves until setGoalStartTime stores
        // one. Given to TimeUtil.getGoalsSince, it then yields a single record, for today.
        return prefs(context).getLong("goalStartTime", System.currentTimeMillis());
    }

    public static void setGoalStartTime(Context context, long startTime) {
        prefs(context).edit().putLong("goalStartTime", startTime).apply();
    }

    // ---- daily quote card ----

    public static boolean shouldShowQuote(Context context) {
        // Shown until stored as false.
        return prefs(context).getBoolean("showQuote", true);
    }

    public static void setShouldShowQuote(Context context, boolean show) {
        prefs(context).edit().putBoolean("showQuote", show).apply();
    }

    // ---- purchase ----

    /**
     * Only a purchase could set this flag, and nothing in the app sets it.
     */
    public static boolean isPremium(Context context) {
        return prefs(context).getBoolean("premiumPurchased", false);
    }

    public static boolean isAdFreeVersion(Context context) {
        return isPremium(context);
    }

    // ---- navigation bar on the device ----

    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the framework has no such resource, and then the result is
        // false without reading it. The value is the system's configuration, not whether a bar is
        // on screen right now.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    public static boolean isFullHeightLayout(Context context) {
        // Same value as hasNavigationBar.
        return hasNavigationBar(context);
    }

    public static boolean shouldPadContent(Context context) {
        // Same value as hasNavigationBar.
        return hasNavigationBar(context);
    }
}
