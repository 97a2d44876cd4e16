/*
 * Robolectric tests for the settings screen, built anew for each test. One test inserts a message,
 * confirms clear-all, and checks that the delete only happens after two more seconds of
 * main-looper time, then sets HomeUI.refreshNeeded and toasts. The other checks SettingsItem
 * attributes (text, icon, divider, hidden arrow) and the intent each row starts, going through a
 * promo dialog's download button where one appears.
 */
package applogic.code.p004ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.db.NotificationDatabaseHelper;
import app.model.MessageItem;

import com.unseenmessenger.deletedmessages.R;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsUITest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance per test, so each test gets its own activity.
     */
    private final SettingsUI activity = Robolectric.buildActivity(SettingsUI.class).setup().get();

    @Test
    public void clearAllRunsAfterTheRewardFallbackAndFlagsHome() {
        NotificationDatabaseHelper db = new NotificationDatabaseHelper(app);
        // One row, so clear-all has something to remove.
        db.insertNotification(new MessageItem("com.whatsapp", "", "Ann", "hi", "1000", "1", "0"), app);
        HomeUI.refreshNeeded = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two idle seconds the ads frame is expected hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.adsFrame).getVisibility());

        activity.findViewById(R.id.settings_clearmessage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.position).performClick();
        // Confirming through the dialog's view with id position does not delete at once; one row
        // remains.
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "unseenmessenger"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Only after two more seconds of main-looper time are the rows gone.
        assertEquals(0, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "unseenmessenger"));
        assertTrue(HomeUI.refreshNeeded);
        assertEquals("All messages deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsShowTheirAttributesAndOpenTheirTargets() {
        View clear = activity.findViewById(R.id.settings_clearmessage);
        assertEquals("Clear all messages", ((TextView) clear.findViewById(R.id.settings_text)).getText().toString());
        assertEquals(R.drawable.ic_trash, shadowOf(((ImageView) clear.findViewById(R.id.settings_icon)).getDrawable()).getCreatedFromResId());
        // INVISIBLE rather than GONE, so the divider still keeps its space in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.pressControliOS).findViewById(R.id.divider_line).getVisibility());
        // Built directly from an attribute set to show that hideArrow="true" removes the arrow as
        // GONE.
        View noArrow = new SettingsItem(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.hideArrow, "true").build());
        assertEquals(View.GONE, noArrow.findViewById(R.id.arrowImage).getVisibility());

        activity.findViewById(R.id.settings_selectapp).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(PickAppsUi.class.getName(), pick.getComponent().getClassName());
        // The sender extra tells the picker it came from settings, which PickAppsUiTest shows
        // changes what saving does.
        assertEquals("settings", pick.getStringExtra("sender"));
        Map<Integer, String> targets = Map.of(
                R.id.tv_more_app, "market://search?q=pub:Example+Apps",
                R.id.tv_policy, "https://policy.example",
                R.id.tv_rate, "market://details?id=" + app.getPackageName(),
                R.id.launcherios, "market://details?id=com.ioslauncher.homeios",
                R.id.lockscreenios, "market://details?id=com.notificationsios.lockscreenios",
                R.id.pressAssitiOS, "market://details?id=com.assistivetouch.ios",
                R.id.pressControliOS, "market://details?id=com.appleios.controlcenter");
        // Some rows show a promo dialog first. It is found by comparing the latest dialog before
        // and after the click, and its download button must dismiss it before the intent is
        // checked. This also works with Map.of's unspecified iteration order.
        for (Map.Entry<Integer, String> target : targets.entrySet()) {
            Dialog before = ShadowDialog.getLatestDialog();
            activity.findViewById(target.getKey()).performClick();
            Dialog promo = ShadowDialog.getLatestDialog();
            if (promo != before) {
                promo.findViewById(R.id.download_button).performClick();
                assertFalse(promo.isShowing());
            }
            assertEquals(target.getValue(), shadowOf(app).getNextStartedActivity().getDataString());
        }
    }
}
