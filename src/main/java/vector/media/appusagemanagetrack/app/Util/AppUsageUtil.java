/*
 * Builds the app's usage data from the platform's foreground and background event log.
 * getForegroundEvents queries UsageStatsManager, toUsageRecords pairs neighbouring events into
 * timed entries, and mergeUsageRecords joins them with the entries stored through PrefsUtil and
 * saves the result back. Those entries are then summed per app, per half hour or per session.
 * Earlier days are cached as WeekInfo rows in an ObjectBox store that is trimmed to the last seven
 * dates, and buildUsageReport combines today's and the week's data into a UsageStatsGroup that it
 * also hands to UsageCache. The literal "Happy Time" tags gaps and intervals not credited to an
 * app, and most totals leave it out along with the disabled-app list kept in shared preferences.
 */
package vector.media.appusagemanagetrack.app.Util;

import android.annotation.SuppressLint;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.objectbox.Box;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import vector.media.appusagemanagetrack.app.AppUsageTracker;
import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.pojo.AppUsageEntry;
import vector.media.appusagemanagetrack.app.pojo.AppUsageInfo;
import vector.media.appusagemanagetrack.app.pojo.DailyUsageInfo;
import vector.media.appusagemanagetrack.app.pojo.TopAppsSummary;
import vector.media.appusagemanagetrack.app.pojo.AppInfoList;
import vector.media.appusagemanagetrack.app.pojo.UsageStatsGroup;
import vector.media.appusagemanagetrack.app.pojo.WeekInfo;

/**
 * Holds no state of its own: every member is static, and all persistence goes through PrefsUtil,
 * shared preferences and the ObjectBox store.
 */
public class AppUsageUtil {

    /**
     * Counts the entries tagged with the "Happy Time" marker. The count is stored as the day's
     * happy count in getTodayUsage and as WeekInfo.unlockCount in getWeekInfos. An empty list
     * gives 0.
     */
    public static int countHappyTime(ArrayList<AppUsageEntry> entries) {
        int count = 0;
        for (int i = 0; i < entries.size(); ++i) {
            if (entries.get(i).packageName.equals("Happy Time")) {
                ++count;
            }
        }

        return count;
    }

    /**
     * The marker gets a bundled drawable. For any other package the installed app's icon is
     * returned straight from the try. If that lookup throws, for example because the package is
     * not installed, the launcher icon is used instead.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        int resId = R.mipmap.ic_launcher;
        if (packageName.equals("Happy Time")) {
            resId = R.drawable.socialist_turtle;
        }
        else {
            try {
                return context.getPackageManager().getApplicationIcon(packageName);
            } catch (Exception e) {

            }
        }

        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * Returns the millisecond bounds of the given day in the default time zone, from 00:00:00 to
     * 23:59:59 of the date parsed with DATE_FORMAT. If parsing throws, the pair (0, 0) is
     * returned, so callers get an empty range instead of an exception.
     */
    @SuppressLint("WrongConstant")
    public static Pair<Long, Long> getDayRange(String dateString) {
        Calendar calendar = Calendar.getInstance();

        try {
            calendar.setTime(DateFormats.DATE_FORMAT.parse(dateString));
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            long startTimeStamp = calendar.getTimeInMillis();

            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);

            long endTimeStamp = calendar.getTimeInMillis();

            return new Pair<>(startTimeStamp, endTimeStamp);
        } catch (Exception e) {
            e.printStackTrace();
            return new Pair<>(0l, 0l);
        }
    }

    /**
     * Starts at today's midnight and steps back one day before each format, so today is never
     * included. If today is the 10th, the list is the 9th down to the 3rd, newest first.
     */
    @SuppressLint("WrongConstant")
    public static ArrayList<String> getLastSevenDates() {
        ArrayList<String> result = new ArrayList<>();

        Calendar day = Calendar.getInstance();
        day.setTime(new Date());
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);

        for (int i =0; i<7; ++i) {
            day.add(Calendar.DAY_OF_MONTH, -1);
            result.add(DateFormats.DATE_FORMAT.format(day.getTime()));
        }

        return result;
    }

    /**
     * Returns only the MOVE_TO_FOREGROUND and MOVE_TO_BACKGROUND events that fall between
     * beginTime and endTime, in the order the event log yields them. toUsageRecords depends on
     * that order to pair neighbouring events.
     */
    public static ArrayList<UsageEvents.Event> getForegroundEvents(Context context, long beginTime, long endTime) {
        UsageStatsManager usageStatsManager = (UsageStatsManager)context.getSystemService(Context.USAGE_STATS_SERVICE);
        UsageEvents usageEvents = usageStatsManager.queryEvents(beginTime, endTime);

        ArrayList<UsageEvents.Event> foregroundEvents = new ArrayList<>();

        while (usageEvents.hasNextEvent()) {
            // getNextEvent fills the object passed to it. A fresh Event is made on each pass so
            // that each list element is its own object.
            UsageEvents.Event event = new UsageEvents.Event();

            usageEvents.getNextEvent(event);

            if (event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND
                    || event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                foregroundEvents.add(event);
            }
        }

        return foregroundEvents;
    }

    /**
     * Stored entries come first and the new ones are appended after them. If more than one second
     * separates the end of the last stored entry from the start of the first new one, a marker
     * entry fills the gap. Example: stored 10:00:00 lasting 5 min ends at 10:05:00, and the new
     * one starts at 10:05:03, so diff is 3000 ms and a 3 s marker entry is placed at 10:05:00.
     */
    public static ArrayList<AppUsageEntry> mergeUsageRecords(Context context, ArrayList<AppUsageEntry> usageRecordList) {
        ArrayList<AppUsageEntry> usageRecords = new ArrayList<>();

        usageRecords.addAll(PrefsUtil.getStoredUsage(context));

        if (usageRecords.size() > 0 && usageRecordList.size() > 0) {
            AppUsageEntry lastRecord = usageRecords.get(usageRecords.size() - 1);
            long diff = usageRecordList.get(0).startTime - (lastRecord.startTime + lastRecord.duration);
            if (diff > 1000L) {
                // need to add a break time
                AppUsageEntry entry = new AppUsageEntry();
                entry.startTime = lastRecord.startTime + lastRecord.duration;
                entry.duration = diff;
                entry.packageName = "Happy Time";

                usageRecords.add(entry);
            }
        }

        usageRecords.addAll(usageRecordList);
        // The merged list replaces the stored records. The end of its last entry becomes the saved
        // last end time. An empty result leaves the saved end time unchanged.
        ArrayList<AppUsageEntry> mergedEntries = AppUsageEntry.mergeAdjacent(usageRecords);
        PrefsUtil.saveUsageRecords(context, mergedEntries);
        if (mergedEntries.size() > 0) {
            AppUsageEntry lastEntry = mergedEntries.get(mergedEntries.size() - 1);
            PrefsUtil.saveLastEndTime(context, lastEntry.startTime + lastEntry.duration);
        }
        return mergedEntries;
    }

    /**
     * Each pair of neighbouring events (i, i+1) becomes one entry running from the first timestamp
     * to the second, so the time between any two kept events is covered. The entry carries the
     * package name only for a foreground event followed by a background event of the same class
     * whose package TimeUtil accepts as trackable. Every other pair is tagged as the marker.
     * Entries of 1000 ms or less are dropped. Example: foreground A at 0, background A at 60000,
     * foreground B at 62000 gives A for 60 s, then a 2 s marker entry.
     */
    public static ArrayList<AppUsageEntry> toUsageRecords(Context context, List<UsageEvents.Event> events) {
        ArrayList<AppUsageEntry> usageRecords = new ArrayList<>();

        int i = 0;

        // The bound of size - 1 leaves the last event without a partner. With fewer than two
        // events, the result is empty.
        while (i < events.size() - 1) {
            UsageEvents.Event event = events.get(i++);
            UsageEvents.Event nextEvent = events.get(i);
            AppUsageEntry entry = new AppUsageEntry();
            entry.packageName = (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND
                        && nextEvent.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND
                        && event.getClassName().equals(nextEvent.getClassName())
                        && TimeUtil.isTrackable(context, event.getPackageName()))
                    ? event.getPackageName()
                    : "Happy Time";
            long duration = nextEvent.getTimeStamp() - event.getTimeStamp();
            entry.startTime = event.getTimeStamp();
            entry.duration = duration;

            if (duration > 1000L) {
                usageRecords.add(entry);
            }
        }

        return usageRecords;
    }

    /**
     * Order matters here. getTodayUsage reads and rewrites the stored records, and the week list
     * is built once and shared by otherApps and summary. totalUsage sums today's per-app totals.
     * The call does blocking queries and store access, which is why getUsageStatsObservable runs
     * it on the io scheduler.
     */
    public static UsageStatsGroup buildUsageReport(Context context) {
        ArrayList<AppUsageEntry> todayUsage = getTodayUsage(context);
        UsageStatsGroup result = new UsageStatsGroup();
        ArrayList<WeekInfo> weekInfos = getWeekInfos(context);
        result.otherApps = getAppUsageFromWeeks(context, weekInfos);
        result.summary = new TopAppsSummary(context, weekInfos, result.otherApps);
        result.topApps = summarizeByApp(context, todayUsage);
        result.totalUsage = getTotalUsage(context, result.topApps);

        result.hourlyUsage = getHalfHourUsage(context, todayUsage);

        UsageCache.getInstance().setSnapshot(result);

        return result;
    }

    @SuppressLint("WrongConstant")
    public static String getAppLabel(Context context, String packageName) {
        if (packageName.equals("Happy Time")) {
            return "Happy Time";
        }

        String appName = packageName;

        try {
            appName = (String) context.getPackageManager()
                    .getApplicationLabel(context.getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA));
        } catch (Exception e) {

        }

        return appName;
    }

    /**
     * Queries from the saved last query time up to now. The happy count is written only when it
     * beats the count already stored for today's date, so the stored value is the day's highest.
     * The new entries are then merged with, and saved over, the stored records.
     */
    public static ArrayList<AppUsageEntry> getTodayUsage(Context context) {
        long beginTime = PrefsUtil.getLastQueryTime(context);

        long currentTime = System.currentTimeMillis();
        List<UsageEvents.Event> usageEvents = getForegroundEvents(context, beginTime, currentTime);
        ArrayList<AppUsageEntry> usageRecordList = toUsageRecords(context, usageEvents);
        int happyCount = countHappyTime(usageRecordList);
        if (happyCount > PrefsUtil.getStoredHappyCount(context, TimeUtil.getCurrentDate())) {
            PrefsUtil.setStoredHappyCount(context, happyCount);
        }
        return mergeUsageRecords(context, usageRecordList);
    }

    /**
     * Each WeekInfo.data is the JSON array written by getWeekInfos. The TypeToken tells Gson to
     * decode it as a list of AppUsageEntry. All days are joined into one list before being summed
     * per app.
     */
    public static ArrayList<DailyUsageInfo> getAppUsageFromWeeks(Context context, ArrayList<WeekInfo> infos) {
        Gson jsonConverter = new GsonBuilder().create();
        List<AppUsageEntry> entries = new ArrayList<>();

        for (WeekInfo weekInfo : infos) {
            entries.addAll(jsonConverter.fromJson(weekInfo.data, new TypeToken<ArrayList<AppUsageEntry>>() {}.getType()));
        }

        return summarizeByApp(context, entries);
    }

    /**
     * groupDuration is tested before the next short entry is added, so a group closes only once
     * its total already exceeds ten minutes and can overshoot by its last entry. Example:
     * durations of 4, 4, 4 and 1 min give groups [4, 4, 4] and [1]. Entries are copied, so the
     * groups share no objects with the input.
     */
    public static ArrayList<AppInfoList> groupIntoSessions(ArrayList<AppUsageEntry> entries) {
        ArrayList<AppInfoList> sessions = new ArrayList<>();
        ArrayList<AppUsageEntry> currentGroup = new ArrayList<>();
        long groupDuration = 0L;

        for (int i = 0; i < entries.size(); i++) {
            // an entry longer than ten minutes forms a session of its own
            if (entries.get(i).duration > 600000L) {
                if (currentGroup.size() > 0) {
                    sessions.add(new AppInfoList(currentGroup));
                }
                currentGroup = new ArrayList<>();
                ArrayList<AppUsageEntry> singleEntry = new ArrayList<>();
                AppUsageEntry copy = new AppUsageEntry();
                copy.packageName = entries.get(i).packageName;
                copy.startTime = entries.get(i).startTime;
                copy.duration = entries.get(i).duration;
                singleEntry.add(copy);
                sessions.add(new AppInfoList(singleEntry));
                groupDuration = 0L;
            } else {
                // short entries are grouped until the group exceeds ten minutes
                if (groupDuration > 600000L) {
                    sessions.add(new AppInfoList(currentGroup));
                    currentGroup = new ArrayList<>();
                    groupDuration = 0L;
                }
                groupDuration += entries.get(i).duration;
                AppUsageEntry copy = new AppUsageEntry();
                copy.packageName = entries.get(i).packageName;
                copy.startTime = entries.get(i).startTime;
                copy.duration = entries.get(i).duration;
                currentGroup.add(copy);
            }
        }
        if (currentGroup.size() > 0) {
            sessions.add(new AppInfoList(currentGroup));
        }

        return sessions;
    }

    // usage minutes of today, split into 48 half-hour slots
    @SuppressLint("WrongConstant")
    public static long[] getHalfHourUsage(Context context, List<AppUsageEntry> entries) {
        ArrayList<String> disabledApps = getDisabledApps(context);
        Calendar calendar = Calendar.getInstance();
        int slot = 0;
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startOfDay = calendar.getTimeInMillis();
        long slotEnd = startOfDay + 1800000L;
        long[] usage = new long[48];
        long slotUsage = 0L;

        // Slots only move forward, so entries must be sorted by start time. An entry ending before
        // the current slot's end is counted whole in the current slot. One running past it is
        // split at each slot end it crosses, so each slot it covers gets its own part.
        for (AppUsageEntry entry : entries) {
            if (!entry.packageName.equals("Happy Time") && !disabledApps.contains(entry.packageName)) {
                // Finishes each slot that ends before the entry starts, writing what it gathered
                // and then moving on. Slots with no usage get 0.
                while (entry.startTime > slotEnd) {
                    // toMinutes truncates, so 89 s counts as 1 minute. Each slot is capped at 30.
                    usage[slot] = Math.min(30L, TimeUnit.MILLISECONDS.toMinutes(slotUsage));
                    slot++;
                    slotEnd += 1800000L;
                    slotUsage = 0L;
                }
                long partStart = entry.startTime;
                long entryEnd = entry.startTime + entry.duration;
                // The slot < 47 check stops advancing at the last slot, so any part of an entry
                // that runs past it stays in slot 47 and is then capped at 30.
                while (entryEnd > slotEnd && slot < 47) {
                    usage[slot] = Math.min(30L, TimeUnit.MILLISECONDS.toMinutes(slotUsage + slotEnd - partStart));
                    partStart = slotEnd;
                    slotUsage = 0L;
                    slot++;
                    slotEnd += 1800000L;
                }
                // What is left of the entry stays pending in the current slot and is written only
                // when a later entry or the final loop moves past that slot.
                slotUsage += entryEnd - partStart;
            }
        }

        // Writes the slot in progress and fills every remaining slot through the end of the day,
        // so the array is complete even when the last entry is early.
        while (slotEnd <= startOfDay + 86400000L) {
            usage[slot] = Math.min(30L, TimeUnit.MILLISECONDS.toMinutes(slotUsage));
            slot++;
            slotEnd += 1800000L;
            slotUsage = 0L;
        }

        return usage;
    }

    /**
     * Reads a JSON string list under "disabledAppsJson" from the private preferences, falling back
     * to an empty JSON array. Three system packages are then always added. Gson builds a new list
     * on each call, which lets getIgnoredApps append to it.
     */
    public static ArrayList<String> getDisabledApps(Context context) {
        Gson jsonConverter = new Gson();
        ArrayList<String> disabledApps = jsonConverter.fromJson(context.getSharedPreferences("mobilePePreference", Context.MODE_PRIVATE)
                .getString("disabledAppsJson", jsonConverter.toJson(new ArrayList())), new TypeToken<ArrayList<String>>() {}.getType());
        disabledApps.add("com.android.systemui");
        disabledApps.add("android");
        disabledApps.add("com.google.android.packageinstaller");
        return disabledApps;
    }

    /**
     * Groups by package in a HashMap, summing duration, counting entries into unlockCount and
     * keeping each entry. Marker entries are grouped like any other and then removed before
     * sorting. Example: A 5 min, B 2 min, A 3 min gives A with 8 min and count 2, then B with 2
     * min and count 1. Ties keep HashMap order.
     */
    public static ArrayList<DailyUsageInfo> summarizeByApp(Context context, List<AppUsageEntry> entries) {
        Map<String, DailyUsageInfo> appUsage = new HashMap<>();
        ArrayList<String> disabledApps = getDisabledApps(context);

        for (AppUsageEntry entry : entries) {
            if (!disabledApps.contains(entry.packageName)) {
                if (appUsage.containsKey(entry.packageName)) {
                    appUsage.get(entry.packageName).totalUsageTime += entry.duration;
                    appUsage.get(entry.packageName).unlockCount++;
                    appUsage.get(entry.packageName).appUsages.add(entry);
                    continue;
                }
                DailyUsageInfo info = new DailyUsageInfo();
                info.totalUsageTime = entry.duration;
                info.packageName = entry.packageName;
                info.unlockCount = 1;
                info.appUsages.add(entry);
                appUsage.put(entry.packageName, info);
            }
        }

        appUsage.remove("Happy Time");
        ArrayList<DailyUsageInfo> result = new ArrayList<>(appUsage.values());
        // most used apps first
        Collections.sort(result, new Comparator<DailyUsageInfo>() {
            @Override
            public int compare(DailyUsageInfo first, DailyUsageInfo second) {
                return Long.compare(second.totalUsageTime, first.totalUsageTime);
            }
        });
        return result;
    }

    /**
     * Sums totalUsageTime while skipping disabled apps and the marker. Lists from summarizeByApp
     * already lack both, so the filter matters only for other inputs.
     */
    public static long getTotalUsage(Context context, List<DailyUsageInfo> apps) {
        ArrayList<String> disabledApps = getDisabledApps(context);
        long total = 0L;

        for (DailyUsageInfo info : apps) {
            if (!disabledApps.contains(info.packageName) && !info.packageName.equals("Happy Time")) {
                total += info.totalUsageTime;
            }
        }

        return total;
    }

    /**
     * Combines the disabled list, the package list stored under "appInfoListJson" and the home
     * launcher package. When getHomePackage finds nothing, an empty string is added.
     */
    public static ArrayList<String> getIgnoredApps(Context context) {
        Gson jsonConverter = new Gson();
        SharedPreferences preferences = context.getSharedPreferences("mobilePePreference", Context.MODE_PRIVATE);
        ArrayList<String> ignoredApps = getDisabledApps(context);
        ignoredApps.addAll(jsonConverter.fromJson(preferences.getString("appInfoListJson", jsonConverter.toJson(new ArrayList())),
                new TypeToken<ArrayList<String>>() {}.getType()));
        ignoredApps.add(getHomePackage(context));
        return ignoredApps;
    }

    /**
     * Stored rows whose date is among the last seven dates are kept, and all others are deleted
     * from the box. Any missing date is rebuilt from that day's event log, merged, serialized to
     * JSON, given a marker count and a usage sum, and stored, so later calls read it from the box.
     * The result lists kept rows first in box order, then rebuilt dates newest first. Today is
     * never part of it.
     */
    public static ArrayList<WeekInfo> getWeekInfos(Context context) {
        Gson jsonConverter = new GsonBuilder().create();
        ArrayList<String> lastSevenDates = getLastSevenDates();
        ArrayList<String> storedDates = new ArrayList<>();
        Box<WeekInfo> weekInfoBox = AppUsageTracker.getInstance().getBoxStore().boxFor(WeekInfo.class);
        List<WeekInfo> storedInfos = weekInfoBox.getAll();
        ArrayList<WeekInfo> weekInfos = new ArrayList<>();

        for (WeekInfo info : storedInfos) {
            storedDates.add(info.date);
        }

        for (WeekInfo info : storedInfos) {
            if (lastSevenDates.contains(info.date)) {
                weekInfos.add(info);
                storedDates.add(info.date);
                continue;
            }
            // the day is no longer part of the last seven days
            weekInfoBox.remove(info);
        }

        for (String date : lastSevenDates) {
            if (!storedDates.contains(date)) {
                Pair<Long, Long> dayRange = getDayRange(date);
                ArrayList<AppUsageEntry> entries = AppUsageEntry.mergeAdjacent(toUsageRecords(context,
                        getForegroundEvents(context, dayRange.first, dayRange.second)));
                WeekInfo info = new WeekInfo();
                info.data = jsonConverter.toJson(entries);
                info.date = date;
                info.unlockCount = countHappyTime(entries);
                info.usage = AppUsageEntry.sumUsage(context, entries);
                weekInfoBox.put(info);
                weekInfos.add(info);
            }
        }

        return weekInfos;
    }

    /**
     * Keeps installed packages that have a launch intent, plus any package whose name contains
     * "incallui". Each one is labelled through getAppLabel, so an unlabelled package shows its
     * package name.
     */
    public static ArrayList<AppUsageInfo> getLaunchableApps(Context context) {
        final PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);

        Log.d("abc123", "got package name list, starting filtering");

        ArrayList<AppUsageInfo> appInfos = new ArrayList<>();

        for (ApplicationInfo packageInfo : packages) {
            AppUsageInfo info = null;

            if (pm.getLaunchIntentForPackage(packageInfo.packageName) != null) {
                info = new AppUsageInfo();
            }
            else if (packageInfo.packageName.contains("incallui")) {
                info = new AppUsageInfo();
            }

            if (info != null) {
                info.packageName = packageInfo.packageName;
                info.appName = getAppLabel(context, packageInfo.packageName);

                appInfos.add(info);
            }
        }

        Log.d("abc123", "Package name filtered, returning list");
        return appInfos;
    }

    /**
     * Gives the same result as getAppUsageFromWeeks(context, getWeekInfos(context)), including the
     * box trimming and rebuilding that getWeekInfos does.
     */
    public static ArrayList<DailyUsageInfo> getWeeklyAppUsage(Context context) {
        ArrayList<WeekInfo> weeklyUsageData = getWeekInfos(context);
        Gson jsonConverter = new GsonBuilder().create();
        ArrayList<AppUsageEntry> entries = new ArrayList<>();

        for (WeekInfo weekInfo : weeklyUsageData) {
            entries.addAll(jsonConverter.fromJson(weekInfo.data, new TypeToken<ArrayList<AppUsageEntry>>() {}.getType()));
        }

        return summarizeByApp(context, entries);
    }

    /**
     * Resolves the activity for ACTION_MAIN with CATEGORY_HOME. Any exception, such as a null
     * resolve result, or a null package name yields an empty string.
     */
    public static String getHomePackage(Context context){
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory(Intent.CATEGORY_HOME);

        String homePackage = "";

        try {
            homePackage = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
            if (homePackage != null) {
                return homePackage;
            }

            return "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Emits one report and completes. buildUsageReport runs on the io scheduler and the result is
     * delivered on the Android main thread. An exception thrown in subscribe reaches the
     * subscriber as onError.
     */
    public static Observable<UsageStatsGroup> getUsageStatsObservable(final Context context) {
        return Observable.create(new ObservableOnSubscribe<UsageStatsGroup>() {
                @Override
                public void subscribe(ObservableEmitter<UsageStatsGroup> emitter) {
                    emitter.onNext(buildUsageReport(context));
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Days are counted since the epoch in UTC, so the quote stays the same all day and moves to
     * the next one at UTC midnight, cycling through the array. Example: with 3 quotes on day
     * 19000, 19000 % 3 = 1 picks the second quote.
     */
    public static String getDailyQuote(Context context) {
        List<String> quotes = Arrays.asList(context.getResources().getStringArray(R.array.short_addiction_quotes));
        long days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis());
        int quoteIndex = (int)(days % quotes.size());
        return quotes.get(quoteIndex);
    }

}
