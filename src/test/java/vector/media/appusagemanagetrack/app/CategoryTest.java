/*
 * Opens the usage category screen from the dashboard toolbar and checks its verdict, the width of
 * its bands, the highlighted card and its description dialog. openFromMenu only fires the menu
 * item, while open also waits until the fragment tagged addictionCategoryFragment has finished
 * loading. The last test uses openFromMenu alone so it can catch the week load before it runs. The
 * main field is set by openFromMenu, and every helper after it reads it.
 */
package vector.media.appusagemanagetrack.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import vector.media.appusagemanagetrack.app.activity.MainActivity;
import vector.media.appusagemanagetrack.app.fragment.CategoryFragment;

/** The usage category of the week's average day, from the dashboard menu. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    private MainActivity main;

    private void openFromMenu() throws Exception {
        main = TestSupport.openDashboard();
        Toolbar toolbar = TestSupport.dashboard(main).getView().findViewById(R.id.toolbar);
        // performIdentifierAction fires the item as a tap would, without showing the overflow
        // menu.
        toolbar.getMenu().performIdentifierAction(R.id.action_category, 0);
    }

    private CategoryFragment open() throws Exception {
        openFromMenu();
        // Loading is over once the fragment has a view and its progress layout is GONE.
        TestSupport.waitFor(() -> {
            CategoryFragment f = (CategoryFragment) main.getSupportFragmentManager().findFragmentByTag("addictionCategoryFragment");
            return f != null && f.getView() != null
                    && f.getView().findViewById(R.id.progress_layout).getVisibility() == View.GONE;
        });
        return (CategoryFragment) main.getSupportFragmentManager().findFragmentByTag("addictionCategoryFragment");
    }

    private static String description(CategoryFragment category) {
        return TestSupport.text(category.getView(), R.id.description);
    }

    @Test
    public void threeHoursADayIsHabitualAndItsCardExplainsIt() throws Exception {
        TestSupport.installApp("com.example.video", "Video");
        // Seven days of 180 min give an average day of 3 h, inside the 150 to 209 min band of a
        // habitual user.
        for (int day = 1; day <= 7; day++) {
            TestSupport.use("com.example.video", TestSupport.daysAgo(day, 9), 180 * DashboardTest.MIN);
        }
        CategoryFragment category = open();
        View view = category.getView();
        // from the dashboard the proceed button is hidden
        assertEquals(View.GONE, view.findViewById(R.id.proceed_btn).getVisibility());
        assertTrue(description(category), description(category).endsWith("A HABITUAL User"));
        int accent = main.getResources().getColor(R.color.colorAccent);
        CardView habitual = view.findViewById(R.id.sane_card);
        // The chosen card is raised to elevation 12 and painted in the accent colour; each of the
        // other four cards must not use the accent.
        assertEquals(12f, habitual.getCardElevation(), 0);
        assertEquals(accent, habitual.getCardBackgroundColor().getDefaultColor());
        for (int other : new int[]{R.id.anti_socialist_card, R.id.socialist_card, R.id.insane_card, R.id.super_addict_card}) {
            assertTrue(accent != ((CardView) view.findViewById(other)).getCardBackgroundColor().getDefaultColor());
        }

        habitual.performClick();
        TestSupport.waitFor(() -> true);
        // The description dialog is a framework DialogFragment, so it is found in
        // getFragmentManager, not the support manager.
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("categoryDescription");
        assertEquals(main.getString(R.string.habitual_description), TestSupport.text(dialog.getView(), R.id.answer));
    }

    @Test
    public void bandsStartAtTheirLowerEdge() throws Exception {
        CategoryFragment category = open();
        // averageHours is private, so it is set by reflection; applyCategory then recomputes the
        // verdict from it without a new load.
        Field averageHours = CategoryFragment.class.getDeclaredField("averageHours");
        averageHours.setAccessible(true);
        // average minutes are whole, so just below an edge is one minute less
        Object[][] cases = {
                {149, "An ACHEIVER User"}, {150, "A HABITUAL User"},
                {209, "A HABITUAL User"}, {210, "A DEPENDENT User"},
                {269, "A DEPENDENT User"}, {270, "An OBSESSED User"},
                {329, "An OBSESSED User"}, {330, "A ADDICTED User"}};
        // Each band is 60 min wide with its lower edge inclusive, e.g. 149/60 = 2.48 h is still an
        // achiever and 150/60 = 2.5 h is already habitual.
        for (Object[] c : cases) {
            averageHours.setFloat(category, ((Integer) c[0]) / 60f);
            category.applyCategory();
            assertTrue(c[0] + " min: " + description(category), description(category).endsWith((String) c[1]));
        }
    }

    @Test
    public void aWeekLoadStillRunsAfterItsScreenIsClosed() throws Exception {
        // Collects the AsyncTask runnables instead of executing them, so the load can be run by
        // hand later.
        List<Runnable> loads = new ArrayList<>();
        TestSupport.installApp("com.example.video", "Video");
        TestSupport.use("com.example.video", TestSupport.daysAgo(1, 9), 180 * DashboardTest.MIN);
        openFromMenu();
        // Installed before the looper idles, so the week load the fragment starts is captured in
        // loads rather than run.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ShadowLooper.idleMainLooper();
        CategoryFragment category = (CategoryFragment) main.getSupportFragmentManager().findFragmentByTag("addictionCategoryFragment");
        // Popping the back stack removes the category screen; after a second of looper time it has
        // no activity.
        main.getSupportFragmentManager().popBackStack();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(category.getActivity() == null && loads.size() == 1);
        // The queued load runs only after its fragment is detached; the test passes if this
        // completes without an exception.
        loads.get(0).run();
    }
}
