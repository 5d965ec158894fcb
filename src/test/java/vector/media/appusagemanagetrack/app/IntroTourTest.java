/*
 * Walks IntroActivity's pager from each entry point and checks where it ends. Which tour appears,
 * and what its last button does, depends on the intent extras. From the splash, the nine-page
 * tour's last Next opens the usage permission step. From settings, it just closes the screen. With
 * the central fragment extra, a four-page tour is moved by the floating button and ends by opening
 * the goal challenge screen.
 */
package vector.media.appusagemanagetrack.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import vector.media.appusagemanagetrack.app.Intro.IntroActivity;
import vector.media.appusagemanagetrack.app.activity.GoalChallengeActivity;
import vector.media.appusagemanagetrack.app.fragment.UsagePermissionFragment;

/** The nine-page tour and the four-page goal tour of IntroActivity. */
@RunWith(RobolectricTestRunner.class)
public class IntroTourTest {

    /**
     * Builds and sets up IntroActivity with a single string extra, which selects the tour and its
     * ending.
     */
    static IntroActivity start(String extra, String value) {
        Intent intent = new Intent(TestSupport.context(), IntroActivity.class).putExtra(extra, value);
        return Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
    }

    /** Presses Next until the last page, checking the dots and the label on the way. */
    static void nextToLastPage(IntroActivity intro) {
        // Expects the nine-page tour. Each Next advances one page while all nine dots stay, and
        // the label changes to Proceed only on the last page (index 8).
        ViewPager pager = intro.findViewById(R.id.view_pager);
        TextView next = intro.findViewById(R.id.btn_next);
        LinearLayout dots = intro.findViewById(R.id.layout_dots);
        assertEquals(9, pager.getAdapter().getCount());
        for (int page = 1; page < 9; page++) {
            assertEquals(intro.getString(R.string.next), next.getText().toString());
            next.performClick();
            // Page changes are posted, so the looper is run before the current item is read.
            ShadowLooper.idleMainLooper();
            assertEquals(page, pager.getCurrentItem());
            assertEquals(9, dots.getChildCount());
        }
        assertEquals(intro.getString(R.string.proceed), next.getText().toString());
        assertEquals(View.VISIBLE, next.getVisibility());
    }

    @Test
    public void tourFromSplashEndsOnUsagePermission() {
        // Usage access is denied, so finishing the tour must lead to the permission request rather
        // than past it.
        TestSupport.grantUsageAccess(false);
        IntroActivity intro = start("callerName", "SplashActivity");
        // In the nine-page tour the floating button is hidden, and Next is the only control.
        assertEquals(View.GONE, intro.findViewById(R.id.fab).getVisibility());
        nextToLastPage(intro);
        intro.findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        // The final Next swaps the permission fragment into the container, and the activity stays
        // open.
        assertTrue(intro.getSupportFragmentManager().findFragmentById(R.id.container) instanceof UsagePermissionFragment);
        assertTrue(!intro.isFinishing());
    }

    @Test
    public void tourFromSettingsClosesOnLastNext() {
        IntroActivity intro = start("settingsFragmentCall", "settingsFragment");
        nextToLastPage(intro);
        intro.findViewById(R.id.btn_next).performClick();
        // Coming from settings, the last Next closes the screen without putting any fragment in
        // the container.
        assertTrue(intro.isFinishing());
        assertNull(intro.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void goalTourHasFourPagesAndOpensGoalChallenge() {
        IntroActivity intro = start("centralFragmentCall", "centralFragment");
        ViewPager pager = intro.findViewById(R.id.view_pager);
        View fab = intro.findViewById(R.id.fab);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, ((LinearLayout) intro.findViewById(R.id.layout_dots)).getChildCount());
        // The goal tour hides Next and moves by the floating button instead; three clicks reach
        // the fourth page (index 3).
        assertEquals(View.GONE, intro.findViewById(R.id.btn_next).getVisibility());
        for (int page = 1; page < 4; page++) {
            fab.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(page, pager.getCurrentItem());
        }
        // the last page hides the fab: its own button is the way on
        assertEquals(View.GONE, fab.getVisibility());
        View letsStart = intro.findViewById(R.id.lets_start);
        // The description is looked up next to the start button, inside its parent, so the check
        // reads the last page's own text.
        TextView description = ((View) letsStart.getParent()).findViewById(R.id.description);
        assertEquals(intro.getString(R.string.goal_knot_description), description.getText().toString());
        letsStart.performClick();
        Intent started = shadowOf(intro).getNextStartedActivity();
        assertEquals(GoalChallengeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(intro.isFinishing());

        // another caller's name, with no settings extra, still opens the goal tour
        Intent other = new Intent(TestSupport.context(), IntroActivity.class)
                .putExtra("callerName", "MainActivity").putExtra("centralFragmentCall", "centralFragment");
        pager = Robolectric.buildActivity(IntroActivity.class, other).setup().get().findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
    }
}
