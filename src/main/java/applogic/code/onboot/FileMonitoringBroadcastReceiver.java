/*
 * Requests a restart of the monitoring service through AppUtils when the broadcast action equals
 * the one action string it checks, passing false as the second argument where the boot receiver
 * passes true. Any other action, including null, is only logged as an error.
 */
package applogic.code.onboot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.media.AppUtils;

/**
 * Requests a restart of the monitoring service when the
 * {@code com.applogic.code.media.destroyed} broadcast arrives.
 */
public class FileMonitoringBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.applogic.code.media.destroyed".equals(action)) {
            AppUtils.restartMonitoringService(context, false);
            AppUtils.logEvent("FileMonitoringBroadcastReceiver",
                    "Message",
                    "Requesting Service Restart");
        } else {
            AppUtils.logEvent("FileMonitoringBroadcastReceiver",
                    "Error",
                    "Intent Action is: " + (action == null ? "NULL" : action));
        }
    }
}
