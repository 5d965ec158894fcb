/*
 * Plain mutable holder of an app name, a usage amount and launch and unlock counts.
 */
package vector.media.appusagemanagetrack.app.pojo;

public class UsageRecord {
    public String appName;
    public long usageMillis;
    public int launchCount;
    public int unlockCount;
}
