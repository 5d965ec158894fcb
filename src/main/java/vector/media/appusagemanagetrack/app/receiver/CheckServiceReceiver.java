/*
 * Starts FloatingViewService when it is not running and the floating view preference is enabled.
 * The intent's action is never examined, so each broadcast this receiver is given runs the same
 * check.
 */
package vector.media.appusagemanagetrack.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import vector.media.appusagemanagetrack.app.Service.FloatingViewService;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.Util.TimeUtil;

public class CheckServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!TimeUtil.isServiceRunning(FloatingViewService.class, context)) {
            if (PrefsUtil.isFloatingViewEnabled(context)) {
                context.startService(new Intent(context, FloatingViewService.class));
            }
        }
    }
}
