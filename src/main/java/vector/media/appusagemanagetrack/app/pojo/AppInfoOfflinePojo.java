/*
 * ObjectBox entity holding a package name, a launch count, a total foreground time and a database
 * id. Its cursor reads the fields through the getters and writes the assigned id back through
 * setId().
 */
package vector.media.appusagemanagetrack.app.pojo;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class AppInfoOfflinePojo {

    public long getId() {
        return id;
    }

    public void setAppLaunchCount(int appLaunchCount) {
        this.appLaunchCount = appLaunchCount;
    }

    /**
     * Zero until stored; put() replaces it with the id the store assigns.
     */
    @Id
    private long id;
    private String packageName;
    private int appLaunchCount;

    public void setId(long id) {
        this.id = id;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setTotalAppForgroundTime(long totalAppForgroundTime) {
        this.totalAppForgroundTime = totalAppForgroundTime;
    }

    public long getTotalAppForgroundTime() {
        return totalAppForgroundTime;
    }

    public int getAppLaunchCount() {
        return appLaunchCount;
    }

    private long totalAppForgroundTime;
}
