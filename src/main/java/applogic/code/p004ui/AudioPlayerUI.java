/*
 * Plays one audio file, whose path arrives as the "gallery_media_path" intent extra, and shows
 * elapsed and total time in the toolbar title and a progress bar. A MediaPlayer built from that
 * path is used only to read the duration, while a VideoView does the actual playback; the
 * MediaPlayer is released in onDestroy. Lifecycle drives playback: onResume toggles it on and
 * onPause stops it. startPlayback and pausePlayback keep the isPlaying flag, the play/pause menu
 * icon and a self-repeating progress task in step. The menu also offers info, share and delete,
 * and share and delete pause playback first.
 */
package applogic.code.p004ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import applogic.code.custom.FancyAlertHelper;

import app.deletedmessages.AdConfigHelper;
import app.image.MediaInfoDialog;
import app.media.AppUtils;

import com.unseenmessenger.deletedmessages.R;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@SuppressLint("WrongConstant")
public class AudioPlayerUI extends AdActivity {

    /**
     * Log tag and event category for every AppUtils.logEvent call on this screen.
     */
    String tag = AudioPlayerUI.class.getSimpleName();
    Context context;
    Activity activity;

    /**
     * File path read from the intent and shared by the duration probe, the VideoView, share, info
     * and delete.
     */
    String mediaPath;

    /**
     * Total length, formatted once in onCreate so each progress tick only has to format the
     * current position.
     */
    String durationText;

    /**
     * Drives the play/pause icon in onPrepareOptionsMenu. Only startPlayback and pausePlayback set
     * it; it is never read back from the VideoView.
     */
    boolean isPlaying = true;

    RelativeLayout rootLayout;
    MediaPlayer mediaPlayer;
    public Handler handler = new Handler();
    VideoView videoView;
    ProgressBar seekBar;
    Toolbar toolbar;

    /**
     * duration is the total length in milliseconds and the progress bar's maximum. position is the
     * millisecond offset that startPlayback seeks to, and progressRunnable refreshes it each
     * second.
     */
    int duration, position;
    boolean showAds = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_viewer);

        activity = this;
        context = getApplicationContext();

        toolbar = findViewById(R.id.toolbar);
        rootLayout = findViewById(R.id.rootlayout);
        videoView = findViewById(R.id.audio);
        seekBar = findViewById(R.id.seekbar);

        setSupportActionBar(toolbar);

        showAds = AppUtils.isLastEntryActive(context);

        mediaPath = getIntent().getStringExtra("gallery_media_path");

        applyStatusBarStyle();

        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
        }
        // Instantiate a MediaPlayer, more like media source for playback
        mediaPlayer = MediaPlayer.create(this, Uri.parse(mediaPath));
        // MediaPlayer.create yields null for a file it cannot open, so reading the duration throws
        // here; the catch then shows a toast, logs the exception message and finishes the
        // activity.
        try {
            duration = (int) getDuration();
        } catch (final Exception e) {
            showToast(context.getResources().getString(R.string.can_not_play_media_file));
            AppUtils.logEvent(tag, "Error", "Can not play audio file");
            AppUtils.logEvent(tag, "Exception Details", e.getMessage());
            finish();
        }

        durationText = formatTime(duration);

        // The progress bar counts in milliseconds, so with the duration as its maximum
        // progressRunnable can pass getCurrentPosition straight to setProgress.
        seekBar.setMax(duration);
        setProgressTitle(formatTime(0), durationText);

        // The starting offset is 100 ms, which the first startPlayback from onResume seeks to;
        // onCompletion resets it to the same value.
        position = 100;

        initCompletionListener();

        videoView.setVideoPath(mediaPath);
        // Drops any queued progress update, so ticks begin only once startPlayback posts the task.
        handler.removeCallbacks(progressRunnable);

        //Handle Ad
        showAds = AppUtils.isLastEntryActive(context);
        // Ads are loaded only when AppUtils.isLastEntryActive returns false; the flag is read
        // again just before this decision.
        adConfigHelper = new AdConfigHelper(activity, context, this, tag);
        if (!showAds) {
            adConfigHelper.load();
        }
        AppUtils.logEvent(tag, "Visit", "Audio Player");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_audio_ui, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            mediaPlayer.release();
        } catch (Exception e) {
        }
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share and delete pause first so the audio does not keep running behind the chooser or
        // the dialog. Every path returns true, so even unknown ids count as handled.
        switch (item.getItemId()) {
            case R.id.action_play_pause:
                togglePlayback();
                break;
            case R.id.action_info:
                showMediaInfo();
                break;

            case R.id.action_share:
                pausePlayback();
                shareMedia();
                break;

            case R.id.action_delete:
                pausePlayback();
                showDeleteDialog();
                break;

            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs after each invalidateOptionsMenu from startPlayback or pausePlayback. It shows a
        // pause icon while isPlaying is true and a play icon otherwise.
        MenuItem item = menu.findItem(R.id.action_play_pause);

        if (isPlaying) {
            item.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_video_media_pause));
        } else {
            item.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_video_media_play));
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The VideoView is not playing when the activity returns, so the toggle takes the start
        // branch and continues from the saved position.
        resumePlayback();
    }

    /**
     * Ticks once a second while playing. Each tick copies the VideoView position into position and
     * the progress bar, then reposts itself with a 1000 ms delay until pausePlayback or onDestroy
     * removes it. Since position is refreshed only here, a later resume seeks to the last tick, up
     * to a second before where playback actually paused.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            position = videoView.getCurrentPosition();
            seekBar.setProgress(position);
            setProgressTitle(formatTime(position), durationText);
            handler.postDelayed(this, 1 * 1000);
        }
    };

    /**
     * Asks for confirmation before deleting the file at mediaPath. Playback is not touched here
     * because the caller has already paused it.
     */
    private void showDeleteDialog() {
        final String messageDeleteOne = context.getResources().getString(R.string.delete_single_media_audio);
        final String messageDeleteSuccess = context.getResources().getString(R.string.audio_deleted_successfully);

        FancyAlertHelper.TextGravity textGravity = FancyAlertHelper.TextGravity.CENTER;
        FancyAlertHelper.LayoutGravity layoutGravity = FancyAlertHelper.LayoutGravity.CENTER;

        new FancyAlertHelper.FancyAlertBuilder(activity)
                .setIcon(AppCompatResources.getDrawable(context, R.drawable.ic_trash))
                .setTitle(context.getResources().getString(R.string.are_you_sure))
                .setSubTitle(messageDeleteOne)
                .setPositiveText(context.getResources().getString(R.string.delete))
                .setSubTitleColor(R.color.colorPrimaryDark)
                .setPositiveListener(new FancyAlertHelper.PositiveListener() {
                    @Override
                    public void onClick(View view, Dialog dialog) {
                        // On success the dialog is dismissed and the activity closes. On failure
                        // the dialog is dismissed and the player stays open.
                        boolean deleted = (new File(mediaPath)).delete();
                        if (deleted) {
                            showToast(messageDeleteSuccess);
                            dialog.dismiss();
                            finish();
                            AppUtils.logEvent(tag, "Event", "Audio Deleted");
                        } else {
                            showToast(context.getResources().getString(R.string.error));
                            dialog.dismiss();
                            AppUtils.logEvent(tag, "Error", "Unable to delete Audio");
                        }
                    }
                })
                .setNegativeText(context.getResources().getString(R.string.cancel))
                .setIconRes(R.color.colorMaterialBlack)
                .setNegativeListener(new FancyAlertHelper.NegativeListener() {
                    @Override
                    public void onClick(View view, Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setTitleGravity(textGravity)
                .setSubTitleGravity(textGravity)
                .setCancelable(true)
                .setLayoutGravity(layoutGravity)
                .show();

        // Logged when the dialog is shown, whichever button is later pressed.
        AppUtils.logEvent(tag, "Click", "Audio Delete");
    }

    /**
     * Reads from the probe MediaPlayer rather than the VideoView, so the length is known before
     * playback starts; it throws if create returned null.
     */
    private long getDuration() {
        return mediaPlayer.getDuration();
    }

    private void resumePlayback() {
        togglePlayback();
    }

    /**
     * On completion the offset goes back to 100 ms and playback stops. The next play then restarts
     * near the beginning, and the icon switches to play.
     */
    private void initCompletionListener() {
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // The media has finished playback.
                position = 100;
                pausePlayback();
            }
        });
    }

    /**
     * Seeking to position before starting lets a resume continue from the last recorded offset.
     * The progress task is posted with no delay so the title updates at once.
     */
    private void startPlayback() {
        isPlaying = true;
        invalidateOptionsMenu();
        videoView.seekTo(position);
        videoView.start();

        handler.postDelayed(progressRunnable, 0);
        AppUtils.logEvent(tag, "Event", "Audio Played");
    }

    private void shareMedia() {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        final Uri uri = AppUtils.getFileUri(context, mediaPath);

        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("audio/*");

        String message = context.getResources().getString(R.string.share_media_message);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);

        startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.action_share)));
        AppUtils.logEvent(tag, "Click", "Media Share");
    }

    private void showMediaInfo() {
        MediaInfoDialog.showMediaInfo(activity, context, mediaPath);
        AppUtils.logEvent(tag, "Click", "Media Info");
    }


    /**
     * Chooses by the VideoView's own playing state, not by the isPlaying field.
     */
    private void togglePlayback() {
        if (videoView.isPlaying()) {
            pausePlayback();
        } else {
            startPlayback();
        }
    }

    /**
     * On API 23 and up, clears the light-status-bar flag so status bar icons draw light against
     * the black bar colour.
     */
    public void applyStatusBarStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = rootLayout.getSystemUiVisibility();
            flags = flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            rootLayout.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.colorBlack));
        }
    }

    /**
     * Splits milliseconds into whole minutes and leftover seconds, with no hour field. For
     * example, 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, printed "2:05", and 3725000 ms
     * gives "62:05".
     */
    public String formatTime(long millis) {
        return String.format(Locale.getDefault(), "%d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }

    /**
     * The mirror of startPlayback: it clears the flag, refreshes the icon, pauses the view and
     * stops the progress ticks.
     */
    public void pausePlayback() {
        isPlaying = false;
        invalidateOptionsMenu();
        videoView.pause();
        handler.removeCallbacks(progressRunnable);
        AppUtils.logEvent(tag, "Event", "Audio Paused");
    }

    public void setProgressTitle(String currentTime, String total) {
        // The title reads current/total, for example "0:00/2:05" before playback starts.
        toolbar.setTitle(currentTime + "/" + total);
    }

    public void showToast(String msg) {
        // The toast is centred vertically rather than shown at the default position.
        Toast t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        t.show();
    }

}
