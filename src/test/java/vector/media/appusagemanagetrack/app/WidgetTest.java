/*
 * Drives UsageTimeWidget through its broadcasts under Robolectric: a widget update, then enabling,
 * which schedules a refresh alarm, then the alarm's own saved intent, then disabling, which
 * cancels the alarm. After each broadcast the test applies the widget's held views to a new parent
 * and reads the unlock count, minutes used, the text against the goal and the progress bar. Views
 * are cleared before each broadcast, so the wait sees only that broadcast's result.
 */
package vector.media.appusagemanagetrack.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import vector.media.appusagemanagetrack.app.SplashExit.activities.SplashScreen;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;

/** The home-screen widget. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private static final long MIN = 60000L;

    private final Context context = TestSupport.context();

    /**
     * The widget after the broadcast. Robolectric has no widget host behind updateAppWidget(ComponentName, ..),
     * so the views the widget hands it are read from the widget.
     */
    private View show(UsageTimeWidget widget, Intent broadcast) throws Exception {
        // Cleared first so the wait below cannot pass on views left by an earlier broadcast.
        widget.views = null;
        widget.onReceive(context, broadcast);
        // The test waits for the minute text to be filled in too, not only for views to be set.
        TestSupport.waitFor(() -> widget.views != null && !TestSupport.text(render(widget), R.id.minute).isEmpty());
        return render(widget);
    }

    private View render(UsageTimeWidget widget) {
        // Applies the held views to a new parent, so each call gives a fresh view tree.
        return widget.views.apply(context, new FrameLayout(context));
    }

    @Test
    public void widgetShowsTodaysUnlocksAndMinutesAgainstTheLimitAndRefreshesOnItsAlarm() throws Exception {
        TestSupport.installApp("com.example.alpha", "Alpha");
        TestSupport.use("com.example.alpha", System.currentTimeMillis() - 100 * MIN, 45 * MIN);
        // The goal is stored as a string of milliseconds, here 60 minutes.
        PrefsUtil.setGoalMillis(context, String.valueOf(60 * MIN));
        TestSupport.unlock(3);
        int id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(UsageTimeWidget.class, R.layout.usage_time_widget);
        UsageTimeWidget widget = new UsageTimeWidget();

        View view = show(widget, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        assertEquals("3x", TestSupport.text(view, R.id.unlock_suffix));
        assertEquals("45m", TestSupport.text(view, R.id.minute));
        // 60 − 45 = 15 minutes left; the bar below counts in minutes, with a maximum of 60 and
        // progress of 45.
        assertEquals("15 mins left out of 60 mins", TestSupport.text(view, R.id.progress_description));
        ProgressBar bar = view.findViewById(R.id.progress);
        assertEquals(60, bar.getMax());
        assertEquals(45, bar.getProgress());
        // a tap opens the launcher screen
        view.findViewById(R.id.total_usage_relativeLayout).performClick();
        assertEquals(SplashScreen.class.getName(),
                shadowOf((Application) context).getNextStartedActivity().getComponent().getClassName());

        // the first widget starts the refresh alarm (request code 0); it brings later use and unlocks.
        // The broadcast refreshes too; that refresh must end first, or its late 45m lands in the alarm's views
        show(widget, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(0, shadowOf(alarm.operation).getRequestCode());
        TestSupport.use("com.example.alpha", System.currentTimeMillis() - 50 * MIN, 30 * MIN);
        TestSupport.unlock(1);
        // Runs the alarm's own saved intent through the widget, as the alarm would when it fires.
        view = show(widget, shadowOf(alarm.operation).getSavedIntent());
        assertEquals("4x", TestSupport.text(view, R.id.unlock_suffix));
        // 45 + 30 = 75 minutes is shown as "1h 15m", now 15 minutes beyond the 60-minute goal, and
        // the unlock count is 3 + 1 = 4.
        assertEquals("1h 15m", TestSupport.text(view, R.id.minute));
        assertEquals("15 mins beyond 60 mins", TestSupport.text(view, R.id.progress_description));
        // the last widget removed cancels it
        widget.onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        // Once the last widget is disabled, no alarm is left scheduled.
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
