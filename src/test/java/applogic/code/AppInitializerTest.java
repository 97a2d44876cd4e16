/*
 * Boots the application class under Robolectric with native graphics. It checks that startup sets
 * a monospace typeface on the settings text and creates the job manager. It then checks that a
 * return from the background asks for an app-open ad on SettingsUI but not on
 * NotificationPermissionUI. Ad requests are counted through the adListener hook: the test expects
 * each load to fail, so every onAdFailed call marks one request.
 */
package applogic.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import applogic.code.p004ui.NotificationPermissionUI;
import applogic.code.p004ui.SettingsUI;

import com.evernote.android.job.JobManager;
import com.unseenmessenger.deletedmessages.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppInitializerTest {

    private final AppInitializer app = (AppInitializer) RuntimeEnvironment.getApplication();
    private int failedLoads;

    /**
     * Sends ON_STOP and then ON_RESUME to the process lifecycle so the app sees a return to the
     * foreground, then idles the main looper so the work this posts runs before the asserts.
     */
    private void toBackgroundAndBack() {
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootSetsFontAndJobsThenListedScreensAskForAnAppOpenAdOnResume() {
        Paint paint = new Paint();
        paint.setTypeface(Typeface.MONOSPACE);
        assertNotEquals(paint.measureText("iiii"), paint.measureText("WWWW"), 0.1f);
        // JobManager.instance() throws unless the manager has already been created, so this line
        // checks that boot set it up.
        JobManager.instance();

        app.adListener = new AppInitializer.AdStateListener() {
            @Override
            public void onAdReady() {
            }

            @Override
            public void onAdFailed() {
                failedLoads++;
            }
        };
        SettingsUI settings = Robolectric.buildActivity(SettingsUI.class).setup().get();
        assertSame(Typeface.MONOSPACE, ((TextView) settings.findViewById(R.id.settings_text)).getTypeface());
        toBackgroundAndBack();
        assertEquals(1, failedLoads);
        assertFalse(settings.isFinishing());
        // No activity was started, so the resume left the user on the settings screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        Robolectric.buildActivity(NotificationPermissionUI.class).setup();
        toBackgroundAndBack();
        // The count stays at 1: resuming over this screen triggers no further ad load.
        assertEquals(1, failedLoads);
    }
}
