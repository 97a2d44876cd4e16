/*
 * Drives the home screen against a seeded device and database, and shares its seeding and lookup
 * helpers with MessageFlowTest through static imports. seed grants listener access, installs two
 * launchable messengers, marks both as chosen and stores five messages one minute apart. list,
 * laidOut and row then idle the main looper, force a layout and find rows by their shown name.
 * follow turns the next started intent into a running activity, so the tests can walk from one
 * screen into the next.
 */
package applogic.code.p004ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.content.pm.*;
import android.os.Looper;
import android.provider.Settings;
import android.view.*;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.db.NotificationDatabaseHelper;
import app.media.AppUtils;
import app.model.MessageItem;
import com.unseenmessenger.deletedmessages.R;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class HomeUITest {

    /**
     * Timestamp of the first seeded message; the home test derives its expected time label from
     * it.
     */
    static long t0;

    /** Listener access, two installed and chosen messengers, their messages stored as the listener does. */
    static void seed() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs AsyncTask work inline, so database loads finish within a looper idle instead of on
        // a background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Writes the secure setting in the package/class form, which lets the app see its own
        // listener as enabled.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/applogic.code.listeners.AppMessagesListener");
        for (String[] p : new String[][]{{"com.whatsapp", "WhatsApp"}, {"org.telegram.messenger", "Telegram"}}) {
            PackageInfo info = new PackageInfo();
            info.packageName = p[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = p[0];
            info.applicationInfo.nonLocalizedLabel = p[1];
            shadowOf(app.getPackageManager()).installPackage(info);
            // Each package needs a MAIN/LAUNCHER activity so the package manager resolves it as a
            // launchable app.
            ComponentName main = new ComponentName(p[0], p[0] + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
        // Only these two packages are chosen, so the "com.other.chat" row below must never surface
        // in lists of chosen apps.
        AppUtils.saveChosenApps(app, "[{\"app_name\":\"WhatsApp\",\"app_package_name\":\"com.whatsapp\"},"
                + "{\"app_name\":\"Telegram\",\"app_package_name\":\"org.telegram.messenger\"}]");
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Keeps every row after today's midnight; unless midnight is under ten minutes away, the
        // last row at t0 + 4 min is still in the past.
        t0 = Math.max(System.currentTimeMillis() - 600_000, midnight + 1000);
        NotificationDatabaseHelper db = new NotificationDatabaseHelper(app);
        String[][] rows = {{"com.whatsapp", "Ann", "Lunch at noon?"}, {"com.whatsapp", "Ann", "This message was deleted"},
                {"com.whatsapp", "Bob", "Call me later"}, {"org.telegram.messenger", "Cara", "Parcel arrived"},
                {"com.other.chat", "Dan", "Not chosen"}};
        for (int i = 0; i < rows.length; i++) {
            // Row i is stamped t0 + i minutes, so Bob (i=2) is WhatsApp's newest message and Ann's
            // newest is the deleted one (i=1).
            db.insertNotification(new MessageItem(rows[i][0], "0", rows[i][1], rows[i][2],
                    String.valueOf(t0 + i * 60_000), String.valueOf(i), "single_message"), app);
        }
        db.close();
    }

    static RecyclerView list(Activity activity, int id) {
        // Idling the main looper first lets posted loads and adapter updates land before the list
        // is measured.
        shadowOf(Looper.getMainLooper()).idle();
        return laidOut(activity.findViewById(id));
    }

    static RecyclerView laidOut(RecyclerView list) {
        // Without an exact measure and layout, the RecyclerView binds no holders and
        // findViewHolderForAdapterPosition returns null; a 1200 by 2400 px box leaves room for
        // every seeded row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 2400);
        return list;
    }

    static View row(RecyclerView list, String name) {
        // Skips items whose view has no contact_name view, and throws an AssertionError if no row
        // carries the name.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View v = list.findViewHolderForAdapterPosition(i).itemView;
            if (v.findViewById(R.id.contact_name) != null && text(v, R.id.contact_name).equals(name)) {
                return v;
            }
        }
        throw new AssertionError("no row " + name);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T follow(Class<T> type) {
        // Asserts that the last started intent targets the expected class, then launches that
        // class with the same intent so its extras reach it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Before
    public void setUp() {
        seed();
    }

    @Test
    public void homeListsEachChosenAppWithItsLastMessageAndOpensItsList() {
        HomeUI home = Robolectric.buildActivity(HomeUI.class).setup().get();
        RecyclerView list = list(home, R.id.messagesHistory);
        // Three rows: one for each chosen app, plus the row at position 0 that MessageFlowTest
        // uses to open the all-apps list.
        assertEquals(3, list.getAdapter().getItemCount());
        View whatsApp = row(list, "WhatsApp");
        assertEquals("Call me later", text(whatsApp, R.id.contact_last_message));
        // WhatsApp's last message is Bob's at t0 + 120000 ms, and its time is shown in the h:mm a
        // form.
        assertEquals(new SimpleDateFormat("h:mm a").format(t0 + 120_000), text(whatsApp, R.id.time_stamp));
        assertEquals("Parcel arrived", text(row(list, "Telegram"), R.id.contact_last_message));

        whatsApp.findViewById(R.id.root).performClick();
        assertEquals("WhatsApp", follow(AppMessageActivity.class).getTitle().toString());
    }

    @Test
    public void menuFitsTheAllAppsViewAndARefreshRequestReloadsOnce() {
        ActivityController<HomeUI> controller = Robolectric.buildActivity(HomeUI.class).setup();
        HomeUI home = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        // On home the media action is visible and delete is hidden.
        assertTrue(menu.findItem(R.id.action_media).isVisible());
        assertFalse(menu.findItem(R.id.action_delete).isVisible());
        home.onOptionsItemSelected(menu.findItem(R.id.action_settings));
        follow(SettingsUI.class);

        // Clearing the store and raising refreshNeeded before pause/resume checks that the resume
        // reloads the list and consumes the flag.
        new NotificationDatabaseHelper(home).clearNotifications();
        HomeUI.refreshNeeded = true;
        controller.pause().resume();
        // After the reload only one row is left, and the empty-state text appears.
        assertEquals(1, list(home, R.id.messagesHistory).getAdapter().getItemCount());
        assertEquals(home.getString(R.string.no_messages_for_common_found), text(home.getWindow().getDecorView(), R.id.empty_messages_info));
        assertFalse(HomeUI.refreshNeeded);
    }
}
