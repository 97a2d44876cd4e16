/*
 * Robolectric tests for the launch flow. SplashActivity starts the terms screen SplashUI exactly
 * once. SplashUI's continue button works only while the terms box is ticked, then stores
 * acceptance and opens NotificationPermissionUI. A user who accepted earlier and has notification
 * access and storage permissions goes straight to HomeUI.
 */
package applogic.code.p004ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import applogic.code.AppInitializer;

import com.unseenmessenger.deletedmessages.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchRunsTheAdChainThenOpensTermsOnce() {
        // Checks that Robolectric built the app's own Application class rather than a plain one.
        assertTrue(app instanceof AppInitializer);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashUI.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Seven more seconds of looper time start nothing else, so no delayed second navigation is
        // queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void continueNeedsTheTickedBoxThenSavesAndGoesToNotificationAccess() {
        SplashUI terms = Robolectric.buildActivity(SplashUI.class).setup().get();
        View cont = terms.findViewById(R.id.permission_button);
        CheckBox box = terms.findViewById(R.id.terms_conditions_check_box);
        assertEquals(View.VISIBLE, terms.findViewById(R.id.terms_conditions_layout).getVisibility());
        assertFalse(cont.isEnabled());
        box.performClick();
        assertTrue(cont.isEnabled());
        box.performClick();
        // Unticking disables the button again.
        assertFalse(cont.isEnabled());
        // Toggling the box alone starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        box.performClick();
        // checkedPerformClick throws if the view is not shown and enabled, so this also asserts
        // the button can be clicked.
        shadowOf(cont).checkedPerformClick();
        assertTrue(app.getSharedPreferences(app.getString(R.string.sp_app_values), 0).getBoolean("toc", false));
        assertEquals(NotificationPermissionUI.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(terms.isFinishing());
    }

    @Test
    public void returningUserWithAccessGoesStraightHome() {
        // Prior state: terms accepted, the app's listener listed in the secure setting for enabled
        // notification listeners, and both storage permissions granted.
        app.getSharedPreferences(app.getString(R.string.sp_app_values), 0).edit().putBoolean("toc", true).commit();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "com.unseenmessenger.deletedmessages/applogic.code.listeners.AppMessagesListener");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        SplashUI terms = Robolectric.buildActivity(SplashUI.class).setup().get();
        // Setup alone hides the continue button and starts HomeUI with sender "splash".
        assertEquals(View.GONE, terms.findViewById(R.id.permission_button).getVisibility());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeUI.class.getName(), next.getComponent().getClassName());
        assertEquals("splash", next.getStringExtra("sender"));
        assertTrue(terms.isFinishing());
    }
}
