/*
 * Calls PrefsUtil.handleUnlock when the device is unlocked (ACTION_USER_PRESENT) or has finished
 * booting; other actions only reach the log line.
 */
package vector.media.appusagemanagetrack.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import vector.media.appusagemanagetrack.app.Util.PrefsUtil;

public class LockBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        boolean reboot = intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED);
        boolean unlock = intent.getAction().equals(Intent.ACTION_USER_PRESENT);

        // This log line runs for every action, before the action is checked.
        Log.e("test", "onReceive");
        if (unlock || reboot) {
            PrefsUtil.handleUnlock(context);
        }
    }
}
