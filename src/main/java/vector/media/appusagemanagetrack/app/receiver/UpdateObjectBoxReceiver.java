/*
 * Does the daily rollover work: stores yesterday's usage through DailyUsageSaver, refreshes usage
 * data, restarts FloatingViewService when it is stopped and enabled, then empties the
 * "systemAlertDialogDontShow" preference file. The intent itself is never read.
 */
package vector.media.appusagemanagetrack.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import vector.media.appusagemanagetrack.app.Service.FloatingViewService;
import vector.media.appusagemanagetrack.app.Util.DailyUsageSaver;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.Util.TimeUtil;
import vector.media.appusagemanagetrack.app.Util.UsageTimeUtil;

public class UpdateObjectBoxReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        DailyUsageSaver.saveYesterdayUsage(context);

        UsageTimeUtil.refreshUsage(context);

        // The same restart check CheckServiceReceiver makes: start the service only when it is not
        // running and the floating view is enabled.
        if (!TimeUtil.isServiceRunning(FloatingViewService.class, context)) {
            if (PrefsUtil.isFloatingViewEnabled(context)) {
                context.startService(new Intent(context, FloatingViewService.class));
            }
        }
        SharedPreferences preferences = context.getSharedPreferences("systemAlertDialogDontShow", Context.MODE_PRIVATE);
        // clear() drops every entry in this preference file, and apply() writes that
        // asynchronously, so each time this receiver runs those choices start over.
        preferences.edit().clear().apply();
    }
}
