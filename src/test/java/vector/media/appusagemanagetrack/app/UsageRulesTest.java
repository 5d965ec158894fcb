/*
 * Tests for the rules the usage screens depend on: grouping entries into sessions, spreading usage
 * over half-hour slots, merging adjacent entries, turning foreground and background events into
 * records with "Happy Time" fillers, and merging new records into the stored ones. Entries are
 * built directly, and whole lists are rendered as "package@start+duration" text so one assertion
 * compares a full result. The last test checks what mergeUsageRecords returns, what PrefsUtil then
 * holds, and the last query time, which equals the end of the newest record.
 */
package vector.media.appusagemanagetrack.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.usage.UsageEvents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowUsageStatsManager;

import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;
import vector.media.appusagemanagetrack.app.Util.DateFormats;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.pojo.AppInfoList;
import vector.media.appusagemanagetrack.app.pojo.AppUsageEntry;

/** The rules of Util/AppUsageUtil and pojo/AppUsageEntry that the usage screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class UsageRulesTest {

    private static final long MIN = 60000L;

    private static AppUsageEntry e(String packageName, long start, long duration) {
        AppUsageEntry entry = new AppUsageEntry();
        entry.packageName = packageName;
        entry.startTime = start;
        entry.duration = duration;
        return entry;
    }

    private static ArrayList<AppUsageEntry> list(AppUsageEntry... entries) {
        // Copies the values into a growable list, because the Arrays.asList view has a fixed size.
        return new ArrayList<>(Arrays.asList(entries));
    }

    /**
     * Writes entries as space-separated tokens such as "a@10+18"; an empty list gives "".
     */
    private static String describe(List<AppUsageEntry> entries) {
        StringBuilder text = new StringBuilder();
        for (AppUsageEntry e : entries) {
            text.append(' ').append(e.packageName).append('@').append(e.startTime).append('+').append(e.duration);
        }
        return text.toString().trim();
    }

    private static UsageEvents.Event event(String className, long time, int type) {
        // The package is the class name without its last dotted part, so "x.chat.Main" gives
        // "x.chat".
        return ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(className.replaceAll("\\.\\w+$", ""))
                .setClass(className).setTimeStamp(time).setEventType(type).build();
    }

    @Test
    public void entriesOverTenMinutesStandAloneAndShortOnesGroupUntilTenMinutesPass() {
        // Worked example: a (3 min) opens a group, b (12 min) closes it and stands alone, c+d
        // reach 11 minutes and close their group, then e (1 min) and f (exactly 10 min) share the
        // last one.
        ArrayList<AppUsageEntry> entries = list(e("a", 0, 3 * MIN), e("b", 1, 12 * MIN), e("c", 2, 6 * MIN),
                e("d", 3, 5 * MIN), e("e", 4, MIN), e("f", 5, 10 * MIN));
        StringBuilder shape = new StringBuilder();
        for (AppInfoList session : AppUsageUtil.groupIntoSessions(entries)) {
            // Removes "@start+duration" from each token, leaving only the package names in each
            // group.
            shape.append('[').append(describe(session.items).replaceAll("@\\S*", "")).append(']');
        }
        // b closes the open group; c+d pass ten minutes, so e opens the next; exactly ten minutes is short
        assertEquals("[a][b][c d][e f]", shape.toString());
        // The grouped entry is a different object from the input entry b, so grouping does not
        // hand back the caller's instances.
        assertNotSame(entries.get(1), AppUsageUtil.groupIntoSessions(entries).get(1).items.get(0));
    }

    @Test
    public void anEntryCrossingHalfHoursIsSplitAtEachSlotEnd() {
        // The first value of today's day range is the start of today in milliseconds.
        long day = AppUsageUtil.getDayRange(DateFormats.DATE_FORMAT.format(new Date())).first;
        long[] usage = AppUsageUtil.getHalfHourUsage(TestSupport.context(), list(e("x.chat", day + 20 * MIN, 20 * MIN),
                e("x.maps", day + 65 * MIN, 5 * MIN), e("Happy Time", day + 70 * MIN, 10 * MIN),
                e("com.android.systemui", day + 80 * MIN, 5 * MIN), e("x.maps", day + 100 * MIN, 75 * MIN)));
        long[] expected = new long[48];
        // Values are minutes per half-hour slot: chat at 20–40 gives 10 and 10; maps at 65–70
        // gives 5; maps at 100–175 gives 20, 30 and 25. The Happy Time and systemui entries add
        // nothing to their slot.
        System.arraycopy(new long[] {10, 10, 5, 20, 30, 25}, 0, expected, 0, 6);
        assertArrayEquals(expected, usage);
    }

    @Test
    public void adjacentEntriesOfOneAppMergeAndHappyTimeStartsWhereTheLastEnds() {
        ArrayList<AppUsageEntry> merged = AppUsageEntry.mergeAdjacent(list(e("Happy Time", 5, 5), e("a", 10, 10),
                e("a", 20, 5), e("a", 25, 3), e("Happy Time", 999, 4), e("b", 40, 2), e("a", 42, 1),
                e("Happy Time", 0, 1), e("Happy Time", 0, 2)));
        // Worked example: a's 10+10, 20+5 and 25+3 touch, so they become a@10+18; each Happy Time
        // start moves to where the entry before it ends (999 becomes 28); the two trailing Happy
        // Time entries join as one at 43, lasting 1+2 = 3.
        assertEquals("Happy Time@5+5 a@10+18 Happy Time@28+4 b@40+2 a@42+1 Happy Time@43+3", describe(merged));
    }

    @Test
    public void gapsBecomeHappyTimeOnlyPastOneSecond() {
        TestSupport.installApp("x.chat", "Chat");
        TestSupport.installApp("x.maps", "Maps");
        int fg = UsageEvents.Event.MOVE_TO_FOREGROUND;
        int bg = UsageEvents.Event.MOVE_TO_BACKGROUND;
        // chat, a gap, maps for only one second, an app that cannot be launched, a change of class
        List<UsageEvents.Event> events = Arrays.asList(event("x.chat.Main", 0, fg), event("x.chat.Main", 5 * MIN, bg),
                event("x.maps.Main", 7 * MIN, fg), event("x.maps.Main", 7 * MIN + 1000, bg),
                event("x.hidden.Main", 8 * MIN, fg), event("x.hidden.Main", 9 * MIN, bg),
                event("x.chat.Main", 9 * MIN + 1001, fg), event("x.chat.Other", 10 * MIN, bg));
        // Trace: chat covers 0–5 min; the gap until 7 min becomes filler; maps lasts exactly one
        // second and yields no entry, and filler resumes at 421000; the app that cannot be
        // launched becomes filler; the 1001 ms gap is filler; the chat session that ends under
        // another class is filler too.
        assertEquals("x.chat@0+300000 Happy Time@300000+120000 Happy Time@421000+59000 Happy Time@480000+60000"
                + " Happy Time@540000+1001 Happy Time@541001+58999",
                describe(AppUsageUtil.toUsageRecords(TestSupport.context(), events)));

        PrefsUtil.saveUsageRecords(TestSupport.context(), list(e("a", 0, MIN)));
        // exactly one second after the stored end: no filler; one millisecond more: a filler
        AppUsageUtil.mergeUsageRecords(TestSupport.context(), list(e("b", MIN + 1000, MIN)));
        // This a starts 1001 ms after b's end at 121000, so Happy Time@121000+1001 fills the gap.
        List<AppUsageEntry> merged = AppUsageUtil.mergeUsageRecords(TestSupport.context(), list(e("a", 2 * MIN + 2001, MIN)));
        assertEquals("a@0+60000 b@61000+60000 Happy Time@121000+1001 a@122001+60000", describe(merged));
        assertEquals(describe(merged), describe(PrefsUtil.getStoredUsage(TestSupport.context())));
        // The last query time is the end of the newest record: 122001 + 60000.
        assertEquals(182001L, PrefsUtil.getLastQueryTime(TestSupport.context()));
    }
}
