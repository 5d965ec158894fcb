/*
 * Holds a title, a subtitle and an int count as plain mutable fields. Nothing is checked on set,
 * so unset strings stay null and count stays 0.
 */
package vector.media.appusagemanagetrack.app.pojo;

public class UsageSummary {
    private String title;
    private int count;
    private String subtitle;


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
