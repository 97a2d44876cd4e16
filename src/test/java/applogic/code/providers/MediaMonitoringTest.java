/*
 * Robolectric tests for media backup: files in WhatsApp and WhatsApp Business media folders on
 * external storage are copied into MediaFilesHandler's hidden extras folders by media type. The
 * first test creates the MediaMonitoring service and moves files in, polling for the copies
 * because another thread makes them. The second places files before a returning user passes
 * SplashUI, then checks the copies, that a voice note outside a dated subfolder is not copied, and
 * the audio gallery's count.
 */
package applogic.code.providers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.widget.Toolbar;

import app.media.AppUtils;
import app.media.MediaFilesHandler;
import applogic.code.listeners.AppMessagesListener;
import applogic.code.p004ui.GalleryUI;
import applogic.code.p004ui.HomeUI;
import applogic.code.p004ui.SplashUI;
import com.unseenmessenger.deletedmessages.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MediaMonitoringTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric maps external storage to a directory on the host, so real files are written
     * here.
     */
    private final File storage = Environment.getExternalStorageDirectory();

    @Test
    public void pictureAndVoiceNoteArrivingWhileRunningAreBackedUp() throws Exception {
        File images = folder("WhatsApp/Media/WhatsApp Images");
        // The note goes in a numbered subfolder, where the second test shows voice notes are taken
        // from.
        File voiceNotes = folder("WhatsApp Business/Media/WhatsApp Business Voice Notes/202650");
        ServiceController<MediaMonitoring> service = Robolectric.buildService(MediaMonitoring.class).create();
        // The service must post a foreground notification as soon as it is created.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());

        // Each file is written under a .part name outside the folder and then moved in, so it
        // appears complete at once.
        arrive(images, "IMG-20240101-WA0001.jpg", "jpeg bytes");
        arrive(voiceNotes, "PTT-20240101-WA0002.opus", "opus bytes");

        awaitBackup(".Images", "IMG-20240101-WA0001.jpg", "jpeg bytes");
        awaitBackup(".Voice Notes", "PTT-20240101-WA0002.opus", "opus bytes");
        service.destroy();
    }

    @Test
    public void mediaAlreadyReceivedIsBackedUpWhenReturningUserStartsAndListedOnce() throws Exception {
        File video = new File(folder("WhatsApp/Media/WhatsApp Video"), "VID-20240101-WA0003.mp4");
        Files.write(video.toPath(), "mp4 bytes".getBytes(StandardCharsets.UTF_8));
        // Same content in both notes: one sits in the dated subfolder, one directly in Voice
        // Notes; only the first is expected in the backup.
        File dated = new File(folder("WhatsApp/Media/WhatsApp Voice Notes/202650"), "PTT-20261216-WA0002.opus");
        File topLevel = new File(dated.getParentFile().getParentFile(), "PTT-20261216-WA0001.opus");
        Files.write(dated.toPath(), "opus bytes".getBytes(StandardCharsets.UTF_8));
        Files.write(topLevel.toPath(), "opus bytes".getBytes(StandardCharsets.UTF_8));
        // This user has accepted the terms, enabled the listener and granted read access only.
        AppUtils.setTocAccepted(app, true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, AppMessagesListener.class).flattenToString());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // No waiting follows setup, so copies of existing media must exist by the time setup
        // returns.
        Robolectric.buildActivity(SplashUI.class).setup();

        assertEquals(HomeUI.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(backup(".Video", video.getName()).toPath()));
        assertTrue(backup(".Voice Notes", dated.getName()).exists());
        assertFalse(backup(".Voice Notes", topLevel.getName()).exists());
        GalleryUI gallery = Robolectric.buildActivity(GalleryUI.class,
                new Intent().putExtra("gallery_fragment_type", "gallery_fragment_type_audios")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The audio gallery subtitle must read "2 files".
        assertEquals("2 files", ((Toolbar) gallery.findViewById(R.id.toolbar)).getSubtitle().toString());
        // The manifest must request legacy external storage, which keeps direct file paths usable
        // on Android 10.
        assertTrue(app.getApplicationInfo().hasRequestedLegacyExternalStorage());
    }

    /**
     * mkdirs returns false when the folder already exists, so its result is ignored.
     */
    private File folder(String path) {
        File folder = new File(storage, path);
        folder.mkdirs();
        return folder;
    }

    private void arrive(File folder, String name, String content) throws Exception {
        File download = new File(storage, name + ".part");
        Files.write(download.toPath(), content.getBytes(StandardCharsets.UTF_8));
        Files.move(download.toPath(), new File(folder, name).toPath());
    }

    /**
     * The handler is built only for its effect; the path is then read from its static
     * hiddenRootDir and extrasFolderName.
     */
    private File backup(String type, String name) {
        new MediaFilesHandler(app);
        return new File(MediaFilesHandler.hiddenRootDir, MediaFilesHandler.extrasFolderName + File.separator + type + File.separator + name);
    }

    /**
     * Polls every 50 ms for up to 200 rounds, about 10 seconds. A missing copy has length 0, so
     * polling continues, and the contents are ASCII, so character count equals byte count.
     */
    private void awaitBackup(String type, String name, String content) throws Exception {
        File copy = backup(type, name);
        for (int i = 0; i < 200 && copy.length() != content.length(); i++) {
            Thread.sleep(50);
        }
        assertEquals(content, new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
    }
}
