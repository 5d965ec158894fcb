/*
 * Posts the week's usage report as a notification when the weekly report preference is on.
 * showWeeklyReport adds up totalUsageTime over AppUsageUtil's weekly list and unlock counts over
 * TimeUtil's week day keys, picks a random quote, fills a collapsed and an expanded custom layout,
 * and posts under id 1 on channel "your_hour_channel_01". DailyReportReceiver uses the same id and
 * channel, so either report replaces the other. Tapping it opens WeekReportActivity.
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
import java.util.Collections;
import java.util.List;
import java.util.Random;

import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.Util.TimeUtil;
import vector.media.appusagemanagetrack.app.fragment.WeekReportActivity;
import vector.media.appusagemanagetrack.app.pojo.DailyUsageInfo;
import vector.media.appusagemanagetrack.app.pojo.UsageCounter;

public class WeeklyReportReceiver extends BroadcastReceiver {

    public void showWeeklyReport(Context context) {

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(context, WeekReportActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing PendingIntent for this
        // activity; this intent carries no extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder;

        String[] addictions = context.getResources().getStringArray(R.array.addiction_quotes);

        List<String> addictionList = Arrays.asList(addictions);

        Random random = new Random();
        // Picks a uniform index below the array length; an empty addiction_quotes array would make
        // nextInt throw.
        String randomSymptom = addictionList.get(random.nextInt(addictionList.size()));

        String channelId = "your_hour_channel_01";

        RemoteViews expandedView = new RemoteViews(context.getPackageName(), R.layout.notification_custom_expanded_layout);
        expandedView.setTextViewText(R.id.center_text, randomSymptom);

        List<DailyUsageInfo> weeklyUsage = AppUsageUtil.getWeeklyAppUsage(context);

        // An empty weekly list leaves the total at 0, which then reads as zero usage in the text.
        long weeklyUsageTime = 0;
        for (DailyUsageInfo dailyUsageInfo : weeklyUsage) {
            weeklyUsageTime += dailyUsageInfo.totalUsageTime;
        }
        List<String> weekDayKeys = TimeUtil.getWeekDayKeys();
        // Collections.reverse changes this list in place, and the reversed order is what
        // loadWeekUnlocks receives.
        Collections.reverse(weekDayKeys);
        List<UsageCounter> usageCounters = TimeUtil.loadWeekUnlocks(context, weekDayKeys);
        // A long total holds the sum of the int counters; for example seven daily counts of 40
        // give 280.
        long unlockCount = 0;
        // The loop runs once per day key and reads counter i, so loadWeekUnlocks must return at
        // least as many counters as there are keys.
        for (int i = 0; i < weekDayKeys.size(); i++) {
            unlockCount += usageCounters.get(i).getUnlockCount();
        }

        // This text formats the duration with TimeUtil.formatDuration, while the daily report uses
        // UsageTimeUtil.formatDuration.
        String usage = "Usage Time of the week is " + TimeUtil.formatDuration(weeklyUsageTime) + " & Total Unlock Count of Week is " + unlockCount;

        expandedView.setTextViewText(R.id.description, usage);

        RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.notification_custom_layout);
        notificationView.setImageViewResource(R.id.image, R.mipmap.ic_launcher);
        notificationView.setTextViewText(R.id.title, context.getResources().getString(R.string.app_name));
        notificationView.setTextViewText(R.id.notif_time, TimeUtil.getNotifTime());
        notificationView.setTextViewText(R.id.description, "Your Last Week Usage Report & Top Used Apps");


        mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setColor(context.getResources().getColor(R.color.colorAccent))
                .setContentIntent(pendingIntent)
                .setChannelId(channelId)
                .setPriority(Notification.PRIORITY_MAX)
                .setCustomContentView(notificationView);

        final Notification notification = mBuilder.build();
        // FLAG_AUTO_CANCEL removes the notification once tapped; bigContentView supplies the
        // custom expanded layout.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.bigContentView = expandedView;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;


        // The usage sums and layouts are already built here; with no NotificationManager nothing
        // is posted.
        if (mNotificationManager == null) {
            return;
        }

        // On Android O and later a channel is required; creating an existing channel again does
        // not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "YourHourNotif", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channel);
            // Id 1 is shared with the daily report, so posting this replaces a daily notification
            // still shown.
            mNotificationManager.notify(1, notification);
        } else {
            mNotificationManager.notify(1, notification);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A disabled weekly report stops here, before the week's usage is loaded.
        if (!PrefsUtil.isWeeklyReportEnabled(context)) {
            return;
        }
        showWeeklyReport(context);
    }
}
