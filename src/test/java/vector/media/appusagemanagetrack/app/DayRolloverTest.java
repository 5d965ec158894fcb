/*
 * Sends the UpdateObjectBoxReceiver and CheckServiceReceiver broadcasts directly and checks what
 * they do. The rollover stores yesterday's summary in ObjectBox, resets today's stored usage and
 * the don't-remind choices, and starts the floating clock. The check starts the clock only when it
 * is enabled and not already running. The broadcast helper idles the main looper so the receiver
 * runs, then returns the next service the application was asked to start, or null if there was
 * none.
 */
package vector.media.appusagemanagetrack.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vector.media.appusagemanagetrack.app.Service.FloatingViewService;
import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;
import vector.media.appusagemanagetrack.app.Util.DateFormats;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.pojo.DailyAppInfoHistory;
import vector.media.appusagemanagetrack.app.pojo.UsageRecord;
import vector.media.appusagemanagetrack.app.receiver.CheckServiceReceiver;
import vector.media.appusagemanagetrack.app.receiver.UpdateObjectBoxReceiver;

/** The day rollover alarm and the periodic clock check, as explicit broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class DayRolloverTest {
    private static final String CHAT = "com.example.chat";
    private static final String MAPS = "com.example.maps";
    private static final long MIN = 60000L;

    private static Intent broadcast(Class<?> receiver) {
        Context context = TestSupport.context();
        context.sendBroadcast(new Intent(context, receiver));
        // The broadcast is delivered on the main looper, so it has to be idled before its effects
        // can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        Application app = (Application) context;
        // Consuming the intent means each call sees only the services started since the previous
        // call.
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void rolloverSavesYesterdayAndStartsTheNewDay() {
        Context context = TestSupport.context();
        TestSupport.installApp(CHAT, "Chat");
        TestSupport.installApp(MAPS, "Maps");
        String yesterday = DateFormats.DATE_FORMAT.format(TestSupport.daysAgo(1, 0));
        // Yesterday: chat from 10:00 to 10:20, maps from 11:40 to 11:50 and chat from 13:20 to
        // 13:25, for 35 min in all.
        TestSupport.use(CHAT, TestSupport.daysAgo(1, 0) + 600 * MIN, 20 * MIN);
        TestSupport.use(MAPS, TestSupport.daysAgo(1, 0) + 700 * MIN, 10 * MIN);
        TestSupport.use(CHAT, TestSupport.daysAgo(1, 0) + 800 * MIN, 5 * MIN);
        // Two seconds just after today's hour 0 make today's usage non-empty, so the rollover has
        // something to reset.
        TestSupport.use(CHAT, TestSupport.daysAgo(0, 0) + 1, 2000);
        // Yesterday's unlock count is stored under unlockCount_ followed by the date, in the
        // mobilePePreference file.
        context.getSharedPreferences("mobilePePreference", 0).edit().putInt("unlockCount_" + yesterday, 4).apply();
        assertFalse(AppUsageUtil.getTodayUsage(context).isEmpty());
        PrefsUtil.setDontRemind(context, true, CHAT);
        PrefsUtil.setFloatingViewEnabled(context, true);

        Intent started = broadcast(UpdateObjectBoxReceiver.class);

        List<DailyAppInfoHistory> rows = AppUsageTracker.getInstance().getBoxStore().boxFor(DailyAppInfoHistory.class).getAll();
        // A single row, for yesterday; today's two seconds add no row.
        assertEquals(1, rows.size());
        DailyAppInfoHistory row = rows.get(0);
        assertEquals(yesterday, row.date);
        assertEquals(35 * MIN, row.usage);
        assertEquals(4, row.unlockCount);
        List<UsageRecord> apps = new Gson().fromJson(row.data, new TypeToken<List<UsageRecord>>() {}.getType());
        assertEquals(2, apps.size());
        assertEquals(CHAT, apps.get(0).appName);
        // Chat's two sessions, 20 + 5 min, are merged into one 25 min record.
        assertEquals(25 * MIN, apps.get(0).usageMillis);
        assertEquals(MAPS, apps.get(1).appName);
        assertEquals(10 * MIN, apps.get(1).usageMillis);

        assertTrue("today's stored usage is reset", PrefsUtil.getStoredUsage(context).isEmpty());
        assertFalse("don't-remind choices are cleared", PrefsUtil.isDontRemind(context, CHAT));
        assertEquals(FloatingViewService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void checkStartsTheClockOnlyWhenEnabledAndNotRunning() {
        Context context = TestSupport.context();
        // The floating view starts out disabled, so the check starts nothing.
        assertNull("switched off", broadcast(CheckServiceReceiver.class));
        PrefsUtil.setFloatingViewEnabled(context, true);
        Intent started = broadcast(CheckServiceReceiver.class);
        assertEquals(FloatingViewService.class.getName(), started.getComponent().getClassName());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(context, FloatingViewService.class);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Listing the service as running makes the check treat the clock as already up.
        shadowOf(am).setServices(Collections.singletonList(running));
        assertNull("a running clock is left alone", broadcast(CheckServiceReceiver.class));
        // With the clock already running, the rollover does not start it again either.
        assertNull(broadcast(UpdateObjectBoxReceiver.class));
    }
}
