/*
 * Robolectric tests of daily unlock counting and the unlock goal warnings. Unlocks arrive as
 * ACTION_USER_PRESENT broadcasts sent by TestSupport.unlock, boots as ACTION_BOOT_COMPLETED, and
 * each count is read for the current date from PrefsUtil. The warning test starts
 * AppLaunchCountService, then moves the main looper on an hour at a time and reads the text of the
 * notification it posts.
 */
package vector.media.appusagemanagetrack.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import vector.media.appusagemanagetrack.app.Service.AppLaunchCountService;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.Util.TimeUtil;
import vector.media.appusagemanagetrack.app.receiver.LockBroadcast;

/** Unlock counting and the unlock goal warnings. */
@RunWith(RobolectricTestRunner.class)
public class UnlocksTest {

    private final Context context = TestSupport.context();

    private int today() {
        // The count is keyed by TimeUtil.getCurrentDate(), so only unlocks counted today are read.
        return PrefsUtil.getUnlockCount(context, TimeUtil.getCurrentDate());
    }

    @Test
    public void everyUnlockAndBootCountsOnceToday() {
        TestSupport.unlock(1);
        assertEquals(1, today());
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling delivers the boot broadcast before the count is read.
        ShadowLooper.idleMainLooper();
        assertEquals(2, today());
        TestSupport.unlock(2);
        assertEquals(4, today());
        // another action reaching the receiver counts nothing
        new LockBroadcast().onReceive(context, new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(4, today());
    }

    /** The warning the next hourly check posts, or null. */
    private String nextCheck() {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // cancelAll first, so a null result means this check posted nothing; one hour of looper
        // time runs one check.
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
        return TestSupport.notificationText();
    }

    @Test
    public void hourlyCheckWarnsAtSeventyPercentAndPastTheGoal() {
        // the default goal is 50 unlocks, so 70 % is 35; the checker needs an app in front
        TestSupport.use("com.example.app", System.currentTimeMillis() - 60000L, 30000L);
        TestSupport.unlock(34);
        Robolectric.buildService(AppLaunchCountService.class).create();
        // 34 unlocks is under 35, 70 % of 50, so no warning.
        assertNull(nextCheck());
        // a count that went past 70 % between checks still warns, up to the goal itself
        TestSupport.unlock(3);
        assertEquals("Go Slow from Here! You're Near to Your Set Goal Value for Daily Phone Unlock Count. "
                + "Till Now you've Unlocked your Phone 37 times \"", nextCheck());
        // 37 + 13 = 50 equals the goal and still gets the near-goal text.
        TestSupport.unlock(13);
        assertTrue(nextCheck().contains("Unlocked your Phone 50 times"));
        // A 51st unlock passes the goal and switches to the crossed text.
        TestSupport.unlock(1);
        assertEquals("Alas! You've Crossed Your Set Goal Value of Daily Unlock Count."
                + "Today You've Checked your Phone 51 times \"", nextCheck());
    }
}
