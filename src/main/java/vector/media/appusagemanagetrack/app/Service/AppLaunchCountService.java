/*
 * Runs as a started, unbound service that hands a listener, one hour in milliseconds and itself to
 * a_2 through chained a calls. Each time the listener's callback runs, it reads the stored daily
 * unlock goal and today's stored unlock count. It then calls showNotification with near-goal or
 * over-goal text. That method builds a notification from custom collapsed and expanded layouts
 * with a random quote, and a tap opens MainActivity.
 */
package vector.media.appusagemanagetrack.app.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import ha.a_2;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.Util.TimeUtil;
import vector.media.appusagemanagetrack.app.activity.MainActivity;

/**
 * Checks the daily phone unlock count every hour and notifies
 * when it nears or exceeds the set goal.
 */

public class AppLaunchCountService extends Service {

    /**
     * Posts under the fixed id 1, so each new notice replaces the previous one instead of
     * stacking. From API 26 the channel is created first under the same id given to the builder,
     * because a notification on a missing channel is not shown.
     */
    public void showNotification(String importantDescription, String shortDescription) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        //Create an Intent for the Activity you want to start
        Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
        // MainActivity opens in a fresh task that replaces any existing one.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, 0);


        // Usual fixed Negative Titles
        List<String> quoteList = Arrays.asList(getResources().getStringArray(R.array.negative_quotes));
        // The quote array must be non-empty, since nextInt(0) throws.
        String randomStringResult = quoteList.get(new Random().nextInt(quoteList.size()));

        // Using RemoteViews to bind custom layouts into Notification
        RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.notification_custom_expanded_layout);

        expandedView.setTextViewText(R.id.center_text, randomStringResult);

        expandedView.setTextViewText(R.id.description, importantDescription);


        RemoteViews collapsedView = new RemoteViews(getPackageName(), R.layout.notification_custom_layout);

        collapsedView.setImageViewResource(R.id.image, R.mipmap.ic_launcher);

        collapsedView.setTextViewText(R.id.title, getResources().getString(R.string.app_name));
        collapsedView.setTextViewText(R.id.notif_time, TimeUtil.getCurrentTime());

        collapsedView.setTextViewText(R.id.description, shortDescription);

        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setColor(getResources().getColor(R.color.colorAccent))
                .setContentIntent(pendingIntent)
                .setChannelId("your_hour_channel_01")
                .setPriority(Notification.PRIORITY_MAX)
                .setCustomContentView(collapsedView)
                .build();

        // Auto-cancel removes the notice once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The expanded layout is set on the built notification directly, alongside the builder's
        // collapsed view.
        notification.bigContentView = expandedView;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;

        // Without a notification manager nothing is posted, though the notification was already
        // built.
        if (notificationManager == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
            NotificationChannel notificationChannel = new NotificationChannel("your_hour_channel_01", "YourHourNotif", importance);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.notify(1, notification);
        } else {
            notificationManager.notify(1, notification);
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        a_2 reader = new a_2();
        a_2.a_3 foregroundAppListener = new a_2.a_3() {
            @Override
            public void a(String packageName) {

                // Read on every callback, so a changed goal applies from the next check.
                long currentGoal = PrefsUtil.getUnlockCountGoal(getApplicationContext());

                // Integer maths: a goal of 50 gives 50 - 1500/100 = 35, so 35 to 50 unlocks warn
                // and 51 or more reports a breach; a goal of 33 gives 33 - 9 = 24.
                int warningLimit = (int) (currentGoal - (30 * currentGoal / 100));

                int currentUsage = PrefsUtil.getUnlockCount(getApplicationContext(), TimeUtil.getCurrentDate());

                // The near-goal notice fires on every check from warningLimit up to the goal, so a
                // count that passes warningLimit between checks is still warned.
                if (currentUsage >= warningLimit && currentUsage <= currentGoal) {

                    String importantDescription = "Go Slow from Here! You're Near to Your Set Goal Value for Daily Phone Unlock Count. " +
                            "Till Now you've Unlocked your Phone " + currentUsage + " times \"";

                    String shortDescription = "You're Near to Your Goal Value of Daily Unlock Count!";

                    // Send notification for extreme criteria
                    showNotification(importantDescription, shortDescription);

                } else if (currentUsage > currentGoal) {

                    String importantDescription = "Alas! You've Crossed Your Set Goal Value of Daily Unlock Count." +
                            "Today You've Checked your Phone " + currentUsage + " times \"";

                    String shortDescription = "You've Breached Your Goal Value of Daily Unlock Count!";

                    // Send notification for extreme criteria
                    showNotification(importantDescription, shortDescription);
                }

            }
        };

        // Listener, then one hour in milliseconds, then this service, in that order.
        reader.a(foregroundAppListener)
                .a((int) TimeUnit.HOURS.toMillis(1))
                .a(this);
    }
}
