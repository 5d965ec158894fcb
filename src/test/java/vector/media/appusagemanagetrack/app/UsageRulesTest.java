package vector.media.appusagemanagetrack.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.usage.UsageEvents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowUsageStatsManager;

import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.pojo.AppInfoList;
import vector.media.appusagemanagetrack.app.pojo.AppUsageEntry;

/** The rules of Util/AppUsageUtil and pojo/AppUsageEntry that the usage screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UsageRulesTest {

    private static final long MIN = 60000L;
    private static final String HAPPY = "Happy Time";

    private static AppUsageEntry entry(String packageName, long start, long duration) {
        AppUsageEntry entry = new AppUsageEntry();
        entry.packageName = packageName;
        entry.startTime = start;
        entry.duration = duration;
        return entry;
    }

    private static String describe(List<AppUsageEntry> entries) {
        StringBuilder text = new StringBuilder();
        for (AppUsageEntry e : entries) {
            text.append(e.packageName).append('@').append(e.startTime).append('+').append(e.duration).append(' ');
        }
        return text.toString().trim();
    }

    private static UsageEvents.Event event(String packageName, String className, long time, int type) {
        return ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(packageName)
                .setClass(className).setTimeStamp(time).setEventType(type).build();
    }

    @Test
    public void entriesOverTenMinutesStandAloneAndShortOnesGroupUntilTenMinutesPass() {
        ArrayList<AppUsageEntry> entries = new ArrayList<>(Arrays.asList(entry("a", 0, 3 * MIN),
                entry("b", 1, 12 * MIN), entry("c", 2, 6 * MIN), entry("d", 3, 5 * MIN),
                entry("e", 4, MIN), entry("f", 5, 10 * MIN)));
        ArrayList<AppInfoList> sessions = AppUsageUtil.groupIntoSessions(entries);
        StringBuilder shape = new StringBuilder();
        for (AppInfoList session : sessions) {
            shape.append('[').append(describe(session.items).replaceAll("@\\S*", "")).append(']');
        }
        // b closes the open group; c+d pass ten minutes, so e starts a new group; exactly ten minutes is short
        assertEquals("[a][b][c d][e f]", shape.toString());
        assertNotSame(entries.get(1), sessions.get(1).items.get(0));
    }

    @Test
    public void anEntryCrossingAHalfHourIsSplitAtTheSlotEnd() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        long day = midnight.getTimeInMillis();
        long[] usage = AppUsageUtil.getHalfHourUsage(TestSupport.context(), Arrays.asList(
                entry("com.example.chat", day + 20 * MIN, 20 * MIN),
                entry("com.example.maps", day + 65 * MIN, 5 * MIN),
                entry(HAPPY, day + 70 * MIN, 10 * MIN),
                entry("com.android.systemui", day + 80 * MIN, 5 * MIN),
                entry("com.example.maps", day + 100 * MIN, 40 * MIN)));
        long[] expected = new long[48];
        expected[0] = 10;
        expected[1] = 10;
        expected[2] = 5;
        expected[3] = 20;
        expected[4] = 20;
        assertArrayEquals(expected, usage);
    }

    @Test
    public void adjacentEntriesOfOneAppMergeAndHappyTimeStartsWhereTheLastEnds() {
        ArrayList<AppUsageEntry> merged = AppUsageEntry.mergeAdjacent(new ArrayList<>(Arrays.asList(
                entry(HAPPY, 5, 5), entry("a", 10, 10), entry("a", 20, 5), entry("a", 25, 3),
                entry(HAPPY, 999, 4), entry("b", 40, 2), entry("a", 42, 1), entry(HAPPY, 0, 1), entry(HAPPY, 0, 2))));
        assertEquals("Happy Time@5+5 a@10+18 Happy Time@28+4 b@40+2 a@42+1 Happy Time@43+3", describe(merged));
    }

    @Test
    public void gapsBecomeHappyTimeOnlyPastOneSecond() {
        TestSupport.installApp("com.example.chat", "Chat");
        TestSupport.installApp("com.example.maps", "Maps");
        int fg = UsageEvents.Event.MOVE_TO_FOREGROUND;
        int bg = UsageEvents.Event.MOVE_TO_BACKGROUND;
        // chat 5 min, 2 min gap, maps only one second, an app that cannot be launched, a change of class
        List<UsageEvents.Event> events = Arrays.asList(
                event("com.example.chat", "c.Main", 0, fg), event("com.example.chat", "c.Main", 5 * MIN, bg),
                event("com.example.maps", "m.Main", 7 * MIN, fg), event("com.example.maps", "m.Main", 7 * MIN + 1000, bg),
                event("com.example.hidden", "h.Main", 8 * MIN, fg), event("com.example.hidden", "h.Main", 9 * MIN, bg),
                event("com.example.chat", "c.Main", 9 * MIN + 1001, fg), event("com.example.chat", "c.Other", 10 * MIN, bg));
        assertEquals("com.example.chat@0+300000 Happy Time@300000+120000 Happy Time@421000+59000"
                + " Happy Time@480000+60000 Happy Time@540000+1001 Happy Time@541001+58999",
                describe(AppUsageUtil.toUsageRecords(TestSupport.context(), events)));

        PrefsUtil.saveUsageRecords(TestSupport.context(), new ArrayList<>(Arrays.asList(entry("a", 0, MIN))));
        // exactly one second after the stored end: no filler
        AppUsageUtil.mergeUsageRecords(TestSupport.context(), new ArrayList<>(Arrays.asList(entry("b", MIN + 1000, MIN))));
        // one second and one millisecond: a filler covers the gap
        List<AppUsageEntry> merged = AppUsageUtil.mergeUsageRecords(TestSupport.context(),
                new ArrayList<>(Arrays.asList(entry("a", 2 * MIN + 2001, MIN))));
        assertEquals("a@0+60000 b@61000+60000 Happy Time@121000+1001 a@122001+60000", describe(merged));
        assertEquals(describe(merged), describe(PrefsUtil.getStoredUsage(TestSupport.context())));
        assertEquals(182001L, PrefsUtil.getLastQueryTime(TestSupport.context()));
    }
}
