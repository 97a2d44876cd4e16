/*
 * Drives GalleryUI over empty backup files created in Robolectric's external storage under the
 * app's media folders. The first test fills each folder, opens the images tab through an intent
 * extra and switches tabs with the bottom navigation. It then taps rows to check the toolbar's
 * file count, the date headers, and the viewer intent that each media type opens. The second test
 * starts on an empty tab, then adds images and deletes them through the menu and its confirmation
 * dialog. The helpers idle the main looper so the list refreshes before it is read.
 */
package applogic.code.p004ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.unseenmessenger.deletedmessages.R;
import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryUITest {

    /**
     * One timestamp serves the whole test, so the files and the expected headers fall on the same
     * day.
     */
    private final long now = System.currentTimeMillis();
    private GalleryUI gallery;

    /**
     * Runs both before and after each test, so no test resolves FileProvider roots left over from
     * another test's storage.
     */
    @Before
    @After
    public void freshFileProviderRoots() throws Exception {
        forgetFileProviderRoots();
    }

    /** FileProvider caches its roots statically, while each Robolectric test has its own storage. */
    static void forgetFileProviderRoots() throws Exception {
        // Reads the private static sCache map by reflection; clearing it makes the next
        // FileProvider lookup rebuild its roots from the current storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Creates an empty file and sets its modified time, which the tests expect to decide the
     * file's date header and its order.
     */
    static File backup(String folder, String name, long modified) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), ".UnseenMessenger/Media/" + folder);
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }

    private void open(String type) {
        gallery = Robolectric.buildActivity(GalleryUI.class,
                new Intent().putExtra("gallery_fragment_type", type)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tab(int id) {
        ((BottomNavigationView) gallery.findViewById(R.id.navigation)).setSelectedItemId(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String subtitle() {
        return ((Toolbar) gallery.findViewById(R.id.toolbar)).getSubtitle().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Only holders that are bound and on screen are found, so the positions must lie in the
     * visible part of the list.
     */
    private View row(int position) {
        return ((RecyclerView) gallery.findViewById(R.id.galleryrecycler_view))
                .findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent tap(int position) {
        // Clicks the row's root view and returns the next started activity; each call consumes one
        // intent from the queue.
        row(position).findViewById(R.id.root).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void tabsListBackupFilesUnderDateHeadersAndOpenTheirViewers() throws Exception {
        File newest = backup(".Images", "IMG-2.jpg", now);
        // Three days earlier, so IMG-1 falls under its own header, apart from IMG-2.
        backup(".Images", "IMG-1.jpg", now - 3 * 86_400_000L);
        // .nomedia sits in the images folder, yet the count below stays at 2 files, so it is not
        // listed.
        backup(".Images", ".nomedia", now);
        File video = backup(".Video", "VID-1.mp4", now);
        File voice = backup(".Voice Notes", "PTT-1.opus", now);
        backup(".Animated Gifs", "GIF-1.mp4", now);
        backup(".Documents", "DOC-1.pdf", now);
        backup(".Documents", "DOC-0.odt", now - 86_400_000L);

        open("gallery_fragment_type_images");
        assertEquals("2 files", subtitle());
        SimpleDateFormat day = new SimpleDateFormat("EEE, d MMM yyyy", Locale.getDefault());
        // Headers and files alternate here: position 0 is today's header, 1 is IMG-2, 2 is the
        // header from three days ago and 3 is IMG-1.
        assertEquals(day.format(now), text(row(0), R.id.header));
        assertEquals(day.format(now - 3 * 86_400_000L), text(row(2), R.id.header));
        // Position 1 holds the newest file, which shows that newer files are listed first.
        Intent viewer = tap(1);
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(newest.getPath(), viewer.getStringExtra("gallery_media_path"));

        tab(R.id.navigation_videos);
        assertEquals("1 file", subtitle());
        viewer = tap(1);
        assertEquals(VideoViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(video.getPath(), viewer.getStringExtra("gallery_media_path"));
        // The sender extra records which tab the viewer was opened from; the gifs tab passes its
        // own value.
        assertEquals("gallery_fragment_type_videos", viewer.getStringExtra("sender"));
        tab(R.id.navigation_gifs);
        assertEquals("gallery_fragment_type_gifs", tap(1).getStringExtra("sender"));

        tab(R.id.navigation_audios);
        viewer = tap(1);
        assertEquals(AudioPlayerUI.class.getName(), viewer.getComponent().getClassName());
        assertEquals(voice.getPath(), viewer.getStringExtra("gallery_media_path"));

        tab(R.id.navigation_documents);
        viewer = tap(1);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals("com.unseen_messenger.fileprovider", viewer.getData().getAuthority());
        assertEquals("*/*", tap(3).getType());
    }

    @Test
    public void emptyTabShowsItsEmptyStateAndDeleteAllEmptiesTheTab() throws Exception {
        open("gallery_fragment_type_documents");
        // With no documents folder, the empty layout shows the documents empty text and the
        // subtitle reads "0 files".
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(gallery.getString(R.string.documents_gallery_empty),
                text(gallery.getWindow().getDecorView(), R.id.empty_text));
        assertEquals("0 files", subtitle());

        File first = backup(".Images", "IMG-1.jpg", now);
        File second = backup(".Images", "IMG-2.jpg", now);
        // The files are added after the gallery opened; switching tabs reloads the list so they
        // appear.
        tab(R.id.navigation_images);
        assertEquals(View.GONE, gallery.findViewById(R.id.empty_layout).getVisibility());

        // The delete menu item asks for confirmation; its positive button removes both files, and
        // the tab returns to its empty state.
        shadowOf(gallery).clickMenuItem(R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.position).performClick();
        assertFalse(first.exists() || second.exists());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.empty_layout).getVisibility());
        assertEquals("0 files", subtitle());
    }
}
