package vector.media.appusagemanagetrack.app.Util;

import android.content.Context;

import java.util.ArrayList;

import vector.media.appusagemanagetrack.app.pojo.AppUsageEntry;

/**
 * Today's usage total and the reset of today's stored usage at the day rollover.
 */
public class UsageTimeUtil {

    /**
     * Today's tracked usage in milliseconds, as the widget sums it.
     */
    public static long getTotalUsageTime(Context context) {
        return AppUsageEntry.sumUsage(context, AppUsageUtil.getTodayUsage(context));
    }

    public static String formatDuration(long millis) {
        return TimeUtil.formatDuration(millis);
    }

    /**
     * Drops today's stored timeline and starts tracking the new day from now.
     */
    public static void refreshUsage(Context context) {
        PrefsUtil.saveUsageRecords(context, new ArrayList<AppUsageEntry>());
        PrefsUtil.saveLastEndTime(context, System.currentTimeMillis());
    }
}
