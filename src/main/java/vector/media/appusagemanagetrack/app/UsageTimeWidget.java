/*
 * Drives a home-screen widget that shows today's unlock count, usage time and progress against a
 * daily limit. Any broadcast reaching onReceive looks up this provider's widget ids and calls
 * onUpdate, which runs refreshWidget for each id. refreshWidget builds a fresh RemoteViews into
 * the shared views field and starts UpdateTask. When that task finishes on the main thread,
 * updateProgress fills in the time fields on that same views object and pushes it to every
 * instance. onEnabled schedules periodic updates through TimeUtil, and onDisabled cancels the
 * matching alarm.
 */
package vector.media.appusagemanagetrack.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import vector.media.appusagemanagetrack.app.SplashExit.activities.SplashScreen;
import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;
import vector.media.appusagemanagetrack.app.Util.DateFormatUtil;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.Util.TimeUtil;

/*
* Implementation of App Widget functionality.
*/
public class UsageTimeWidget extends AppWidgetProvider {
    /**
     * Shared between refreshWidget and updateProgress, so updateProgress must run after
     * refreshWidget has assigned it.
     */
    RemoteViews views;

    void refreshWidget(Context context){

        // Opens the splash screen when the widget is tapped
        Intent intent = new Intent(context, SplashScreen.class);


        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
        // Get the layout for the App Widget and attach an on-click listener
        views = new RemoteViews(context.getPackageName(), R.layout.usage_time_widget);
        views.setOnClickPendingIntent(R.id.total_usage_relativeLayout, pIntent);

        int unlockCount = PrefsUtil.getUnlockCount(context, TimeUtil.getCurrentDate());
        // Shows the count with a suffix, so 5 unlocks appear as "5x".
        views.setTextViewText(R.id.unlock_suffix, unlockCount + "x");


        // Usage time is computed off the main thread, and the views are only pushed once it
        // completes.
        new UpdateTask(context).execute();
    }

    public  void updateProgress(Context context, long usageTime){
        //progress bar view animator

        int daily_limit_minutes = TimeUtil.toMinutes(PrefsUtil.getDailyLimit(context));
        int thirtyPercent = 30* daily_limit_minutes /100;  //30 percent of daily limit in minutes
        int usage_minute = TimeUtil.toMinutes(usageTime);
        int prog;
        // With a limit of 120 minutes, a usage of 90 gives "30 mins left out of 120 mins", and a
        // usage of 150 gives "30 mins beyond 120 mins".
        if(usage_minute <=daily_limit_minutes){

            prog = daily_limit_minutes -usage_minute;
            views.setTextViewText(R.id.progress_description, prog + " mins left out of " + daily_limit_minutes +" mins");
        }
        else{

            prog= usage_minute - daily_limit_minutes;
            views.setTextViewText(R.id.progress_description, prog+ " mins beyond " + daily_limit_minutes +" mins");
        }

        views.setTextViewText(R.id.minute, DateFormatUtil.formatMinutes(usage_minute));

        // The maximum is the daily limit and the progress is the minutes used, so a usage at the
        // limit shows a full bar.
        views.setProgressBar(R.id.progress, daily_limit_minutes, usage_minute, false);
        // Instruct the widget manager to update the widget
        AppWidgetManager  appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName widget = new ComponentName(context, UsageTimeWidget.class);
        // Updating by ComponentName pushes the same views to every instance of this widget, not to
        // a single id.
        appWidgetManager.updateAppWidget(widget, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            refreshWidget(context);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Called when the first widget is created
        TimeUtil.scheduleUpdates(context);

        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {

        // The alarm is cancelled only if this PendingIntent equals the scheduled one, which means
        // the same component and request code 0.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, new Intent(context, UsageTimeWidget.class), 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(sender);
        }
        super.onDisabled(context);
    }

    @Override
    public void onReceive(Context context,  Intent intent) {
        // The superclass dispatches the standard widget actions first; the code below then
        // refreshes the widget for every intent, including alarm broadcasts.
        super.onReceive(context, intent);

        final AppWidgetManager mgr = AppWidgetManager.getInstance(context.getApplicationContext());
        ComponentName cm = new ComponentName(context.getApplicationContext(), UsageTimeWidget.class);

        final int[] appIds = mgr.getAppWidgetIds(cm);

        // If no widget is placed, the broadcast is ignored.
        if (appIds != null && appIds.length > 0) {
            this.onUpdate(context, mgr, appIds);
        }
    }

    /**
     * Computes today's usage time in the background and shows it on the widget.
     */
    public class UpdateTask extends AsyncTask<Void, Void, Long> {
        private Context context;

        UpdateTask(Context context) {
            this.context = context;
        }

        @Override
        protected Long doInBackground(Void... params) {
            // Runs on a background thread and sums the durations of today's usage entries.
            return vector.media.appusagemanagetrack.app.pojo.AppUsageEntry.sumUsage(context, AppUsageUtil.getTodayUsage(context));

        }

        @Override
        protected void onPostExecute(Long usageTime) {
            super.onPostExecute(usageTime);
            // Runs on the main thread and writes into the views field left by the refreshWidget
            // call that started this task.
            updateProgress(context, usageTime);
        }
    }
}
