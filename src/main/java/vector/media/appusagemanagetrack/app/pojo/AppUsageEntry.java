/*
 * One timeline segment of app use (start time, package name, duration) that can travel in a
 * Parcel. sumUsage() adds durations while skipping excluded packages and the "Happy Time" marker.
 * mergeAdjacent() joins back-to-back segments of the same package and then moves each later "Happy
 * Time" segment to start where the segment before it ends.
 */
package vector.media.appusagemanagetrack.app.pojo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;

public class AppUsageEntry implements Parcelable {
    public long startTime;
    public String packageName;
    public long duration;
    public AppUsageEntry() {
    }

    /**
     * Reads in the order writeToParcel() writes: startTime, packageName, duration. A change to one
     * side needs the same change on the other.
     */
    protected AppUsageEntry(Parcel in) {
        startTime = in.readLong();
        packageName = in.readString();
        duration = in.readLong();
    }

    public static final Creator<AppUsageEntry> CREATOR = new Creator<AppUsageEntry>() {
        @Override
        public AppUsageEntry createFromParcel(Parcel in) {
            return new AppUsageEntry(in);
        }

        @Override
        public AppUsageEntry[] newArray(int size) {
            return new AppUsageEntry[size];
        }
    };

    public static long sumUsage(Context context,List<AppUsageEntry> timelines) {
        long totalUsage = 0;
        ArrayList<String> disabledAppList = AppUsageUtil.getDisabledApps(context);
        for (AppUsageEntry timeline:timelines){
            // With no disabled apps, the entries A:5, Happy Time:3, B:2 sum to 7.
            if(!disabledAppList.contains(timeline.packageName) && !timeline.packageName.equals("Happy Time")) {
                totalUsage += timeline.duration;
            }
        }
        return totalUsage;
    }

    // Merges consecutive entries of the same package, then starts each "Happy Time" entry where the previous one ends.
    public static ArrayList<AppUsageEntry> mergeAdjacent(ArrayList<AppUsageEntry> timeline_v){
        // After a removal, i-- and the loop's i++ recheck the same index, so A:1, A:2, A:3
        // collapses to one A:6 in a single pass.
        for (int i=0;i<timeline_v.size()-1;i++){
            if(timeline_v.get(i).packageName.equals(timeline_v.get(i+1).packageName)){
                timeline_v.get(i).duration+=timeline_v.get(i+1).duration;
                timeline_v.remove(i+1);
                i--;
            }
        }
        // Runs after merging, so it uses the final neighbours. A previous entry starting at 100
        // with duration 20 moves a Happy Time start to 120; index 0 is never moved.
        for (int i=1;i<timeline_v.size();i++){
            if(timeline_v.get(i).packageName.equals("Happy Time")){
                timeline_v.get(i).startTime=timeline_v.get(i-1).duration+timeline_v.get(i-1).startTime;
            }
        }
        // The argument list itself is changed and returned.
        return timeline_v;
    }
    public boolean isHappyTime(){
        return this.packageName.equals("Happy Time");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTime);
        dest.writeString(packageName);
        dest.writeLong(duration);
    }
}
