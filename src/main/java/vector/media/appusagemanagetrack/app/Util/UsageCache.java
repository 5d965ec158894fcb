/*
 * Holds one shared usage snapshot. getSnapshot returns it for ten minutes after it was set and
 * returns null after that.
 */
package vector.media.appusagemanagetrack.app.Util;

import vector.media.appusagemanagetrack.app.pojo.UsageStatsGroup;

/**
 * Caches a usage snapshot for a limited time.
 */

public class UsageCache {
    private static final UsageCache INSTANCE = new UsageCache();
    private final long CACHE_DURATION_MS = 10 * 60 * 1000; // 10 minutes
    public boolean enabled = true;
    private UsageStatsGroup snapshot;
    /**
     * Starts at 0, so a read before any setSnapshot returns null because the age already exceeds
     * ten minutes.
     */
    private long timestamp = 0;

    private UsageCache() {}

    public static UsageCache getInstance() {
        return INSTANCE;
    }

    public void setSnapshot(UsageStatsGroup snapshot) {
        this.snapshot = snapshot;
        this.timestamp = System.currentTimeMillis();
    }

    public UsageStatsGroup getSnapshot() {
        if (System.currentTimeMillis() - timestamp > CACHE_DURATION_MS) {
            return null;
        }
        return snapshot;
    }
}
