package vector.media.appusagemanagetrack.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Calendar;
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

/** Job 17 daily report, 18 weekly report. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private static final long MIN = 60000L;

    private final Context context = TestSupport.context();

    /** Broadcasts to the receiver as its alarm does and returns the notification posted, or null. */
    private Notification report(Class<?> receiver) {
        context.sendBroadcast(new Intent(context, receiver));
        ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1);
    }

    private String expandedText(Notification notification) {
        View view = notification.bigContentView.apply(context, new FrameLayout(context));
        return ((TextView) view.findViewById(R.id.description)).getText().toString();
    }

    /** The screen the notification's tap opens. */
    private Activity open(Notification notification, Class<? extends Activity> type) {
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(type.getName(), tap.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, tap).setup().get();
        // the unlock count is counted up from 0 over a second
        assertEquals("0", text(screen, R.id.count));
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The app names of the top-used rows, in order. */
    private static String rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.app_name)).getText()).append(';');
        }
        return names.toString();
    }

    private static void unlock(int times) {
        for (int i = 0; i < times; i++) {
            TestSupport.context().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void dailyReportNotifiesAndOpensTodaysReport() {
        TestSupport.installApp("com.example.alpha", "Alpha");
        TestSupport.installApp("com.example.beta", "Beta");
        long start = System.currentTimeMillis() - 40 * MIN;
        TestSupport.use("com.example.beta", start, 5 * MIN);
        TestSupport.use("com.example.alpha", start + 10 * MIN, 20 * MIN);
        unlock(3);

        Notification notification = report(DailyReportReceiver.class);
        assertEquals("Today You've Used your Phone 25m 0s Time & Unlock Count is 3", expandedText(notification));
        assertEquals(25 * MIN, shadowOf(notification.contentIntent).getSavedIntent().getLongExtra("totalUsageTime", -1));

        Activity screen = open(notification, DailyReportActivity.class);
        assertEquals("25m 0s", text(screen, R.id.total_usage_count));
        assertEquals("3", text(screen, R.id.count));
        assertEquals("Alpha;Beta;", rows(screen));
    }

    @Test
    public void weeklyReportNotifiesAndShowsTheWeekAndSharesIt() throws Exception {
        TestSupport.installApp("com.example.alpha", "Alpha");
        TestSupport.installApp("com.example.beta", "Beta");
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.add(Calendar.DAY_OF_MONTH, -1);
        TestSupport.use("com.example.alpha", day.getTimeInMillis(), 30 * MIN);
        TestSupport.use("com.example.beta", day.getTimeInMillis() + 40 * MIN, 50 * MIN);
        context.getSharedPreferences("mobilePePreference", 0).edit()
                .putInt("unlockCount_" + DateFormats.DATE_FORMAT.format(day.getTime()), 4).apply();
        day.add(Calendar.DAY_OF_MONTH, -3);
        TestSupport.use("com.example.alpha", day.getTimeInMillis(), 40 * MIN);
        context.getSharedPreferences("mobilePePreference", 0).edit()
                .putInt("unlockCount_" + DateFormats.DATE_FORMAT.format(day.getTime()), 6).apply();
        unlock(2);

        Notification notification = report(WeeklyReportReceiver.class);
        assertEquals("Usage Time of the week is 2h 0m 0s & Total Unlock Count of Week is 12", expandedText(notification));

        Activity screen = open(notification, WeekReportActivity.class);
        assertEquals("2h 0m 0s", text(screen, R.id.total_usage_count));
        assertEquals("12", text(screen, R.id.count));
        assertEquals("Alpha;Beta;", rows(screen));

        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.share_now).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        File picture = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(picture.getName().endsWith(".jpg") && picture.length() > 0);
    }

    @Test
    public void switchedOffReportsPostNothing() {
        PrefsUtil.setDailyReportEnabled(context, false);
        PrefsUtil.setWeeklyReportEnabled(context, false);
        assertNull(report(DailyReportReceiver.class));
        assertNull(report(WeeklyReportReceiver.class));
    }
}
