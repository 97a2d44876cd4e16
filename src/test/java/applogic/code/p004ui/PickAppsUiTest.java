/*
 * Robolectric tests for the app-picking screen. setUp registers four launchable packages, then
 * each test saves a chosen-apps JSON string, opens PickAppsUi with a sender extra and drives its
 * rows and save button. With no sender, chosen apps lead the list, dragging is checked through the
 * touch-helper callback, and saving stores the new order and starts HomeUI. With sender
 * "settings", a saved package that is not installed cannot be turned on, and saving toasts without
 * starting anything.
 */
package applogic.code.p004ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.pm.*;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.media.AppUtils;
import app.messages.ui.SelectAppsAdapter;
import app.model.AppInfo;

import com.unseenmessenger.deletedmessages.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PickAppsUiTest {

    /**
     * One chosen-app entry, used both to seed and to match the saved string, so its key order must
     * equal what the screen writes.
     */
    private static final String TELEGRAM = "{\"app_name\":\"Telegram\",\"app_package_name\":\"org.telegram.messenger\"}";
    private final Application app = RuntimeEnvironment.getApplication();
    private PickAppsUi activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        // Runs any AsyncTask inline on the calling thread, so loading finishes before the
        // assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        install("org.telegram.messenger", "Telegram");
        install("com.whatsapp", "WhatsApp");
        install("com.example.notes", "Notes");
        // The label is lower-case: a case-sensitive label sort would put it after "Notes", which
        // the ordering assertion in the first test rules out.
        install("com.example.alarm", "alarm");
        // Reset because it is static; both tests assert that saving sets it.
        HomeUI.refreshNeeded = false;
    }

    @Test
    public void fromConfigurationListsChosenMessengersThenOthersAndSavesDraggedOrder() throws Exception {
        open("[" + TELEGRAM + "]", null);
        List<String> packages = new ArrayList<>();
        for (AppInfo info : adapter().getApps()) packages.add(info.getPackageName());
        // The only chosen app leads, and WhatsApp comes ahead of the two other installed apps.
        assertEquals(List.of("org.telegram.messenger", "com.whatsapp"), packages.subList(0, 2));
        // The chosen entry is not listed a second time as an installed app.
        assertEquals(0, packages.lastIndexOf("org.telegram.messenger"));
        assertTrue(packages.indexOf("com.example.alarm") < packages.indexOf("com.example.notes"));

        // ItemTouchHelper keeps its callback in a private field, and attachToRecyclerView
        // registers the helper as an item decoration, hence index 0 below.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(0));
        row(1).performLongClick();
        // A long press alone leaves dragging off; the tap that follows turns it on.
        assertFalse(drag.isLongPressDragEnabled());
        row(1).performClick();
        assertTrue(drag.isLongPressDragEnabled());
        // Moving row 1 onto row 0 puts WhatsApp above Telegram; true means the move was accepted.
        assertTrue(drag.onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0)));

        activity.findViewById(R.id.button_selected_apps).performClick();
        // WhatsApp, not chosen when the screen opened, is saved after the taps on its row, first
        // because of the drag; the other apps stay out.
        assertEquals("[{\"app_name\":\"WhatsApp\",\"app_package_name\":\"com.whatsapp\"}," + TELEGRAM + "]", saved());
        assertEquals(HomeUI.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(HomeUI.refreshNeeded);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fromSettingsAnUninstalledAppCanOnlyBeDroppedAndSavingToasts() {
        // The package that is not installed sorts first and shows "App not installed" where its
        // package name would be.
        open("[" + TELEGRAM + ",{\"app_name\":\"Gone\",\"app_package_name\":\"com.gone.app\"}]", "settings");
        AppInfo gone = adapter().getApps().get(0);
        assertEquals("App not installed", gone.getPackageName());
        row(0).performClick();
        row(0).performClick();
        assertFalse(gone.isSelected());
        // Two taps still leave it unselected and the last one toasts, so tapping never turns this
        // entry on.
        assertEquals("Install this app before selecting it", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.button_selected_apps).performClick();
        assertEquals("[" + TELEGRAM + "]", saved());
        assertEquals("App list updated", ShadowToast.getTextOfLatestToast());
        // From settings nothing is started, yet the home refresh flag is still set.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(HomeUI.refreshNeeded);
    }

    /**
     * The JSON is saved before the activity is built so the screen can read it during setup.
     * Idling afterwards runs any work posted during setup before the list is read.
     */
    private void open(String chosen, String sender) {
        AppUtils.saveChosenApps(app, chosen);
        Intent intent = new Intent(app, PickAppsUi.class).putExtra("sender", sender);
        activity = Robolectric.buildActivity(PickAppsUi.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.select_apps_recycler_view);
    }

    private SelectAppsAdapter adapter() {
        return (SelectAppsAdapter) list.getAdapter();
    }

    /**
     * Needs a bound view holder, so it throws for positions not laid out; the tests use only 0 and
     * 1.
     */
    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.selected_apps_main_layout);
    }

    /**
     * Null when nothing has been saved under chosen_apps.
     */
    private String saved() {
        return app.getSharedPreferences(app.getString(R.string.sp_app_values), 0).getString("chosen_apps", null);
    }

    /**
     * Gives the package a label and a launcher activity named Main, so it answers both package
     * lookups and queries for launchable activities.
     */
    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ComponentName main = pm.addActivityIfNotPresent(new ComponentName(packageName, "Main")).getComponentName();
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }
}
