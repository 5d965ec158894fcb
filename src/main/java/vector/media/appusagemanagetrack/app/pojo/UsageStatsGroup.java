/*
 * Plain holder bundling a total, two DailyUsageInfo lists, a long array and a TopAppsSummary.
 */
package vector.media.appusagemanagetrack.app.pojo;

import java.util.ArrayList;

public class UsageStatsGroup {
    public long totalUsage;
    public ArrayList<DailyUsageInfo> topApps;
    public ArrayList<DailyUsageInfo> otherApps;
    public long[] hourlyUsage;
    public TopAppsSummary summary;
}
