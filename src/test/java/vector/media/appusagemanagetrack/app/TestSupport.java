package vector.media.appusagemanagetrack.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;

import vector.media.appusagemanagetrack.app.Util.DateFormats;
import vector.media.appusagemanagetrack.app.activity.MainActivity;
import vector.media.appusagemanagetrack.app.fragment.CentralFragment;

/** What the tests put in as a phone would have it: permissions, installed apps, usage events. */
public final class TestSupport {
    private TestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantUsageAccess(boolean granted) {
        AppOpsManager appOps = (AppOpsManager) context().getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context().getPackageName(),
                granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
    }

    public static void allowOverlays(boolean allowed) {
        ShadowSettings.setCanDrawOverlays(allowed);
    }

    /** Installs a launchable app with the given label. */
    public static void installApp(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context().getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** One foreground session of an app: moved to the foreground at start, to the background after duration. */
    public static void use(String packageName, long start, long duration) {
        UsageStatsManager usm = (UsageStatsManager) context().getSystemService(Context.USAGE_STATS_SERVICE);
        ShadowUsageStatsManager shadow = shadowOf(usm);
        shadow.addEvent(event(packageName, start, UsageEvents.Event.MOVE_TO_FOREGROUND));
        shadow.addEvent(event(packageName, start + duration, UsageEvents.Event.MOVE_TO_BACKGROUND));
    }

    private static UsageEvents.Event event(String packageName, long time, int type) {
        return ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(packageName)
                .setClass(packageName + ".Main").setTimeStamp(time).setEventType(type).build();
    }

    /** Runs the main looper until the condition holds (background work included), or fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            Thread.sleep(20);
        }
    }

    /** The alarm whose broadcast goes to that receiver (one the manifest declares, so it reaches it), or fails. */
    public static ShadowAlarmManager.ScheduledAlarm alarmTo(Class<?> receiver) {
        AlarmManager alarmManager = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            Intent fired = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (fired != null && shadowOf(alarm.operation).isBroadcast() && fired.getComponent() != null
                    && receiver.getName().equals(fired.getComponent().getClassName())
                    && !context().getPackageManager().queryBroadcastReceivers(fired, 0).isEmpty()) {
                return alarm;
            }
        }
        throw new AssertionError("no alarm to " + receiver.getSimpleName());
    }

    /** The first time after now at hour:minute (on that Calendar day of the week, or any day for 0). */
    public static long nextTime(int dayOfWeek, int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        while (time.getTimeInMillis() <= System.currentTimeMillis()
                || (dayOfWeek != 0 && time.get(Calendar.DAY_OF_WEEK) != dayOfWeek)) {
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        return time.getTimeInMillis();
    }

    /** The text of the view with that id under root. */
    public static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the list out (480 x 1600 px) and returns the rows it shows, top to bottom. */
    public static java.util.List<View> rows(android.support.v7.widget.RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        java.util.List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The long text (R.id.description) of the app's notification (id 1), or null when none is posted. */
    public static String notificationText() {
        android.app.NotificationManager manager = (android.app.NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification notification = shadowOf(manager).getNotification(1);
        return notification == null ? null
                : text(notification.bigContentView.apply(context(), new android.widget.FrameLayout(context())), R.id.description);
    }

    /** Writes a PNG of the view under target/screens (Robolectric draws real pixels in native graphics mode). */
    public static File savePng(View view, String name) throws Exception {
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens.dir", "screens"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The start of hour on the day that many days before today. */
    public static long daysAgo(int days, int hour) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /** The offset from UTC of a zone where it is now hour:minute. */
    public static long offsetAt(int hour, int minute) {
        long day = TimeUnit.DAYS.toMillis(1);
        long offset = Math.floorMod(TimeUnit.MINUTES.toMillis(hour * 60 + minute) - System.currentTimeMillis(), day);
        return offset >= day / 2 ? offset - day : offset;
    }

    /** The phone's zone at that offset: the day keys follow the local time. */
    public static void zone(long offset) {
        zone(new SimpleTimeZone((int) offset, "test"));
    }

    /** The phone's zone, also that of the app's shared day-key format. */
    public static void zone(TimeZone zone) {
        TimeZone.setDefault(zone);
        DateFormats.DATE_FORMAT.setTimeZone(zone);
    }

    /** Within span after local midnight, moves the zone to where it is noon, so the last span's sessions fall on today. */
    public static void awayFromMidnight(long span) {
        if (System.currentTimeMillis() - daysAgo(0, 0) <= span) {
            zone(offsetAt(12, 0));
        }
    }

    /** MainActivity with both permissions, once its dashboard is in place. */
    public static MainActivity openDashboard() throws Exception {
        grantUsageAccess(true);
        allowOverlays(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> dashboard(main) != null && dashboard(main).getView() != null);
        return main;
    }

    public static CentralFragment dashboard(MainActivity main) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("dashboard");
        return f instanceof CentralFragment ? (CentralFragment) f : null;
    }

    /** The app names (R.id.app_name) of the rows the list shows, joined by ";". */
    public static String names(RecyclerView list) {
        return rows(list).stream().map(r -> text(r, R.id.app_name)).collect(Collectors.joining(";"));
    }

    /** The row the list shows for the app with that name. */
    public static View row(RecyclerView list, String name) {
        for (View row : rows(list)) {
            if (name.equals(text(row, R.id.app_name))) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** A tap through a ButterKnife binding (its debouncer lets one click through per looper turn). */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper();
        if (!view.performClick()) {
            throw new AssertionError("no click listener");
        }
        ShadowLooper.idleMainLooper();
    }

    /** The screen unlocked that many times, each broadcast delivered. */
    public static void unlock(int times) {
        for (int i = 0; i < times; i++) {
            context().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        }
        ShadowLooper.idleMainLooper();
    }
}
