/*
 * Holds a single long time value, read and written through its accessors.
 */
package vector.media.appusagemanagetrack.app.pojo;

public class TimeRecord {
    private boolean enabled = false;
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
