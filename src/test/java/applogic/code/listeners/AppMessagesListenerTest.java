/*
 * Feeds StatusBarNotifications straight into AppMessagesListener.onNotificationPosted, then checks
 * which rows reach NotificationDatabaseHelper and which alert the listener posts. setUp registers
 * the listener in the secure setting for notification access, installs three launchable packages
 * and saves two of them as chosen apps, so that posts from the third test the filtering. The tests
 * then read the stored rows, read the posted notifications, or open HomeUI over the same database.
 */
package applogic.code.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.NotificationDatabaseHelper;
import app.media.AppUtils;
import app.model.MessageItem;
import applogic.code.p004ui.HomeUI;
import applogic.code.p004ui.SplashUI;

import com.unseenmessenger.deletedmessages.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AppMessagesListenerTest {

    private static final String WHATSAPP = "com.whatsapp";
    private static final String TELEGRAM = "org.telegram.messenger";

    private final Application app = RuntimeEnvironment.getApplication();
    private AppMessagesListener listener;
    /**
     * Incremented before every post, so each notification gets a unique id and a strictly later
     * post time.
     */
    private int nextId;

    @Before
    public void setUp() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, AppMessagesListener.class).flattenToString());
        install(WHATSAPP, "WhatsApp");
        install(TELEGRAM, "Telegram");
        install("com.example.other", "Other");
        // Only WHATSAPP and TELEGRAM are saved as chosen; com.example.other stays installed but
        // unchosen.
        AppUtils.saveChosenApps(app, "[{\"app_name\":\"WhatsApp\",\"app_package_name\":\"com.whatsapp\"},"
                + "{\"app_name\":\"Telegram\",\"app_package_name\":\"org.telegram.messenger\"}]");
        // create() runs the service's onCreate without a system binding, so the tests call the
        // listener directly.
        listener = Robolectric.buildService(AppMessagesListener.class).create().get();
    }

    @Test
    public void telegramMessageIsStoredAndListedOnHome() {
        post(TELEGRAM, null, builder("Alice", "See you at 8"));

        List<MessageItem> rows = storedRows();
        assertEquals(1, rows.size());
        assertEquals(TELEGRAM, rows.get(0).getPackageName());
        assertEquals("Alice", rows.get(0).getTitle());
        assertEquals("See you at 8", rows.get(0).getMessage());

        // Makes AsyncTasks run inline, so any loading HomeUI does through them finishes before the
        // list is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HomeUI home = Robolectric.buildActivity(HomeUI.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.messagesHistory);
        // One stored row gives 2 adapter items, with the message at position 1; the row shows the
        // package label given in install, not the sender's title.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Telegram", ((TextView) row.itemView.findViewById(R.id.contact_name)).getText().toString());
        assertEquals("See you at 8", ((TextView) row.itemView.findViewById(R.id.contact_last_message)).getText().toString());
    }

    @Test
    public void whatsAppChatsAreStoredWithSenderAndGroup() {
        // The two posts differ in tag and in the group post's conversation title; the expected
        // rows show "Family (3 messages): Ann" split into the title Family and the message "Ann :
        // Dinner at 7".
        post(WHATSAPP, "4915112345@s.whatsapp.net", builder("Bob", "Hi there").setSortKey("1"));
        Bundle group = new Bundle();
        group.putString(Notification.EXTRA_CONVERSATION_TITLE, "Family (3 messages)");
        post(WHATSAPP, "4915112345-1600000000@g.us",
                builder("Family (3 messages): Ann", "Dinner at 7").setSortKey("1").addExtras(group));

        List<MessageItem> rows = storedRows();
        assertEquals(2, rows.size());
        // The order of rows read from the database is not asserted, so each row is picked by its
        // title.
        MessageItem single = rows.get(0).getTitle().equals("Bob") ? rows.get(0) : rows.get(1);
        MessageItem inGroup = rows.get(0) == single ? rows.get(1) : rows.get(0);
        assertEquals("Hi there", single.getMessage());
        assertEquals("single_message", single.getStatus());
        assertEquals("Family", inGroup.getTitle());
        assertEquals("Ann : Dinner at 7", inGroup.getMessage());
        assertEquals("groud_message", inGroup.getStatus());
    }

    @Test
    public void ongoingUnchosenAndUntitledNotificationsAreNotStored() {
        // Three posts that must each be rejected: an ongoing one, one from the unchosen package,
        // and one with text but no title.
        post(TELEGRAM, null, builder("Alice", "Uploading").setOngoing(true));
        post("com.example.other", null, builder("Carol", "Hello"));
        post(TELEGRAM, null, new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentText("No title here"));

        assertTrue(storedRows().isEmpty());
    }

    @Test
    public void deletedWhatsAppMessageRaisesAlertOpeningSplash() {
        Bundle group = new Bundle();
        group.putBoolean(Notification.EXTRA_IS_GROUP_CONVERSATION, true);
        post(WHATSAPP, "4915112345-1600000000@g.us",
                builder("Family: Ann", "This message was deleted").setSortKey("1").addExtras(group));
        // With EXTRA_IS_GROUP_CONVERSATION set, the title "Family: Ann" gives Ann as the sender
        // and Family as the group in the alert title.
        assertEquals("Ann deleted a message in Family", latestAlert().extras.getString(Notification.EXTRA_TITLE));

        post(WHATSAPP, "4915112345@s.whatsapp.net", builder("Bob", "This message was deleted").setSortKey("1"));
        // latestAlert asserts exactly one posted notification, so after this second deletion the
        // manager still holds a single alert.
        Notification alert = latestAlert();
        assertEquals("Deleted messages", alert.getChannelId());
        assertEquals("Bob deleted a message", alert.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A message was deleted in WhatsApp. Tap to read it.",
                alert.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The alert's PendingIntent is unwrapped to its saved intent to check that tapping it
        // opens SplashUI.
        Intent tap = shadowOf(alert.contentIntent).getSavedIntent();
        assertEquals(new ComponentName(app, SplashUI.class), tap.getComponent());
    }

    /**
     * Fails unless exactly one notification has been posted, then returns that notification.
     */
    private Notification latestAlert() {
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    /**
     * Channel "c" and the stock icon are just what Notification.Builder needs in order to build;
     * the tests vary only the title, text and extras.
     */
    private Notification.Builder builder(String title, String text) {
        return new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title).setContentText(text);
    }

    /**
     * Wraps the notification as the system would deliver it: the package serves as both package
     * and op package, the user is this process's user, and the post time is now plus nextId.
     */
    private void post(String packageName, String tag, Notification.Builder builder) {
        listener.onNotificationPosted(new StatusBarNotification(packageName, packageName, ++nextId, tag,
                0, 0, builder.build(), Process.myUserHandle(), null, System.currentTimeMillis() + nextId));
    }

    /**
     * Both filter arguments are null, and the tests rely on this returning every row; the helper
     * is closed after reading.
     */
    private List<MessageItem> storedRows() {
        NotificationDatabaseHelper db = new NotificationDatabaseHelper(app);
        List<MessageItem> rows = db.getNotifications(app, null, null);
        db.close();
        return rows;
    }

    /**
     * Registers a package with a label and a MAIN/LAUNCHER activity so it appears as a launchable
     * app to package queries; HomeUI shows this label for the package's rows.
     */
    private void install(String packageName, String label) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }
}
