/*
 * Builds and stores one history row for the previous calendar day. It formats yesterday as a
 * dd/MM/yy string and turns that into a time range. It loads the foreground events in that range,
 * merges adjacent records and sums them per app. The per-app totals are then packed into a JSON
 * array string and saved with the day's total time and unlock count.
 */
package vector.media.appusagemanagetrack.app.Util;

import android.content.Context;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import vector.media.appusagemanagetrack.app.AppUsageTracker;
import vector.media.appusagemanagetrack.app.pojo.AppUsageEntry;
import vector.media.appusagemanagetrack.app.pojo.DailyAppInfoHistory;
import vector.media.appusagemanagetrack.app.pojo.DailyUsageInfo;
import vector.media.appusagemanagetrack.app.pojo.UsageRecord;

public class DailyUsageSaver {
    public static void saveYesterdayUsage(Context context) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        String dateStr = new SimpleDateFormat("dd/MM/yy", Locale.US).format(yesterday.getTime());
        Pair<Long, Long> range = AppUsageUtil.getDayRange(dateStr);

        List events = AppUsageUtil.getForegroundEvents(context, range.first, range.second);
        List<DailyUsageInfo> summary = AppUsageUtil.summarizeByApp(context,
                AppUsageEntry.mergeAdjacent(AppUsageUtil.toUsageRecords(context, events)));

        List<UsageRecord> dailyList = new ArrayList<>();
        long totalUsageTime = 0;
        int count = 0;
        for (DailyUsageInfo d : summary) {
            totalUsageTime += d.totalUsageTime;
            UsageRecord u = new UsageRecord();
            u.usageMillis = d.totalUsageTime;
            u.unlockCount = d.unlockCount;
            // appName is filled from packageName, not from an app name field.
            u.appName = d.packageName;
            // launchCount gets the item's running position in the summary (1, 2, 3, ...), not a
            // count taken from the summary.
            u.launchCount = ++count;
            dailyList.add(u);
        }

        Gson gson = new GsonBuilder().create();
        String data = gson.toJsonTree(dailyList).getAsJsonArray().toString();
        // The unlock count is read from preferences under TimeUtil's unlock date key, not derived
        // from the yesterday range used above.
        int unlockCount = PrefsUtil.getUnlockCount(context, TimeUtil.getUnlockDateKey());

        DailyAppInfoHistory h = new DailyAppInfoHistory();
        h.data = data;
        h.date = TimeUtil.getHistoryDate();
        h.usage = totalUsageTime;
        h.unlockCount = unlockCount;

        AppUsageTracker.getInstance().getBoxStore().boxFor(DailyAppInfoHistory.class).put(h);
    }
}
