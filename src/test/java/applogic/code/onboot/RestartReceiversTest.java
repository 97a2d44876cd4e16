/*
 * Checks the restart path for MediaMonitoring: a BOOT_COMPLETED broadcast starts the service, and
 * destroying the service restarts it only when the saved last restart time is more than five
 * minutes old. monitoringStarted drains Robolectric's queue of started services, so each check
 * sees only the starts made since the previous check.
 */
package applogic.code.onboot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.media.AppUtils;
import applogic.code.providers.MediaMonitoring;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RestartReceiversTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootStartsServiceAndDestroyedOneRestartsAfterFiveMinutes() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(monitoringStarted());

        // Four minutes ago is inside the five-minute window, so destroying the service must not
        // start it; six minutes ago is outside the window, so the next destroy must start it.
        AppUtils.saveLastRestartTime(app, System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(4));
        Robolectric.buildService(MediaMonitoring.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(monitoringStarted());

        AppUtils.saveLastRestartTime(app, System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(6));
        Robolectric.buildService(MediaMonitoring.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(monitoringStarted());
    }

    private boolean monitoringStarted() {
        boolean started = false;
        // Keeps draining after a match, so leftover intents cannot carry over into the next check.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            started |= intent.getComponent().getClassName().equals(MediaMonitoring.class.getName());
        }
        return started;
    }
}
