/*
 * ObjectBox entity with package-private fields that its cursor in the same package reads directly.
 */
package vector.media.appusagemanagetrack.app.pojo;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class DailyAppUsageCache {
    @Id
    long id;
    String pName;
    String lastUpdated;
    long limit;
    boolean showDialog;
}
