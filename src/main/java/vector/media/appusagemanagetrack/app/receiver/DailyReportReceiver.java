/*
 * Posts today's usage report as a notification when the daily report preference is on.
 * showDailyReport reads today's unlock count and total usage time, picks a random quote, fills a
 * collapsed and an expanded custom layout, and sends a notification whose tap opens
 * DailyReportActivity with the usage time as an extra. It posts under id 1 on channel
 * "your_hour_channel_01", the same pair WeeklyReportReceiver uses, so either report replaces the
 * other.
 */
package vector.media.appusagemanagetrack.app.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.Util.TimeUtil;
import vector.media.appusagemanagetrack.app.Util.UsageTimeUtil;
import vector.media.appusagemanagetrack.app.fragment.DailyReportActivity;

public class DailyReportReceiver extends BroadcastReceiver {

    public void showDailyReport(Context context) {

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The unlock count is looked up in preferences under today's records key from TimeUtil.
        int unlockCount = PrefsUtil.getUnlockCount(context, TimeUtil.getTodayRecords());
        long usageTime = UsageTimeUtil.getTotalUsageTime(context);

        Intent notificationIntent = new Intent(context, DailyReportActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The activity receives the same usage value that the notification text shows, so it does
        // not need to compute it again.
        notificationIntent.putExtra("totalUsageTime", usageTime);

        // With request code 0 and FLAG_UPDATE_CURRENT, an existing PendingIntent for this activity
        // is reused and its extras are replaced, so the latest totalUsageTime is the one
        // delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder;

        String[] addictions = context.getResources().getStringArray(R.array.addiction_quotes);

        List<String> addictionList = Arrays.asList(addictions);

        Random random = new Random();
        // nextInt(size) picks an index from 0 to size minus 1; with 10 quotes, one of indexes 0 to
        // 9. An empty addiction_quotes array would make nextInt throw.
        String randomSymptom = addictionList.get(random.nextInt(addictionList.size()));

        String channelId = "your_hour_channel_01";

        RemoteViews expandedView = new RemoteViews(context.getPackageName(), R.layout.notification_custom_expanded_layout);
        expandedView.setTextViewText(R.id.center_text, randomSymptom);
        // Only the expanded view shows the usage time and unlock count; the collapsed view gets
        // fixed text.
        String usage = "Today You've Used your Phone " + UsageTimeUtil.formatDuration(usageTime) + " Time & Unlock Count is " + unlockCount;
        expandedView.setTextViewText(R.id.description, usage);

        RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.notification_custom_layout);
        notificationView.setImageViewResource(R.id.image, R.mipmap.ic_launcher);
        notificationView.setTextViewText(R.id.title, context.getResources().getString(R.string.app_name));
        notificationView.setTextViewText(R.id.notif_time, TimeUtil.getNotifTime());
        notificationView.setTextViewText(R.id.description, "Your Today's Usage Report & Top Used Apps");


        mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setColor(context.getResources().getColor(R.color.colorAccent))
                .setContentIntent(pendingIntent)
                .setChannelId(channelId)
                .setPriority(Notification.PRIORITY_MAX)
                .setCustomContentView(notificationView);

        final Notification notification = mBuilder.build();
        // FLAG_AUTO_CANCEL removes the notification once tapped, and bigContentView is set on the
        // built notification to use the custom expanded layout.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.bigContentView = expandedView;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;


        // Everything is already built by this point; with no NotificationManager the method just
        // returns and nothing is posted.
        if (mNotificationManager == null) {
            return;
        }
        // On Android O and later a notification needs a channel; creating one that already exists
        // does not change its importance, so calling this for each report is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "YourHourNotif", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channel);
            // The fixed id 1 means a new daily report replaces the previous one, and the weekly
            // report too.
            mNotificationManager.notify(1, notification);
        } else {
            mNotificationManager.notify(1, notification);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A disabled daily report stops here, before any usage data is read.
        if (!PrefsUtil.isDailyReportEnabled(context)) {
            return;
        }
        showDailyReport(context);
    }
}
