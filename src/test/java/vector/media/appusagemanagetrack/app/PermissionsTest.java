/*
 * Follows the permission fragments that replace each other in one container after the tour or at
 * MainActivity's start. The usage access step moves on only once access is granted and the screen
 * resumes. The overlay step works the same way. A shared controller lets each step pause and
 * resume the host, as happens on return from a settings page. Once both permissions hold, the
 * floating view is switched on, its service and MainActivity are started, and the tour screen
 * finishes.
 */
package vector.media.appusagemanagetrack.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import vector.media.appusagemanagetrack.app.Intro.IntroActivity;
import vector.media.appusagemanagetrack.app.Service.FloatingViewService;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.activity.MainActivity;
import vector.media.appusagemanagetrack.app.fragment.CategoryFragment;
import vector.media.appusagemanagetrack.app.fragment.CentralFragment;
import vector.media.appusagemanagetrack.app.fragment.OverlayPermissionFragment;
import vector.media.appusagemanagetrack.app.fragment.PermissionSuccessFragment;
import vector.media.appusagemanagetrack.app.fragment.UsagePermissionFragment;

/** The permission steps after the tour, from usage access to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    /**
     * Host activity under test. It is set by tourEnd or by the MainActivity test, and the helpers
     * below read it, so they can only be used after it is set.
     */
    private ActivityController<? extends FragmentActivity> controller;

    /** The tour from the splash with Next pressed on its last page. */
    private IntroActivity tourEnd() throws Exception {
        Intent intent = new Intent(TestSupport.context(), IntroActivity.class).putExtra("callerName", "SplashActivity");
        controller = Robolectric.buildActivity(IntroActivity.class, intent).setup();
        IntroActivity intro = (IntroActivity) controller.get();
        ((ViewPager) intro.findViewById(R.id.view_pager)).setCurrentItem(8);
        intro.findViewById(R.id.btn_next).performClick();
        // An always-true condition is used after each step instead of waiting for a specific
        // state.
        TestSupport.waitFor(() -> true);
        return intro;
    }

    private Fragment shown() {
        // The fragment now in the container, the one whose buttons the helpers click.
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void click(int id) throws Exception {
        shown().getView().findViewById(id).performClick();
        TestSupport.waitFor(() -> true);
    }

    private void resume() throws Exception {
        // Pausing and resuming matches a return from a settings page, which is when the fragments
        // check the permission again.
        controller.pause().resume();
        TestSupport.waitFor(() -> true);
    }

    /** PermissionSuccessFragment's button, then the category screen with its week loaded. */
    private void toCategory() throws Exception {
        click(R.id.proceed_btn);
        // The category screen loads a week of data first; the test waits until its progress layout
        // is gone before pressing its button.
        TestSupport.waitFor(() -> shown() instanceof CategoryFragment
                && shown().getView().findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, shown().getView().findViewById(R.id.proceed_btn).getVisibility());
    }

    @Test
    public void usageAccessThenOverlayThenMain() throws Exception {
        TestSupport.grantUsageAccess(false);
        TestSupport.allowOverlays(false);
        IntroActivity intro = tourEnd();
        assertTrue(shown() instanceof UsagePermissionFragment);
        // no usage access settings page on the device: a toast; with one, it opens
        click(R.id.give_permission);
        // With nothing on the device to handle the usage access settings intent, the button shows
        // a toast instead of starting an activity.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry"));
        ResolveInfo page = new ResolveInfo();
        page.activityInfo = new ActivityInfo();
        page.activityInfo.packageName = "com.android.settings";
        page.activityInfo.name = "UsageAccess";
        // Registering a handler for the intent makes it resolve, so the second press opens the
        // settings page.
        shadowOf(intro.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), page);
        click(R.id.give_permission);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(intro).getNextStartedActivity().getAction());
        resume();
        // Returning without access keeps the same fragment; only a resume after granting moves on.
        assertTrue(shown() instanceof UsagePermissionFragment);
        TestSupport.grantUsageAccess(true);
        resume();
        assertTrue(shown() instanceof PermissionSuccessFragment);

        toCategory();
        click(R.id.proceed_btn);
        assertTrue(shown() instanceof OverlayPermissionFragment);
        click(R.id.permissiontaker);
        Intent overlay = shadowOf(intro).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // The overlay request is started for a result and names this app's own package in a
        // package: URI.
        assertEquals("package:" + intro.getPackageName(), overlay.getDataString());
        // back without the permission the screen stays; with it, the clock and the main screen
        resume();
        assertTrue(shown() instanceof OverlayPermissionFragment);
        TestSupport.allowOverlays(true);
        resume();
        // Once overlays are allowed, the floating view is enabled, its service is started,
        // MainActivity follows, and the tour screen finishes.
        assertTrue(PrefsUtil.isFloatingViewEnabled(intro));
        assertEquals(FloatingViewService.class.getName(), shadowOf(intro).getNextStartedService().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void withOverlaysAllowedCategoryGoesStraightToMain() throws Exception {
        TestSupport.grantUsageAccess(true);
        TestSupport.allowOverlays(true);
        IntroActivity intro = tourEnd();
        // access already granted: the permission step passes on at once
        assertTrue(shown() instanceof PermissionSuccessFragment);
        toCategory();
        // With overlays already allowed, the category step skips the overlay fragment.
        click(R.id.proceed_btn);
        assertTrue(PrefsUtil.isFloatingViewEnabled(intro));
        assertEquals(FloatingViewService.class.getName(), shadowOf(intro).getNextStartedService().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void mainActivityAsksForOverlaysUntilAllowed() throws Exception {
        TestSupport.grantUsageAccess(true);
        TestSupport.allowOverlays(false);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.waitFor(() -> true);
        assertTrue(shown() instanceof OverlayPermissionFragment);
        // While overlays are refused, MainActivity does not add its dashboard.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("dashboard"));
        TestSupport.allowOverlays(true);
        resume();
        TestSupport.waitFor(() -> shown() instanceof CentralFragment);
        // After the grant and a resume, the central fragment replaces the request and no overlay
        // dialog remains.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("overlayPermissionDialog"));
    }
}
