/*
 * ObjectBox entity whose private fields are a date string, a long date value, day and month
 * numbers, total usage, unlock count and an app-list string. AppInfoOfflineJsonPojoCursor reads
 * them through the getters and writes the stored id back through setId().
 */
package vector.media.appusagemanagetrack.app.pojo;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class AppInfoOfflineJsonPojo {
    /**
     * Zero on a new object; put() replaces it with the id the store assigns, so a later put() of
     * the same object updates that record.
     */
    @Id
    private long id;
    private String date;
    private long dateMilli;
    private long totalUsageOfTheDay;
    /**
     * A null value is stored as absent, because the cursor sends property id 0 for it; date
     * behaves the same way.
     */
    private String allAppListJson;

    public int getDateNumber() {
        return dateNumber;
    }

    public void setDateNumber(int dateNumber) {
        this.dateNumber = dateNumber;
    }

    private int dateNumber;

    public void setTotalUsageOfTheDay(long totalUsageOfTheDay) {
        this.totalUsageOfTheDay = totalUsageOfTheDay;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getMonthNumber() {
        return monthNumber;
    }

    public void setMonthNumber(int monthNumber) {
        this.monthNumber = monthNumber;
    }

    private int monthNumber;

    public void setDateMilli(long dateMilli) {
        this.dateMilli = dateMilli;
    }

    public void setAllAppListJson(String allAppListJson) {
        this.allAppListJson = allAppListJson;
    }

    public int getTotalUnlockCount() {
        return totalUnlockCount;
    }

    public void setTotalUnlockCount(int totalUnlockCount) {
        this.totalUnlockCount = totalUnlockCount;
    }

    private int totalUnlockCount;

    public void setId(long id) {
        this.id = id;
    }

    public long getTotalUsageOfTheDay() {
        return totalUsageOfTheDay;
    }

    public String getDate() {
        return date;
    }

    public long getDateMilli() {
        return dateMilli;
    }

    public long getId() {
        return id;
    }

    public String getAllAppListJson() {
        return allAppListJson;
    }
}
