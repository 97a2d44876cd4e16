/*
 * Exercises the upgrade screen under Robolectric with the network toggled through the shadow
 * ConnectivityManager. When the screen opens offline, it must show a custom no-internet dialog
 * rather than the loading spinner, and that dialog's button ends the screen. When it opens online,
 * the spinner shows, and only a purchase tap made after the network drops produces a toast.
 */
package applogic.code.p004ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.unseenmessenger.deletedmessages.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GetProUITest {

    /**
     * Shared Robolectric application, used for system services and to resolve expected strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A null active network is how the shadow reports no connection, so connectivity checks made
     * after this see the device as offline.
     */
    private void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void offlineOpeningShowsNoInternetDialogWhoseCloseEndsTheScreen() {
        // Must run before setup, because the connectivity check happens while the activity is
        // being created.
        goOffline();
        GetProUI screen = Robolectric.buildActivity(GetProUI.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The spinner is a ProgressDialog, so this rules out the online dialog being mistaken for
        // the offline one.
        assertFalse(dialog instanceof ProgressDialog);
        assertEquals(app.getString(R.string.no_internet_connection), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // The R.id.position view is the dialog's action button; clicking it both dismisses the
        // dialog and finishes the screen.
        dialog.findViewById(R.id.position).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void onlineShowsTheSpinnerAndBuyingOfflineToasts() {
        // The Robolectric default has an active network, so this opening takes the online path.
        GetProUI screen = Robolectric.buildActivity(GetProUI.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        screen.findViewById(R.id.get_pro_button).performClick();
        // A purchase tap while online raises no toast at all.
        assertNull(ShadowToast.getLatestToast());

        // Dropping the network after creation means only the later tap sees it; the screen shows a
        // toast instead of finishing.
        goOffline();
        screen.findViewById(R.id.get_pro_button).performClick();
        assertEquals(app.getString(R.string.no_network_available), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
