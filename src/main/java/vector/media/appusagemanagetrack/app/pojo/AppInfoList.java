/*
 * Wraps an ArrayList of AppUsageEntry objects so the whole list can travel as one Parcelable, for
 * example in an Intent or Bundle. writeToParcel stores the list with Parcel.writeList and the
 * Parcel constructor reads it back with readArrayList, using AppUsageEntry's class loader to
 * rebuild the elements.
 */
package vector.media.appusagemanagetrack.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AppInfoList implements Parcelable {
    public static final Creator<AppInfoList> CREATOR = new Creator<AppInfoList>() {
        @Override
        public AppInfoList createFromParcel(Parcel in) {
            return new AppInfoList(in);
        }

        @Override
        public AppInfoList[] newArray(int size) {
            return new AppInfoList[size];
        }
    };
    public ArrayList<AppUsageEntry> items;

    protected AppInfoList(Parcel in) {
        // The class loader lets readArrayList instantiate AppUsageEntry elements; it reads the
        // single list that writeToParcel writes, so adding a field means adding a read here in the
        // same order.
        items = in.readArrayList(AppUsageEntry.class.getClassLoader());
    }

    public AppInfoList(ArrayList<AppUsageEntry> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(items);
    }
}
