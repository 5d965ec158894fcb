package vector.media.appusagemanagetrack.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;
import vector.media.appusagemanagetrack.app.fragment.WatcherAppFragment;
import vector.media.appusagemanagetrack.app.pojo.DailyUsageInfo;
import vector.media.appusagemanagetrack.app.pojo.UsageStatsGroup;

/** Job 14 manage apps. */
@RunWith(RobolectricTestRunner.class)
public class ManageAppsTest {

    /** The app names of the rows shown, top to bottom. */
    private static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
        }
        return names;
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.app_name)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static RecyclerView open() throws Exception {
        final WatcherAppFragment screen = Robolectric.buildActivity(WatcherAppFragment.class).setup().get();
        final RecyclerView list = screen.findViewById(R.id.content_list);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(View.GONE, screen.findViewById(R.id.progress_layout).getVisibility());
        return list;
    }

    @Test
    public void switchedOffAppsAreStoredAndLeaveEveryTotal() throws Exception {
        TestSupport.installApp("com.example.chat", "Chat");
        TestSupport.installApp("com.example.beta", "beta");
        TestSupport.installApp("com.example.alpha", "Alpha");
        long start = System.currentTimeMillis() - 3600000L;
        TestSupport.use("com.example.alpha", start, 600000L);
        TestSupport.use("com.example.beta", start + 900000L, 1200000L);

        RecyclerView list = open();
        WatcherAppFragment screen = (WatcherAppFragment) list.getContext();
        List<String> names = rows(list);
        // sorted by name, ignoring case; every installed launchable app has a switch, all on
        assertTrue(names.indexOf("Alpha") < names.indexOf("beta"));
        assertTrue(names.indexOf("beta") < names.indexOf("Chat"));
        assertTrue(((Switch) row(list, "beta").findViewById(R.id.app_switch)).isChecked());

        // the search box filters by name, ignoring case
        MenuBuilder menu = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.search).getActionView();
        search.setQuery("BET", false);
        assertEquals(java.util.Collections.singletonList("beta"), rows(list));
        search.setQuery("", false);
        rows(list);

        row(list, "beta").findViewById(R.id.app_switch).performClick();
        screen.findViewById(R.id.page_swipe_right).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("[\"com.example.beta\"]", screen.getSharedPreferences("mobilePePreference", 0)
                .getString("disabledAppsJson", null));

        // the switched-off app drops out of today's totals
        UsageStatsGroup report = AppUsageUtil.buildUsageReport(TestSupport.context());
        assertEquals(600000L, report.totalUsage);
        assertEquals(1, report.topApps.size());
        DailyUsageInfo top = report.topApps.get(0);
        assertEquals("com.example.alpha", top.dateLabel);

        // opened again, the stored choice shows as a switch that is off
        RecyclerView again = open();
        rows(again);
        assertFalse(((Switch) row(again, "beta").findViewById(R.id.app_switch)).isChecked());
        assertTrue(((Switch) row(again, "Alpha").findViewById(R.id.app_switch)).isChecked());
    }
}
