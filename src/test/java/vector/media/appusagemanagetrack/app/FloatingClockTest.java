/*
 * Runs FloatingViewService and watches the overlay windows it adds. The clock counts the front
 * app's use today and colours its background green, amber or red against that app's limit, showing
 * an alert window at the limit. The until helper advances the main looper in 100 ms steps until
 * the clock reads a given time, and alert finds the alert window among the attached views. The
 * second test only requires that the service can be created and destroyed without overlay
 * permission while tracking is on.
 */
package vector.media.appusagemanagetrack.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import vector.media.appusagemanagetrack.app.Service.FloatingViewService;

/** The floating clock. */
@RunWith(RobolectricTestRunner.class)
public class FloatingClockTest {

    private final Context context = TestSupport.context();

    private List<View> windows() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Every view added through the window manager, the clock and alerts alike.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** The over-limit alert on screen, or null. */
    private View alert() {
        for (View view : windows()) {
            // Only an attached view counts as on screen.
            if (view.findViewById(R.id.alert_message) != null && view.isAttachedToWindow()) {
                return view;
            }
        }
        return null;
    }

    /** Runs the clock (one second a tick) until it shows that time, and returns its colour. */
    private static int until(TextView clock, String time) {
        // At most 5000 steps of 100 ms, i.e. 500 s of clock time; after that the assertion fails
        // and reports the text actually shown.
        for (int i = 0; i < 5000 && !time.contentEquals(clock.getText()); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(time, clock.getText().toString());
        return ((GradientDrawable) clock.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void clockCountsTheFrontAppsTimeTodayAgainstItsLimitAndHidesOverIgnoredApps() {
        TestSupport.allowOverlays(true);
        TestSupport.installApp("com.example.game", "Game");
        // The game's limit of 420000 ms = 7 min is stored under its package name.
        context.getSharedPreferences("mobilePePreference", 0).edit().putLong("com.example.game", 420000L).apply();
        // 4 min 50 s of the game today; it was the last app brought to the front
        TestSupport.use("com.example.game", System.currentTimeMillis() - 1200000L, 290000L);
        int green = ContextCompat.getColor(context, R.color.cardview_green);
        int amber = ContextCompat.getColor(context, R.color.colorAmber_700);
        int red = ContextCompat.getColor(context, R.color.colorRed_700);

        ServiceController<FloatingViewService> service = Robolectric.buildService(FloatingViewService.class).create();
        View floating = windows().get(0);
        TextView clock = floating.findViewById(R.id.tvClock);
        assertEquals(green, until(clock, "00:04:50"));
        // amber from 70 % of the 7 min limit (4 min 54 s), red from the limit, with the alert
        assertEquals(green, until(clock, "00:04:52"));
        assertEquals(amber, until(clock, "00:04:53"));
        assertEquals(amber, until(clock, "00:06:58"));
        assertNull(alert());
        assertEquals(red, until(clock, "00:06:59"));
        String message = TestSupport.text(alert(), R.id.alert_message);
        assertTrue(Arrays.asList(context.getResources().getStringArray(R.array.exceed_quote_limit)).contains(message));
        // "two more minutes" closes it until two minutes later; "don't remind" for good
        alert().findViewById(R.id.justTwoMoreMinuteButton).performClick();
        assertNull(alert());
        // Two minutes after 00:06:59 the alert may return at 00:08:59, but not at 00:08:58.
        until(clock, "00:08:58");
        assertNull(alert());
        until(clock, "00:08:59");
        alert().findViewById(R.id.dontRemindMeAgainButton).performClick();
        assertNull(alert());
        // The don't-remind choice is kept as true under the package name in
        // systemAlertDialogDontShow.
        assertTrue(context.getSharedPreferences("systemAlertDialogDontShow", 0).getBoolean("com.example.game", false));
        // Over the limit the clock stays red, but no alert comes back after don't-remind.
        assertEquals(red, until(clock, "00:10:59"));
        assertNull(alert());

        // over an ignored app the clock hides
        TestSupport.use("com.android.systemui", System.currentTimeMillis() - 1000, 500);
        // A session of com.android.systemui one second ago makes it the front app, which hides the
        // clock.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, floating.getVisibility());

        // stopping the service takes the clock and an alert on screen with it
        service.get().showAlertDialog(context, "com.example.game");
        ShadowLooper.idleMainLooper();
        assertTrue(alert() != null);
        service.destroy();
        // No window is left after destroy, neither the clock nor the alert.
        assertEquals(0, windows().size());
    }

    @Test
    public void serviceStartedWithoutOverlayPermissionStopsWhileTracking() {
        TestSupport.allowOverlays(false);
        // Tracking is stopped in finally so it does not carry into other tests; the test passes if
        // create and destroy finish without an exception.
        AppUsageTracker.startTracking();
        try {
            Robolectric.buildService(FloatingViewService.class).create().destroy();
        } finally {
            AppUsageTracker.stopTracking();
        }
    }
}
