package vector.media.appusagemanagetrack.app.pojo;

import io.objectbox.annotation.Entity;

/**
 * Same fields as DailyAppInfoHistory; its cursor reads the public fields directly.
 */
@Entity
public class WeekInfo {
    public long id;
    public String date;
    public long usage;
    public int unlockCount;
    public String data;
}
