package vector.media.appusagemanagetrack.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.support.v4.app.Fragment;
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
import vector.media.appusagemanagetrack.app.fragment.OverlayPermissionFragment;
import vector.media.appusagemanagetrack.app.fragment.PermissionSuccessFragment;
import vector.media.appusagemanagetrack.app.fragment.UsagePermissionFragment;

/** Job 3: the permission steps at the end of the tour, from usage access to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    private ActivityController<IntroActivity> controller;

    /** The tour from the splash, on its last page, with Next pressed. */
    private IntroActivity tourEnd() throws Exception {
        Intent intent = new Intent(TestSupport.context(), IntroActivity.class).putExtra("callerName", "SplashActivity");
        controller = Robolectric.buildActivity(IntroActivity.class, intent).setup();
        IntroActivity intro = controller.get();
        ((ViewPager) intro.findViewById(R.id.view_pager)).setCurrentItem(8);
        intro.findViewById(R.id.btn_next).performClick();
        TestSupport.waitFor(() -> true);
        return intro;
    }

    private Fragment shown(IntroActivity intro) {
        return intro.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void resume() throws Exception {
        controller.pause().resume();
        TestSupport.waitFor(() -> true);
    }

    /** PermissionSuccessFragment's button, then the category screen once its week is loaded. */
    private CategoryFragment toCategory(IntroActivity intro) throws Exception {
        shown(intro).getView().findViewById(R.id.proceed_btn).performClick();
        TestSupport.waitFor(() -> shown(intro) instanceof CategoryFragment
                && shown(intro).getView().findViewById(R.id.progress_layout).getVisibility() == View.GONE);
        CategoryFragment category = (CategoryFragment) shown(intro);
        assertEquals("permissionSuccessFragment", category.getArguments().getString("isPermissionFragment"));
        assertEquals(View.VISIBLE, category.getView().findViewById(R.id.proceed_btn).getVisibility());
        return category;
    }

    @Test
    public void usageAccessThenOverlayThenMain() throws Exception {
        TestSupport.grantUsageAccess(false);
        TestSupport.allowOverlays(false);
        IntroActivity intro = tourEnd();
        assertTrue(shown(intro) instanceof UsagePermissionFragment);
        View give = shown(intro).getView().findViewById(R.id.give_permission);
        // no usage access settings page on this device: a toast
        give.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry"));
        Intent settings = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        ResolveInfo page = new ResolveInfo();
        page.activityInfo = new ActivityInfo();
        page.activityInfo.packageName = "com.android.settings";
        page.activityInfo.name = "UsageAccess";
        shadowOf(intro.getPackageManager()).addResolveInfoForIntent(settings, page);
        give.performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(intro).getNextStartedActivity().getAction());

        // back from settings with access: the success step
        resume();
        assertTrue(shown(intro) instanceof UsagePermissionFragment);
        TestSupport.grantUsageAccess(true);
        resume();
        assertTrue(shown(intro) instanceof PermissionSuccessFragment);

        CategoryFragment category = toCategory(intro);
        category.getView().findViewById(R.id.proceed_btn).performClick();
        TestSupport.waitFor(() -> true);
        assertTrue(shown(intro) instanceof OverlayPermissionFragment);
        assertEquals(shown(intro), intro.getSupportFragmentManager().findFragmentByTag("overlayPermissionDialog"));
        shown(intro).getView().findViewById(R.id.permissiontaker).performClick();
        Intent overlay = shadowOf(intro).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + intro.getPackageName(), overlay.getDataString());

        // back without the overlay permission: the screen stays
        resume();
        assertTrue(shown(intro) instanceof OverlayPermissionFragment);
        assertTrue(!intro.isFinishing());
        // back with it: tracking, the floating clock and the main screen
        TestSupport.allowOverlays(true);
        resume();
        assertTrue(PrefsUtil.isFloatingViewEnabled(intro));
        assertTrue(PrefsUtil.getLastQueryTime(intro) > 0);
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
        assertTrue(shown(intro) instanceof PermissionSuccessFragment);
        CategoryFragment category = toCategory(intro);
        category.getView().findViewById(R.id.proceed_btn).performClick();
        assertTrue(PrefsUtil.isFloatingViewEnabled(intro));
        assertEquals(FloatingViewService.class.getName(), shadowOf(intro).getNextStartedService().getComponent().getClassName());
        Intent main = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(intro.isFinishing());
    }
}
