/*
 * Parcelable record of one app's name, package, label, enabled flag, usage time, last-used time
 * and launch count, with public fields and a few getters.
 */
package vector.media.appusagemanagetrack.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class AppUsageInfo implements Parcelable {
    /**
     * appName and packageName start as empty strings, while label has no default and starts null.
     */
    public String appName = "";
    public String packageName = "";
    public String label;
    public boolean enabled = true;
    public long usageTime = 0L;
    public long lastUsed = 0L;
    public int launchCount;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public AppUsageInfo() {}

    /**
     * Reads in writeToParcel() order. enabled and usageTime are not in the parcel, so an
     * unparcelled copy has enabled true and usageTime 0.
     */
    public AppUsageInfo(Parcel in) {
        appName = in.readString();
        packageName = in.readString();
        label = in.readString();
        lastUsed = in.readLong();
        launchCount = in.readInt();
    }

    public static final Creator<AppUsageInfo> CREATOR = new Creator<AppUsageInfo>() {
        @Override
        public AppUsageInfo createFromParcel(Parcel in) {
            return new AppUsageInfo(in);
        }

        @Override
        public AppUsageInfo[] newArray(int size) {
            return new AppUsageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appName);
        dest.writeString(packageName);
        dest.writeString(label);
        dest.writeLong(lastUsed);
        dest.writeInt(launchCount);
    }
}
