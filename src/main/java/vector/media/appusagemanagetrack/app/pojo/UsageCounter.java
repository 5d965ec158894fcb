/*
 * Holds two independent int counters, a usage count and an unlock count. WeeklyReportReceiver sums
 * the unlock counts that TimeUtil.loadWeekUnlocks returns, one counter per day key.
 */
package vector.media.appusagemanagetrack.app.pojo;

public class UsageCounter {

    private int usageCount;
    private int unlockCount;

    public int getUsageCount() {
        return usageCount;
    }

    public void setUsageCount(int usageCount) {
        this.usageCount = usageCount;
    }

    public int getUnlockCount() {
        return unlockCount;
    }

    public void setUnlockCount(int unlockCount) {
        this.unlockCount = unlockCount;
    }
}
