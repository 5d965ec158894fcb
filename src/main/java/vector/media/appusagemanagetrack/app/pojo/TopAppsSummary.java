/*
 * Picks app package names from a DailyUsageInfo list and carries them in a Parcel. The constructor
 * excludes disabled apps and the home package. It takes the first remaining entry in the given
 * order as firstApp, then sorts by unlockCount (highest first) and takes the first remaining entry
 * as secondApp. thirdApp is not set by the constructor and keeps "Happy Time", as does any pick
 * with no eligible entry.
 */
package vector.media.appusagemanagetrack.app.pojo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;

public class TopAppsSummary implements Parcelable {
    public String firstApp = "Happy Time";
    public String secondApp = "Happy Time";
    public String thirdApp = "Happy Time";

    // Picks the first entry not in the excluded list, once in the given order and once after sorting by unlockCount (descending).
    public TopAppsSummary(Context context, ArrayList<WeekInfo> weeklyData, ArrayList<DailyUsageInfo> usageStats) {
        ArrayList<String> disabledAppList = AppUsageUtil.getDisabledApps(context);
        // The home package is added to the exclusions, so it is skipped in both picks.
        disabledAppList.add(AppUsageUtil.getHomePackage(context));
        int i=0;
        // Skips excluded entries: with [home, A, B], firstApp becomes A. If every entry is
        // excluded, i reaches the size and firstApp stays "Happy Time".
        while (i<usageStats.size()) {
            if(disabledAppList.contains(usageStats.get(i).packageName))
                i++;
            else{
                break;
            }
        }
        if(i<usageStats.size())
        firstApp = usageStats.get(i).packageName;
        // Sorts the caller's list in place, so its order stays changed after construction.
        Collections.sort(usageStats, new Comparator<DailyUsageInfo>() {
            @Override
            public int compare(DailyUsageInfo o1, DailyUsageInfo o2) {
                return Integer.compare(o2.unlockCount,o1.unlockCount);
            }
        });
        i=0;
        while (i<usageStats.size()) {
            if(disabledAppList.contains(usageStats.get(i).packageName))
                i++;
            else{
                break;
            }
        }
        if(i<usageStats.size())
        secondApp = usageStats.get(i).packageName;
    }

    protected TopAppsSummary(Parcel in) {
        firstApp = in.readString();
        secondApp = in.readString();
        thirdApp = in.readString();
    }

    public static final Creator<TopAppsSummary> CREATOR = new Creator<TopAppsSummary>() {
        @Override
        public TopAppsSummary createFromParcel(Parcel in) {
            return new TopAppsSummary(in);
        }

        @Override
        public TopAppsSummary[] newArray(int size) {
            return new TopAppsSummary[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstApp);
        dest.writeString(secondApp);
        dest.writeString(thirdApp);
    }
}
