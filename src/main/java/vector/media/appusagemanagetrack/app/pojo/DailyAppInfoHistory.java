package vector.media.appusagemanagetrack.app.pojo;

import io.objectbox.annotation.Entity;

/**
 * Same fields as WeekInfo; its cursor reads the public fields directly.
 */
@Entity
public class DailyAppInfoHistory {
    public long id;
    public String date;
    public long usage;
    public int unlockCount;
    public String data;
}
