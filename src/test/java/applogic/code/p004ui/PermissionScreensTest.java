/*
 * Steps through the notification-access and storage permission screens. It checks each screen's
 * heading and what its button launches, then feeds back results so the screen re-checks access.
 * The storage grant goes through Dexter, whose own activity the test runs by hand. After access is
 * confirmed, notification leads to storage and storage leads back to notification, each finishing
 * itself.
 */
package applogic.code.p004ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import com.unseenmessenger.deletedmessages.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionScreensTest {

    /**
     * Both storage permissions, in the order Dexter's result array follows.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    private static String heading(Activity activity) {
        return ((TextView) activity.findViewById(R.id.permission_about_heading)).getText().toString();
    }

    private String nextScreen() {
        // Reads the class of the next started activity and consumes that intent.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private void answerDexter(int result) {
        // Dexter asks for permissions by starting its own activity; the test builds it from that
        // intent and answers for it.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), request.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        // Granting in the shadow first keeps later permission checks consistent with the reported
        // result.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(STORAGE);
        dexter.onRequestPermissionsResult(42, STORAGE, new int[]{result, result});
    }

    @Test
    public void notificationAccessOpensListenerSettingsThenContinuesOnceGranted() {
        NotificationPermissionUI screen = Robolectric.buildActivity(NotificationPermissionUI.class).setup().get();
        assertEquals(app.getString(R.string.notification_access_permission_heading), heading(screen));
        screen.findViewById(R.id.permission_button).performClick();
        // The button starts the listener settings for a result, with request code 734.
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, settings.intent.getAction());
        assertEquals(734, settings.requestCode);

        // A colon-separated list holding another app's listener as well, so the screen has to find
        // its own entry among several.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "com.other.app/com.other.app.Listener:com.unseenmessenger.deletedmessages/applogic.code.listeners.AppMessagesListener");
        // Returning from settings makes the screen re-check access and switch to the enabled
        // heading.
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.notification_access_permission_enabled), heading(screen));
        screen.findViewById(R.id.permission_button).performClick();
        assertEquals(StoragePermissionUI.class.getName(), nextScreen());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void storageGrantedThroughDexterContinues() {
        StoragePermissionUI screen = Robolectric.buildActivity(StoragePermissionUI.class).setup().get();
        assertEquals(app.getString(R.string.storage_permission_heading), heading(screen));
        screen.findViewById(R.id.permission_button).performClick();
        answerDexter(PackageManager.PERMISSION_GRANTED);
        // Once granted, the heading changes, and the next tap moves on to the notification screen.
        assertEquals(app.getString(R.string.storag_permission_enabled), heading(screen));
        screen.findViewById(R.id.permission_button).performClick();
        assertEquals(NotificationPermissionUI.class.getName(), nextScreen());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void storagePermanentlyDeniedOpensAppSettingsAndRecoversThere() {
        StoragePermissionUI screen = Robolectric.buildActivity(StoragePermissionUI.class).setup().get();
        screen.findViewById(R.id.permission_button).performClick();
        // After this denial the screen shows the permanently-denied heading and its button leads
        // to app settings instead.
        answerDexter(PackageManager.PERMISSION_DENIED);
        assertEquals(app.getString(R.string.storage_permission_permanently_heading), heading(screen));

        screen.findViewById(R.id.permission_button).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The settings intent names this app's package and uses request code 735.
        assertEquals("package:com.unseenmessenger.deletedmessages", settings.intent.getDataString());
        assertEquals(735, settings.requestCode);

        // A cancelled return without a grant leaves the heading as it was.
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.storage_permission_permanently_heading), heading(screen));
        shadowOf(app).grantPermissions(STORAGE);
        // The same cancelled result now gives the enabled heading, so the screen goes by the
        // actual permission state, not by the result code.
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.storag_permission_enabled), heading(screen));
        screen.findViewById(R.id.permission_button).performClick();
        assertEquals(NotificationPermissionUI.class.getName(), nextScreen());
    }
}
