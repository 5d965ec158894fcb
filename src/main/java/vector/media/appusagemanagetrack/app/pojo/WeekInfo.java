/*
 * ObjectBox entity holding a date, a usage total, an unlock count and a data string.
 */
package vector.media.appusagemanagetrack.app.pojo;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class WeekInfo {
    @Id
    public long id;
    public String date;
    public long usage;
    public int unlockCount;
    public String data;
}
