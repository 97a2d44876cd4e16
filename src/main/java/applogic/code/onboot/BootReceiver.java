package applogic.code.onboot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.media.AppUtils;

/**
 * Receives boot / quickboot broadcast intents and requests a restart
 * of the monitoring service.
 *
 * <p>Handles three boot intents:
 * <ul>
 *   <li>{@link Intent#ACTION_BOOT_COMPLETED}</li>
 *   <li>{@code android.intent.action.QUICKBOOT_POWERON}</li>
 *   <li>{@code com.htc.intent.action.QUICKBOOT_POWERON}</li>
 * </ul>
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // Accepts the standard boot action and two quickboot variants. Any other action,
            // including null, is only logged.
            if (Intent.ACTION_BOOT_COMPLETED.equals(action)
                    || "android.intent.action.QUICKBOOT_POWERON".equals(action)
                    || "com.htc.intent.action.QUICKBOOT_POWERON".equals(action)) {

                // The restart is requested before logging. The catch keeps any failure from
                // escaping onReceive.
                AppUtils.restartMonitoringService(context, true);

                AppUtils.logEvent("Boot Receiver", "Message", "Boot completed");
            } else {
                AppUtils.logEvent("Boot Receiver",
                        "Error",
                        "Intent Action is: " + (action == null ? "NULL" : action));
            }
        } catch (Exception ignore) {
            // Never crash the process from a broadcast.
        }
    }
}
