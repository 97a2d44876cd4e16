/*
 * Robolectric tests for the search screen. It is reached through HomeUI's search menu item after
 * HomeUITest's seed() fills the database. Helpers type a keyword and send the keyboard search
 * action, open the filter dialog and count rows in the history table. Tests cover a keyword found
 * as a contact and as a message, blank and unmatched keywords, history limits and row actions, and
 * narrowing results to one app.
 */
package applogic.code.p004ui;

import static applogic.code.p004ui.HomeUITest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import app.db.NotificationDatabaseHelper;
import com.unseenmessenger.deletedmessages.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

/**
 * The qualifiers fix a 400 by 800 dp screen, so the number of rows laid out, and thus which
 * positions have view holders, is the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class SearchUITest {

    SearchUI search;

    @Before
    public void setUp() {
        seed();
        HomeUI home = Robolectric.buildActivity(HomeUI.class).setup().get();
        // Search is opened as a user would open it, and the SearchUI started by that click becomes
        // the activity under test.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_search_contacts));
        search = follow(SearchUI.class);
    }

    /**
     * Sending IME_ACTION_SEARCH is the same path as the keyboard search key; non-blank keywords
     * also add a history row, as saved() shows.
     */
    private void type(String keyword) {
        EditText box = search.findViewById(R.id.ed_search_box);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private RecyclerView find(String keyword) {
        type(keyword);
        return list(search, R.id.messagesHistory);
    }

    private Dialog filters() {
        search.findViewById(R.id.fab_choose_filters).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static View item(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts rows in the history table directly, apart from how many the screen shows.
     */
    private long saved() {
        return DatabaseUtils.queryNumEntries(new NotificationDatabaseHelper(search).getReadableDatabase(), "history");
    }

    @Test
    public void keywordFindsTheContactAndTheMessageAndIsKeptInHistory() {
        RecyclerView contacts = find("noon");
        // In the default view, "noon" matches one contact.
        assertEquals(1, contacts.getAdapter().getItemCount());
        row(contacts, "Ann").findViewById(R.id.root).performClick();
        // Tapping the Ann row must start MessageUI.
        follow(MessageUI.class);

        Dialog dialog = filters();
        dialog.findViewById(R.id.filters_messages).performClick();
        // Switching the filter to messages and applying runs the same keyword against message
        // text, giving one hit.
        dialog.findViewById(R.id.apply_filters).performClick();
        RecyclerView messages = list(search, R.id.messagesHistory);
        assertEquals(1, messages.getAdapter().getItemCount());
        assertTrue(text(item(messages, 0), R.id.message).startsWith("Lunch at noon?"));

        // Cancel hides the results and shows history, which holds the single keyword searched.
        search.findViewById(R.id.search_cancel).performClick();
        RecyclerView history = list(search, R.id.searched_items_recycler_view);
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("noon", text(item(history, 0), R.id.search_text));
    }

    @Test
    public void emptyKeywordShowsTheToastAndAMissShowsNoResults() {
        // Whitespace-only input counts as empty: toast, results frame stays hidden, nothing is
        // saved.
        type("   ");
        assertEquals(search.getString(R.string.search_keyword_must_not_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.search_results_frame).getVisibility());
        assertEquals(0, saved());

        assertEquals(0, find("zzz").getAdapter().getItemCount());
        // A miss still shows the results area, with an empty-state line quoting the keyword.
        assertEquals("No results found for 'zzz'", text(search.getWindow().getDecorView(), R.id.empty_messages_info));
    }

    @Test
    public void historyKeepsSevenShowsFiveRerunsOnTapAndDeletes() {
        // Eight distinct keywords leave seven stored rows while the list shows five, so storage
        // and display have separate limits.
        for (String keyword : new String[]{"a1", "b2", "c3", "d4", "e5", "f6", "g7", "h8"}) {
            type(keyword);
        }
        search.findViewById(R.id.search_cancel).performClick();
        RecyclerView history = list(search, R.id.searched_items_recycler_view);
        assertEquals(5, history.getAdapter().getItemCount());
        assertEquals(7, saved());

        View delete = item(history, 0).findViewById(R.id.history_delete);
        delete.performClick();
        // Both counts drop by exactly one, so the repeated tap deletes nothing more.
        delete.performClick(); // a second tap while the row is being removed
        assertEquals(4, history.getAdapter().getItemCount());
        assertEquals(6, saved());

        // The list is laid out again after the deletion before the new first entry is read.
        String again = text(item(laidOut(history), 0), R.id.search_text);
        item(history, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(again, ((EditText) search.findViewById(R.id.ed_search_box)).getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_results_frame).getVisibility());
        // Rerunning a stored keyword fills the box and shows results without adding a row: the
        // count stays at six.
        assertEquals(6, saved());
    }

    @Test
    public void filterDialogNarrowsToOneAppAndSelectAllRestoresBoth() {
        // "a" matches three contacts across the two seeded apps.
        assertEquals(3, find("a").getAdapter().getItemCount());

        Dialog dialog = filters();
        RecyclerView apps = laidOut(dialog.findViewById(R.id.filter_packages));
        CheckBox all = dialog.findViewById(R.id.select_all_checkbox);
        assertTrue(all.isChecked());
        for (int i = 0; i < 2; i++) {
            // The WhatsApp entry is found by its label, so the order of the two app rows is not
            // assumed.
            if (text(item(apps, i), R.id.app_selection_text).equals("WhatsApp")) {
                item(apps, i).findViewById(R.id.app_selection_layout).performClick();
            }
        }
        // Clearing one app also unticks select-all.
        assertFalse(all.isChecked());
        dialog.findViewById(R.id.apply_filters).performClick();
        RecyclerView contacts = list(search, R.id.messagesHistory);
        assertEquals(1, contacts.getAdapter().getItemCount());
        // Only Cara's contact remains.
        row(contacts, "Cara");

        // The returned dialog is ignored and the earlier checkbox and apply button are reused,
        // which assumes the filters reopen the same dialog.
        filters();
        all.performClick();
        dialog.findViewById(R.id.apply_filters).performClick();
        assertEquals(3, list(search, R.id.messagesHistory).getAdapter().getItemCount());
    }
}
