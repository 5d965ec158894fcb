/*
 * Checks the daily and weekly report notifications and the screens they open. Each test seeds
 * usage records and unlock counts, sends the receiver the broadcast its alarm would send, then
 * reads the posted text. It then builds the activity from the notification's tap intent. The
 * weekly screen's share button sends its picture as a JPEG through a content Uri. With both
 * reports switched off, nothing is posted.
 */
package vector.media.appusagemanagetrack.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import vector.media.appusagemanagetrack.app.Util.DateFormats;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.fragment.DailyReportActivity;
import vector.media.appusagemanagetrack.app.fragment.WeekReportActivity;
import vector.media.appusagemanagetrack.app.receiver.DailyReportReceiver;
import vector.media.appusagemanagetrack.app.receiver.WeeklyReportReceiver;

/** The daily and the weekly report. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * One minute in milliseconds; the usage durations below are multiples of it.
     */
    private static final long MIN = 60000L;

    private final Context context = TestSupport.context();

    /** Broadcasts to the receiver as its alarm does; the notification's text, or null. */
    private String report(Class<?> receiver) {
        // An explicit intent reaches the receiver directly, as the scheduled alarm would.
        context.sendBroadcast(new Intent(context, receiver));
        ShadowLooper.idleMainLooper();
        return TestSupport.notificationText();
    }

    /** Opens the screen the notification's tap opens; its unlock count is counted up over a second. */
    private Activity tap(Class<? extends Activity> type) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tap target is read from the intent saved inside notification 1's PendingIntent, so
        // the screen is built exactly as a tap would start it.
        Intent tap = shadowOf(shadowOf(manager).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(type.getName(), tap.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, tap).setup().get();
        // Just over a second of looper time lets the count-up finish before the count is read.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        return screen;
    }

    private static String topApps(Activity screen) {
        return TestSupport.names(screen.findViewById(R.id.recycler_view));
    }

    private void storeUnlocks(long day, int count) {
        // Writes a past day's unlock count under the same date-formatted key name the app reads,
        // so the weekly total can include earlier days.
        context.getSharedPreferences("mobilePePreference", 0).edit()
                .putInt("unlockCount_" + DateFormats.DATE_FORMAT.format(day), count).apply();
    }

    @Test
    public void dailyReportNotifiesAndOpensTodaysReport() {
        TestSupport.installApp("com.example.alpha", "Alpha");
        TestSupport.installApp("com.example.beta", "Beta");
        long start = System.currentTimeMillis() - 40 * MIN;
        TestSupport.use("com.example.beta", start, 5 * MIN);
        // Beta's 5 min plus alpha's 20 min give the 25m 0s in the text, and the three unlocks give
        // a count of 3.
        TestSupport.use("com.example.alpha", start + 10 * MIN, 20 * MIN);
        TestSupport.unlock(3);

        assertEquals("Today You've Used your Phone 25m 0s Time & Unlock Count is 3", report(DailyReportReceiver.class));
        Activity screen = tap(DailyReportActivity.class);
        // The tap intent carries the total in milliseconds: 25 × 60 000 = 1 500 000.
        assertEquals(25 * MIN, screen.getIntent().getLongExtra("totalUsageTime", 0));
        assertEquals("25m 0s", TestSupport.text(screen.getWindow().getDecorView(), R.id.total_usage_count));
        assertEquals("3", TestSupport.text(screen.getWindow().getDecorView(), R.id.count));
        assertEquals("Alpha;Beta", topApps(screen));
    }

    @Test
    public void weeklyReportNotifiesShowsTheWeekAndSharesItsPicture() throws Exception {
        TestSupport.installApp("com.example.alpha", "Alpha");
        TestSupport.installApp("com.example.beta", "Beta");
        // Usage on two earlier days of the week: yesterday and four days ago.
        long day = TestSupport.daysAgo(1, 12);
        TestSupport.use("com.example.alpha", day, 30 * MIN);
        TestSupport.use("com.example.beta", day + 40 * MIN, 50 * MIN);
        storeUnlocks(day, 4);
        day = TestSupport.daysAgo(4, 12);
        TestSupport.use("com.example.alpha", day, 40 * MIN);
        storeUnlocks(day, 6);
        TestSupport.unlock(2);

        // Usage adds up to 30 + 50 + 40 = 120 min, shown as 2h 0m 0s; unlocks add up to 4 + 6 + 2
        // = 12, including today's two.
        assertEquals("Usage Time of the week is 2h 0m 0s & Total Unlock Count of Week is 12", report(WeeklyReportReceiver.class));
        Activity screen = tap(WeekReportActivity.class);
        View root = screen.getWindow().getDecorView();
        assertEquals("2h 0m 0s", TestSupport.text(root, R.id.total_usage_count));
        assertEquals("12", TestSupport.text(root, R.id.count));
        assertEquals("Alpha;Beta", topApps(screen));

        // Storage write permission is granted so the share can save its picture instead of
        // stopping to ask for it.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        root.findViewById(R.id.share_now).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // the receiving app reads the picture through the app's content Uri
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
        assertTrue(picture.getPath().endsWith(".jpg"));
        // The picture must open through the content resolver, and its first byte is 0xFF, the
        // first byte of every JPEG stream.
        assertEquals(0xFF, context.getContentResolver().openInputStream(picture).read());
    }

    @Test
    public void switchedOffReportsPostNothing() {
        PrefsUtil.setDailyReportEnabled(context, false);
        PrefsUtil.setWeeklyReportEnabled(context, false);
        // With each report switched off, its broadcast posts no notification, so the text is null.
        assertNull(report(DailyReportReceiver.class));
        assertNull(report(WeeklyReportReceiver.class));
    }
}
