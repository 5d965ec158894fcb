/*
 * Carries one day's usage summary, a day label, a package name, total usage time, unlock count and
 * a list of AppUsageEntry objects, as a Parcelable. The no-argument constructor starts every field
 * empty or zero, so callers can fill it in step by step; writeToParcel and the Parcel constructor
 * exchange the five fields in one fixed order.
 */
package vector.media.appusagemanagetrack.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DailyUsageInfo implements Parcelable {
    public static final Creator<DailyUsageInfo> CREATOR = new Creator<DailyUsageInfo>() {
        @Override
        public DailyUsageInfo createFromParcel(Parcel in) {
            return new DailyUsageInfo(in);
        }

        @Override
        public DailyUsageInfo[] newArray(int size) {
            return new DailyUsageInfo[size];
        }
    };
    public ArrayList<AppUsageEntry> appUsages;
    public String dayLabel;
    public String packageName;
    public long totalUsageTime;
    public int unlockCount;

    public DailyUsageInfo() {
        // Starting from an empty list and empty strings rather than null lets callers append
        // entries and read the labels without checking for null first.
        appUsages = new ArrayList<>();
        dayLabel = "";
        packageName = "";
        totalUsageTime = 0;
        unlockCount = 0;
    }

    /**
     * Reads must follow the write order exactly: dayLabel, totalUsageTime, unlockCount, packageName,
     * appUsages. A single mismatch misreads every later field.
     */
    public DailyUsageInfo(Parcel in) {
        dayLabel = in.readString();
        totalUsageTime = in.readLong();
        unlockCount = in.readInt();
        packageName = in.readString();
        // The list is rebuilt with AppUsageEntry's class loader so its elements come back as
        // AppUsageEntry objects.
        appUsages = in.readArrayList(AppUsageEntry.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as read by the Parcel constructor
        dest.writeString(dayLabel);
        // totalUsageTime is a long and unlockCount an int; the Parcel constructor must use
        // readLong and readInt for them, or every later field is misread.
        dest.writeLong(totalUsageTime);
        dest.writeInt(unlockCount);
        dest.writeString(packageName);
        dest.writeList(appUsages);
    }
}
