package vector.media.appusagemanagetrack.app.pojo;

import io.objectbox.annotation.Entity;

/**
 * Fields are package-private; its cursor in this package reads them directly.
 */
@Entity
public class DailyAppUsageCache {
    long id;
    String pName;
    String lastUpdated;
    long limit;
    boolean showDialog;
}
