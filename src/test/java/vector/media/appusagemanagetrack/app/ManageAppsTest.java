/*
 * Checks the watched-apps screen. Its list shows every launchable app, sorted by name ignoring
 * case, with a switch on each row. Switching an app off and leaving by the swipe button stores its
 * package in a JSON list in preferences. The usage report then leaves that app out of its totals,
 * and the screen reopens with that switch off.
 */
package vector.media.appusagemanagetrack.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;
import vector.media.appusagemanagetrack.app.fragment.WatcherAppFragment;
import vector.media.appusagemanagetrack.app.pojo.UsageStatsGroup;

/** Managing the watched apps. */
@RunWith(RobolectricTestRunner.class)
public class ManageAppsTest {

    private static Switch switchOf(RecyclerView list, String name) {
        return TestSupport.row(list, name).findViewById(R.id.app_switch);
    }

    /**
     * Waits until the list has an adapter, since the app list loads off the main thread, then
     * checks that the loading indicator is hidden.
     */
    private static RecyclerView open() throws Exception {
        WatcherAppFragment screen = Robolectric.buildActivity(WatcherAppFragment.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.content_list);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(View.GONE, screen.findViewById(R.id.progress_layout).getVisibility());
        return list;
    }

    @Test
    public void switchedOffAppsAreStoredAndLeaveEveryTotal() throws Exception {
        TestSupport.installApp("com.example.delta", "Delta");
        TestSupport.installApp("com.example.charlie", "charlie");
        TestSupport.installApp("com.example.bravo", "Bravo");
        // Bravo is used for 10 min, starting an hour ago; charlie is used for 20 min, starting 15
        // min later. Delta has no use.
        long start = System.currentTimeMillis() - 3600000L;
        TestSupport.use("com.example.bravo", start, 600000L);
        TestSupport.use("com.example.charlie", start + 900000L, 1200000L);

        RecyclerView list = open();
        WatcherAppFragment screen = (WatcherAppFragment) list.getContext();
        // every launchable app, by name ignoring case, each switched on
        assertTrue(TestSupport.names(list), TestSupport.names(list).contains("Bravo;charlie;Delta"));
        assertTrue(switchOf(list, "charlie").isChecked());
        // the search box filters by name, ignoring case
        MenuBuilder menu = new MenuBuilder(screen);
        // A bare MenuBuilder passed to onCreateOptionsMenu gives access to the search view the
        // screen puts in its menu.
        screen.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.search).getActionView();
        search.setQuery("CHA", false);
        assertEquals("charlie", TestSupport.names(list));
        // Clearing the query brings back the full list before a row is toggled.
        search.setQuery("", false);

        switchOf(list, "charlie").performClick();
        // Leaving by this button finishes the screen, and the switched-off app is stored at that
        // point.
        screen.findViewById(R.id.page_swipe_right).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("[\"com.example.charlie\"]", screen.getSharedPreferences("mobilePePreference", 0)
                .getString("disabledAppsJson", null));
        // the switched-off app drops out of today's totals
        UsageStatsGroup report = AppUsageUtil.buildUsageReport(TestSupport.context());
        // Only bravo's 10 min (600 000 ms) remain; charlie's 20 min are left out of the total and
        // the top apps.
        assertEquals(600000L, report.totalUsage);
        assertEquals(1, report.topApps.size());
        assertEquals("com.example.bravo", report.topApps.get(0).packageName);
        // opened again, its switch stands off
        RecyclerView again = open();
        // A fresh screen reads the stored list, so charlie opens switched off and bravo stays on.
        assertFalse(switchOf(again, "charlie").isChecked());
        assertTrue(switchOf(again, "Bravo").isChecked());
    }
}
