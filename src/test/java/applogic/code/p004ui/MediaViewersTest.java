/*
 * Opens the image, video, GIF and audio viewers on files created through GalleryUITest.backup,
 * with ShadowMediaPlayer supplying each clip's duration or a load failure. The tests check titles,
 * playback controls and progress, then run one shared sequence of share, info and delete through
 * the menu. A real PNG is written so the image can be decoded and its pixels read under native
 * graphics. Every assertion about time relies on seekTo followed by a one-second looper advance.
 */
package applogic.code.p004ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.appcompat.widget.Toolbar;
import com.unseenmessenger.deletedmessages.R;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaViewersTest {

    /**
     * Fixed modification time, set on the picture so its title can be computed exactly.
     */
    private static final long TAKEN = 1_700_000_000_000L;

    /**
     * Runs GalleryUITest.forgetFileProviderRoots both before and after each test, so no test
     * inherits file-provider state from another.
     */
    @Before
    @After
    public void freshFileProviderRoots() throws Exception {
        GalleryUITest.forgetFileProviderRoots();
    }

    private static File picture() throws Exception {
        // Writes a 6 by 4 solid red PNG, so any pixel of the decoded image should be red.
        File file = GalleryUITest.backup(".Images", "IMG-20231114.png", 0);
        Bitmap bitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(TAKEN);
        return file;
    }

    private static DataSource source(File file) {
        // The shadow matches media info by DataSource, so the Uri here must be built from the same
        // path the viewer plays.
        return DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getPath()));
    }

    private static File media(String folder, String name, int durationMs) throws Exception {
        File file = GalleryUITest.backup(folder, name, 0);
        // MediaInfo takes the duration and a zero preparation delay, so the player is ready at
        // once.
        ShadowMediaPlayer.addMediaInfo(source(file), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return file;
    }

    /**
     * The viewer reads the file path and the sender extra; the sender chooses between video and
     * GIF handling.
     */
    private static <T extends Activity> T open(Class<T> type, File file, String sender) {
        return Robolectric.buildActivity(type, new Intent().putExtra("gallery_media_path", file.getPath())
                .putExtra("sender", sender)).setup().get();
    }

    private static String title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private static void playFor(VideoView view, int positionMs) {
        view.seekTo(positionMs);
        // Advancing the clock by one second lets the viewer's periodic progress update run after
        // the seek.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Intent chosen(Activity activity, int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        // The menu action starts a chooser, so the real intent is unwrapped from its EXTRA_INTENT.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Shared tail for every viewer: share with the given MIME type through the app's FileProvider,
     * show the info dialog, then confirm delete, which removes the file, toasts and finishes.
     */
    private static void sharesInfoAndDeletes(Activity viewer, File file, String type, int deletedMessage) {
        Intent share = chosen(viewer, R.id.action_share);
        assertEquals(type, share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.unseen_messenger.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(file.getName()));

        shadowOf(viewer).clickMenuItem(R.id.action_info);
        TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.media_details_name);
        assertTrue(name.getText().toString().endsWith(file.getName()));

        shadowOf(viewer).clickMenuItem(R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.position).performClick();
        assertFalse(file.exists());
        assertEquals(viewer.getString(deletedMessage), ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void imageViewerShowsThePictureFileWithItsDateAsTitle() throws Exception {
        ImageViewerActivity viewer = open(ImageViewerActivity.class, picture(), null);
        assertEquals(new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault()).format(TAKEN),
                title(viewer));

        ImageView photo = viewer.findViewById(R.id.image);
        Drawable shown = null;
        // Decoding happens off the main thread, so this polls up to 200 times at 20 ms (about 4
        // s). A TransitionDrawable holds the final image in layer 1.
        for (int i = 0; i < 200 && !(shown instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = photo.getDrawable();
            if (shown instanceof TransitionDrawable) {
                shown = ((TransitionDrawable) shown).getDrawable(1);
            }
            Thread.sleep(20);
        }
        assertTrue("picture not shown", shown instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        assertEquals(Color.RED, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));

        View bar = viewer.findViewById(R.id.appbarLayout);
        // Each confirmed single tap toggles the app bar, and a click on the root layout hides it
        // again.
        tap(photo);
        assertEquals(View.GONE, bar.getVisibility());
        tap(photo);
        assertEquals(View.VISIBLE, bar.getVisibility());
        viewer.findViewById(R.id.rootlayout).performClick();
        assertEquals(View.GONE, bar.getVisibility());
    }

    /** A finger down and up, then the wait after which a single tap is no double tap. */
    private static void tap(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 3, 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 3, 2, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void imageViewerSetsWallpaperSharesShowsInfoAndDeletes() throws Exception {
        File file = picture();
        ImageViewerActivity viewer = open(ImageViewerActivity.class, file, null);
        Intent wallpaper = chosen(viewer, R.id.action_wallpaper);
        assertEquals(Intent.ACTION_ATTACH_DATA, wallpaper.getAction());
        assertEquals("com.unseen_messenger.fileprovider", wallpaper.getData().getAuthority());

        // Removing the file first makes the delete fail: an error toast appears, the dialog closes
        // and the viewer stays open.
        file.delete();
        shadowOf(viewer).clickMenuItem(R.id.action_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.position).performClick();
        assertEquals(viewer.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isShowing() || viewer.isFinishing());

        // Recreates the same path so the full share/info/delete sequence has a file to act on.
        picture();
        sharesInfoAndDeletes(viewer, file, "image/*", R.string.image_deleted_successfully);
    }

    @Test
    public void videoShowsTimeAndProgressPlaysPausesSharesAndDeletes() throws Exception {
        File file = media(".Video", "VID-1.mp4", 65_000);
        VideoViewerActivity viewer = open(VideoViewerActivity.class, file, "gallery_fragment_type_videos");
        VideoView video = viewer.findViewById(R.id.video);
        View play = viewer.findViewById(R.id.play_center);
        // The title reads position/duration in m:ss, so 65000 ms shows as 1:05 before playback.
        assertEquals("0:00/1:05", title(viewer));
        assertFalse(video.isPlaying());

        play.performClick();
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, play.getVisibility());
        playFor(video, 30_000);
        assertEquals("0:30/1:05", title(viewer));
        // The seek bar's progress is in milliseconds, matching the 30000 ms seek.
        assertEquals(30_000, ((ProgressBar) viewer.findViewById(R.id.seekbar)).getProgress());

        // A long click pauses playback and brings back the centre play button.
        video.performLongClick();
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        // Firing the completion listener by hand stops a normal video and shows the play button
        // again.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());

        sharesInfoAndDeletes(viewer, file, "video/*", R.string.video_deleted_successfully);
    }

    @Test
    public void gifPlaysAtOnceAndLoopsWithoutSeekBar() throws Exception {
        File file = media(".Animated Gifs", "GIF-1.mp4", 4_000);
        // The GIF sender makes playback start on open and hides the seek bar.
        VideoViewerActivity viewer = open(VideoViewerActivity.class, file, "gallery_fragment_type_gifs");
        VideoView video = viewer.findViewById(R.id.video);
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, viewer.findViewById(R.id.seekbar).getVisibility());

        playFor(video, 3_900);
        // Seconds are truncated, so 3900 ms shows as 0:03 and the 4000 ms duration as 0:04.
        assertEquals("0:03/0:04", title(viewer));
        // Completion restarts a GIF rather than stopping it, which gives the looping.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(video.isPlaying());
        assertEquals(100, video.getCurrentPosition());
    }

    @Test
    public void audioPlaysAndPausesFromTheMenuWithProgressSharesAndDeletes() throws Exception {
        File file = media(".Voice Notes", "PTT-1.opus", 125_000);
        AudioPlayerUI player = open(AudioPlayerUI.class, file, null);
        VideoView audio = player.findViewById(R.id.audio);
        // Audio starts on open; 125000 ms shows as 2:05.
        assertTrue(audio.isPlaying());
        assertEquals("0:00/2:05", title(player));

        playFor(audio, 61_000);
        assertEquals("1:01/2:05", title(player));
        // The same menu item toggles between pause and play.
        shadowOf(player).clickMenuItem(R.id.action_play_pause);
        assertFalse(audio.isPlaying());
        shadowOf(player).clickMenuItem(R.id.action_play_pause);
        assertTrue(audio.isPlaying());

        sharesInfoAndDeletes(player, file, "audio/*", R.string.audio_deleted_successfully);
    }

    @Test
    public void audioThatCannotBeOpenedClosesWithAToast() throws Exception {
        File file = GalleryUITest.backup(".Audio", "AUD-1.mp3", 0);
        // The shadow player throws this IOException for the file, so opening fails; the player
        // toasts and finishes.
        ShadowMediaPlayer.addException(source(file), new IOException("unreadable"));
        AudioPlayerUI player = open(AudioPlayerUI.class, file, null);
        assertEquals(player.getString(R.string.can_not_play_media_file), ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }
}
