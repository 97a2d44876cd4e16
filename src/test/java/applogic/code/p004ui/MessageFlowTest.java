/*
 * Walks from the home screen into per-app and all-apps contact lists, and on into a conversation,
 * reusing HomeUITest's seed and lookup helpers. The delete tests open a screen, tap delete and
 * confirm the reward dialog. They then check, through database counts, that the messages survive
 * until two seconds of main-looper time pass. After that only the targeted messages are gone, and
 * the screen toasts and finishes.
 */
package applogic.code.p004ui;

import static applogic.code.p004ui.HomeUITest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.*;
import android.graphics.*;
import android.os.Looper;
import android.text.SpannableString;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.db.NotificationDatabaseHelper;
import com.unseenmessenger.deletedmessages.R;

import java.time.Duration;
import java.util.function.LongSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class MessageFlowTest {

    @Before
    public void setUp() {
        seed();
    }

    private static AppMessageActivity fromHome(String app) {
        RecyclerView apps = list(Robolectric.buildActivity(HomeUI.class).setup().get(), R.id.messagesHistory);
        (app == null ? apps.findViewHolderForAdapterPosition(0).itemView : row(apps, app)).findViewById(R.id.root).performClick();
        return follow(AppMessageActivity.class);
    }

    private static MessageUI annConversation() {
        row(list(fromHome("WhatsApp"), R.id.recycler_appmessage), "Ann").findViewById(R.id.root).performClick();
        return follow(MessageUI.class);
    }

    private static long count(String pkg, String title) {
        // Counts stored messages for one package and sender straight from the database,
        // independent of any screen.
        return new NotificationDatabaseHelper(RuntimeEnvironment.getApplication()).countNotifications(pkg, title);
    }

    /** Taps delete and the reward dialog's button; the stand-in ads never fill, so the fallback deletes after its delay. */
    private static void watchToDelete(Activity activity, String name, LongSupplier left) {
        // Lets the screen finish loading before the delete item is fed in directly.
        shadowOf(Looper.getMainLooper()).idle();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.position).performClick();
        // Right after confirming, the messages must still be there; removal waits on the delayed
        // fallback.
        assertTrue(left.getAsLong() > 0);
        // Two seconds of looper time is enough for the delayed delete to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, left.getAsLong());
        assertEquals(activity.getString(R.string.clear_chat_success_description, name), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void perAppListShowsNewestMessagePerContactAndOpensTheConversation() {
        RecyclerView contacts = list(fromHome("WhatsApp"), R.id.recycler_appmessage);
        // WhatsApp has two senders. Ann's newest message is the deleted one (i=1), which beats
        // "Lunch at noon?" (i=0).
        assertEquals(2, contacts.getAdapter().getItemCount());
        assertEquals("Call me later", text(row(contacts, "Bob"), R.id.contact_last_message));
        assertEquals("This message was deleted", text(row(contacts, "Ann"), R.id.contact_last_message));

        row(contacts, "Ann").findViewById(R.id.root).performClick();
        MessageUI conversation = follow(MessageUI.class);
        assertEquals("WhatsApp", conversation.getSupportActionBar().getTitle().toString());
        RecyclerView bubbles = list(conversation, R.id.messagesHistory);
        // Ann's two bubbles come newest first, so the deleted message sits at position 0.
        assertEquals(2, bubbles.getAdapter().getItemCount());
        String[] texts = {"This message was deleted", "Lunch at noon?"};
        int[] colours = {R.color.colorMessagesBackgroundDeleted, R.color.white_section};
        for (int i = 0; i < 2; i++) {
            View bubble = bubbles.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.chat_view);
            assertTrue(text(bubble, R.id.message).startsWith(texts[i]));
            // The bubble is drawn into a bitmap and sampled 12 dp from its left edge at
            // mid-height. The deleted message's background must differ from the normal white one,
            // and real drawing needs native graphics mode.
            Bitmap bitmap = Bitmap.createBitmap(bubble.getWidth(), bubble.getHeight(), Bitmap.Config.ARGB_8888);
            bubble.draw(new Canvas(bitmap));
            float dp = bubble.getResources().getDisplayMetrics().density;
            assertEquals(conversation.getColor(colours[i]), bitmap.getPixel((int) (12 * dp), bubble.getHeight() / 2));
        }
    }

    @Test
    public void allAppsRowListsContactsOfTheChosenAppsOnly() {
        RecyclerView contacts = list(fromHome(null), R.id.recycler_appmessage);
        // Ann, Bob and Cara, but not Dan, whose package is not among the chosen apps.
        assertEquals(3, contacts.getAdapter().getItemCount());
        assertEquals("Parcel arrived", text(row(contacts, "Cara"), R.id.contact_last_message));
    }

    @Test
    public void anAppWithAStyledLabelIsListedAtHomeAndInTheAllAppsList() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.whatsapp";
        // Reinstalls WhatsApp with a styled, non-String label; the count stays 3, so the app is
        // still matched and listed.
        info.applicationInfo.nonLocalizedLabel = new SpannableString("WhatsApp");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        assertEquals(3, list(fromHome(null), R.id.recycler_appmessage).getAdapter().getItemCount());
    }

    @Test
    public void deletingAContactRunsBehindTheRewardDialog() {
        // Only Ann's messages go; Bob's single message in the same app stays.
        watchToDelete(annConversation(), "Ann", () -> count("com.whatsapp", "Ann"));
        assertEquals(1, count("com.whatsapp", "Bob"));
    }

    @Test
    public void deletingAllMessagesClearsEveryStoredMessageAndHomeShowsItsEmptyState() {
        // Deleting from the all-apps list clears every stored message, including Dan's from an
        // unchosen package, so home then shows its empty view.
        watchToDelete(fromHome(null), "All", () -> count("com.whatsapp", "Ann") + count("com.whatsapp", "Bob")
                + count("org.telegram.messenger", "Cara") + count("com.other.chat", "Dan"));
        HomeUI home = Robolectric.buildActivity(HomeUI.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty_messages_root).getVisibility());
    }

    @Test
    public void deletingAnAppsMessagesRunsBehindTheRewardDialog() {
        // Both WhatsApp senders are cleared, while Telegram's message stays.
        watchToDelete(fromHome("WhatsApp"), "WhatsApp", () -> count("com.whatsapp", "Ann") + count("com.whatsapp", "Bob"));
        assertEquals(1, count("org.telegram.messenger", "Cara"));
    }
}
