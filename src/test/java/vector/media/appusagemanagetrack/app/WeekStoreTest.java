/*
 * Tests that getWeekInfos keeps one WeekInfo row per day for the seven days before today in the
 * app's ObjectBox box. It computes a missing day from usage, reuses a stored day on later calls
 * and deletes rows older than seven days. A second test checks that the usage observable delivers
 * its report on the main looper.
 */
package vector.media.appusagemanagetrack.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.objectbox.Box;
import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;
import vector.media.appusagemanagetrack.app.Util.DateFormats;
import vector.media.appusagemanagetrack.app.pojo.UsageStatsGroup;
import vector.media.appusagemanagetrack.app.pojo.WeekInfo;

/** The week store on the app's ObjectBox store, and the dashboard's usage subscription. */
@RunWith(RobolectricTestRunner.class)
public class WeekStoreTest {
    private static final String CHAT = "com.example.chat";
    private static final long MIN = 60000L;

    private static Map<String, WeekInfo> byDate(ArrayList<WeekInfo> infos) {
        Map<String, WeekInfo> map = new HashMap<>();
        for (WeekInfo info : infos) {
            // Put returns null only when the date is new, so a second row for any date fails the
            // test.
            assertTrue("one row per day", map.put(info.date, info) == null);
        }
        return map;
    }

    @Test
    public void eachDayIsComputedOnceAndOldDaysAreDropped() {
        TestSupport.installApp(CHAT, "Chat");
        // Yesterday: two sessions of 20 and 10 minutes with a gap between them (one unlock).
        TestSupport.use(CHAT, TestSupport.daysAgo(1, 0) + 600 * MIN, 20 * MIN);
        TestSupport.use(CHAT, TestSupport.daysAgo(1, 0) + 660 * MIN, 10 * MIN);
        // Three days ago: one session; today's use is not part of the week.
        TestSupport.use(CHAT, TestSupport.daysAgo(3, 0) + 600 * MIN, 15 * MIN);
        // One millisecond into today; today is not one of the seven days, so this session must not
        // appear.
        TestSupport.use(CHAT, TestSupport.daysAgo(0, 0) + 1, 5 * MIN);
        Box<WeekInfo> box = AppUsageTracker.getInstance().getBoxStore().boxFor(WeekInfo.class);
        WeekInfo old = new WeekInfo();
        // A row nine days old; the week call is expected to delete it.
        old.date = DateFormats.DATE_FORMAT.format(TestSupport.daysAgo(9, 0));
        old.data = "[]";
        box.put(old);

        Map<String, WeekInfo> week = byDate(AppUsageUtil.getWeekInfos(TestSupport.context()));
        assertEquals(7, week.size());
        for (int daysAgo = 1; daysAgo <= 7; daysAgo++) {
            assertTrue(week.containsKey(DateFormats.DATE_FORMAT.format(TestSupport.daysAgo(daysAgo, 0))));
        }
        WeekInfo yesterday = week.get(DateFormats.DATE_FORMAT.format(TestSupport.daysAgo(1, 0)));
        assertEquals(30 * MIN, yesterday.usage);
        // Two sessions count as one unlock, which is the gap between them.
        assertEquals(1, yesterday.unlockCount);
        WeekInfo threeDaysAgo = week.get(DateFormats.DATE_FORMAT.format(TestSupport.daysAgo(3, 0)));
        assertEquals(15 * MIN, threeDaysAgo.usage);
        // A single session counts as zero unlocks.
        assertEquals(0, threeDaysAgo.unlockCount);
        // A day with no use still gets its own row, with zero usage.
        assertEquals(0, week.get(DateFormats.DATE_FORMAT.format(TestSupport.daysAgo(2, 0))).usage);
        // Seven rows remain, so the old row is gone and no duplicate days were added.
        assertEquals(7, box.count());
        assertNull("the row older than seven days is removed", box.get(old.id));

        // A later event of a stored day does not change it: the second run reads the stored rows.
        TestSupport.use(CHAT, TestSupport.daysAgo(1, 0) + 900 * MIN, 40 * MIN);
        Map<String, WeekInfo> again = byDate(AppUsageUtil.getWeekInfos(TestSupport.context()));
        assertEquals(7, again.size());
        assertEquals(30 * MIN, again.get(yesterday.date).usage);
        // The same id shows the stored row was read back and not rebuilt.
        assertEquals(yesterday.id, again.get(yesterday.date).id);
        assertEquals(7, box.count());
    }

    @Test
    public void usageSubscriptionDeliversTheReportOnTheMainThread() throws Exception {
        TestSupport.installApp(CHAT, "Chat");
        // A 3-second session that ended 2 seconds ago, so it lies on today.
        TestSupport.use(CHAT, System.currentTimeMillis() - 5000, 3000);
        AtomicReference<UsageStatsGroup> received = new AtomicReference<>();
        AtomicReference<Looper> looper = new AtomicReference<>();
        AppUsageUtil.getUsageStatsObservable(TestSupport.context()).subscribe(group -> {
            // Records the looper of the thread that runs the callback.
            looper.set(Looper.myLooper());
            received.set(group);
        });
        TestSupport.waitFor(() -> received.get() != null);
        assertSame(Looper.getMainLooper(), looper.get());
        UsageStatsGroup group = received.get();
        // Total usage is in milliseconds, and the slot array holds one value per half hour of the
        // day.
        assertEquals(3000, group.totalUsage);
        assertEquals(CHAT, group.topApps.get(0).packageName);
        assertEquals(48, group.hourlyUsage.length);
    }
}
