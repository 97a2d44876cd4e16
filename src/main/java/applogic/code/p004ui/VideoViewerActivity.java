/*
 * Plays one local video or GIF file whose path and source type come from the launching intent,
 * with toolbar actions to delete, share or show info about the file. The sender extra picks the
 * mode: the GIF value hides the progress bar, loops on completion and installs no tap listeners,
 * while any other value pauses at the end, shows a centre play button and reacts to taps. A
 * MediaPlayer is created only to read the duration; playback runs in the VideoView, and
 * progressUpdater polls its position once a second through handler while playing. onPause pauses,
 * onResume restores the position, and onDestroy releases the player and stops polling.
 */
package applogic.code.p004ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.deletedmessages.AdConfigHelper;
import app.image.MediaInfoDialog;
import app.media.AppUtils;
import applogic.code.custom.FancyAlertHelper;
import app.resources.DefaultIcons;

import com.unseenmessenger.deletedmessages.R;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@SuppressLint("WrongConstant")
public class VideoViewerActivity extends AdActivity {
    /**
     * totalTimeText caches the formatted duration so each progress tick formats only the current
     * time.
     */
    String mediaPath, sender, totalTimeText;
    Toolbar toolbar;
    /**
     * currentPosition is in milliseconds; it is both the seek target for startPlayback and
     * restorePosition and the last value sampled by progressUpdater.
     */
    int currentPosition, duration;
    RelativeLayout rootLayout, playCenter;
    ProgressBar seekBar;
    Context context;
    Activity activity;
    MediaPlayer mediaPlayer;
    VideoView videoView;
    String screenName = "Video Viewer";
    /**
     * actionBarShown mirrors the action bar's visibility for toggleActionBar; lastEntryActive
     * decides whether ads load.
     */
    boolean lastEntryActive = false, actionBarShown = true;
    /**
     * Created with the activity on the UI thread, so progressUpdater runs there and may update
     * views.
     */
    public Handler handler = new Handler();

    /**
     * The sender decides the wording: the videos value gives video texts, any other value gives
     * GIF texts. Confirming deletes the file at mediaPath; on success both the dialog and the
     * viewer close, and on failure only the dialog closes and an error toast is shown.
     */
    private void showDeleteDialog() {
        String deleteMessage;
        final String successMessage;
        if (sender.equals("gallery_fragment_type_videos")) {
            deleteMessage = context.getResources().getString(R.string.delete_single_media_video);
            successMessage = context.getResources().getString(R.string.video_deleted_successfully);
        } else {
            deleteMessage = context.getResources().getString(R.string.delete_single_media_gif);
            successMessage = context.getResources().getString(R.string.gif_deleted_successfully);
        }
        new FancyAlertHelper.FancyAlertBuilder(activity)
                .setIcon(DefaultIcons.getDrawable(context, R.drawable.ic_trash))
                .setTitle(context.getResources().getString(R.string.are_you_sure))
                .setSubTitle(deleteMessage)
                .setMessage("")
                .setPositiveText(context.getResources().getString(R.string.delete))
                .setSubTitleColor(R.color.colorPrimaryDark)
                .setPositiveListener(new FancyAlertHelper.PositiveListener() {
                    @Override
                    public void onClick(View view, Dialog dialog) {
                        File file = new File(mediaPath);
                        if (file.delete()) {
                            Toast.makeText(context, successMessage, Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            finish();
                            AppUtils.logEvent(screenName, "Event", "Deleted");
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            AppUtils.logEvent(screenName, "Error", "Unable to Delete");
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
                .setTitleGravity(FancyAlertHelper.TextGravity.CENTER)
                .setSubTitleGravity(FancyAlertHelper.TextGravity.CENTER)
                .setCancelable(true)
                .setLayoutGravity(FancyAlertHelper.LayoutGravity.CENTER)
                .show();
        // Logged when the dialog opens, before the user picks either button.
        AppUtils.logEvent(screenName, "Click", "Delete");
    }


    /**
     * Falls back to 0 when the player throws, for instance when MediaPlayer.create returned null
     * because the file could not be opened; a 0 duration gives a progress range of 0 and a total
     * of 0:00.
     */
    private long getDuration() {
        try {
            return mediaPlayer.getDuration();
        } catch (Exception e) {
            return 0;
        }

    }

    private void hidePlayCenter() {
        playCenter.setVisibility(View.GONE);
    }

    private void setupCompletionListener() {
        // Both modes reset currentPosition first, so the following startPlayback, or a later
        // restorePosition, seeks near the start rather than to the end.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Rewind to just past the start; GIFs loop, videos stop
                currentPosition = 100;
                if (sender.equals("gallery_fragment_type_gifs")) {
                    startPlayback();
                } else {
                    pausePlayback();
                }
            }
        });
    }

    private void setupVideoListeners() {
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });

        videoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                pausePlayback();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleActionBar();
            }
        });

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleActionBar();
            }
        });

        // Resumes from currentPosition, which progressUpdater last stored.
        playCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlayback();
            }
        });
    }

    /**
     * Called from onCreate and every onResume. GIFs just restart; videos seek to the saved
     * position and stay paused, so returning to the screen shows the frame where the user left off
     * rather than playing.
     */
    private void restorePosition() {
        if (sender.equals("gallery_fragment_type_gifs")) {
            startPlayback();
        } else {
            videoView.seekTo(currentPosition);
            videoView.pause();
        }
    }

    private void shareMedia() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // AppUtils supplies a URI for the file; the read-grant flag lets the app chosen from the
        // chooser open it.
        Uri videoUri = AppUtils.getFileUri(context, mediaPath);
        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("video/*");
        String extraText = context.getResources().getString(R.string.share_media_message);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Unseen Messenger");
        shareIntent.putExtra(Intent.EXTRA_TEXT, extraText);
        startActivity(Intent.createChooser(shareIntent, context.getResources().getString(R.string.action_share)));
        AppUtils.logEvent(screenName, "Click", "Share");
    }

    /**
     * The centre play button appears only outside GIF mode, so pausing a GIF changes nothing on
     * screen.
     */
    private void showPlayCenter() {
        if (!sender.equals("gallery_fragment_type_gifs")) {
            playCenter.setVisibility(View.VISIBLE);
        }
    }

    private void showMediaInfo() {
        MediaInfoDialog.showMediaInfo(activity, context, mediaPath);
        AppUtils.logEvent(screenName, "Click", "Media Info");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_viewer);
        activity = this;
        context = getApplicationContext();
        toolbar = findViewById(R.id.toolbar);
        rootLayout = findViewById(R.id.rootlayout);
        videoView = findViewById(R.id.video);
        seekBar = findViewById(R.id.seekbar);
        playCenter = findViewById(R.id.play_center);
        setSupportActionBar(toolbar);
        mediaPath = getIntent().getStringExtra("gallery_media_path");
        sender = getIntent().getStringExtra("sender");
        applyStatusBarColor();
        try {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(" ");

        } catch (Exception e) {
        }

        // Only the player from MediaPlayer.create below is kept, and it serves solely getDuration;
        // playback itself goes through videoView.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(this, Uri.parse(mediaPath));
        // The duration in milliseconds sets the progress range so values from getCurrentPosition
        // map straight onto it; the title starts as 0:00 over the total.
        duration = (int) getDuration();
        totalTimeText = formatTime(duration);
        seekBar.setMax(duration);
        updateTitle(formatTime(0), totalTimeText);

        currentPosition = 100;

        setupCompletionListener();
        if (!sender.equals("gallery_fragment_type_gifs")) {
            setupVideoListeners();
        }

        videoView.setVideoPath(mediaPath);

        // GIF mode skips restorePosition here; its playback starts from onResume, which follows
        // onCreate. Videos are positioned here and again in onResume.
        if (sender.equals("gallery_fragment_type_gifs")) {
            seekBar.setVisibility(View.GONE);
            AppUtils.logEvent(screenName, "Media Type", "GIF");
        } else {
            restorePosition();
            AppUtils.logEvent(screenName, "Media Type", "Video");
        }

        // Clears any pending tick; polling begins only from startPlayback.
        handler.removeCallbacks(progressUpdater);
        lastEntryActive = AppUtils.isLastEntryActive(context);

        // adConfigHelper comes from AdActivity; load runs only when AppUtils reports the last
        // entry as not active.
        adConfigHelper = new AdConfigHelper(activity, context, this, screenName);

        if (!lastEntryActive) {
            adConfigHelper.load();
        }

        AppUtils.logEvent(screenName, "Visit", "Video Viewer");

    }

    /**
     * Clears the light-status-bar flag and paints the bar black, so status icons draw light over
     * the dark video screen.
     */
    public void applyStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rootLayout.setSystemUiVisibility(rootLayout.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(ContextCompat.getColor(context, R.color.colorBlack));
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing also stops the one-second poll, so no view updates run while the screen is
        // hidden.
        pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        restorePosition();
    }

    public void togglePlayback() {
        if (videoView.isPlaying()) {
            pausePlayback();
            AppUtils.logEvent(screenName, "Event", "Video Paused");
        } else {
            startPlayback();
            AppUtils.logEvent(screenName, "Event", "Video Played");
        }
    }

    public void pausePlayback() {
        videoView.pause();
        handler.removeCallbacks(progressUpdater);
        showPlayCenter();
    }

    /**
     * Seeks before starting so playback resumes from currentPosition; posting with zero delay
     * draws the first progress tick on the next loop turn instead of a second later.
     */
    public void startPlayback() {
        videoView.seekTo(currentPosition);
        videoView.start();
        handler.postDelayed(progressUpdater, 0);
        hidePlayCenter();
    }

    public void updateTitle(String currentTime, String totalTime) {
        toolbar.setTitle(currentTime + "/" + totalTime);

    }

    /**
     * Converts milliseconds to m:ss, where seconds are what is left after whole minutes. Example:
     * 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, so 2:05. Minutes are not capped, so
     * 3725000 ms reads 62:05.
     */
    public String formatTime(long millis) {
        return String.format(Locale.getDefault(), "%d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }

    // Responsible for updating the view
    private Runnable progressUpdater = new Runnable() {

        @Override
        public void run() {
            // Samples the playing position, moves the progress bar and rewrites the toolbar title,
            // then reschedules itself after 1000 ms; the chain ends only when pausePlayback or
            // onDestroy removes it.
            currentPosition = videoView.getCurrentPosition();
            seekBar.setProgress(currentPosition);
            updateTitle(formatTime(currentPosition), totalTimeText);

            handler.postDelayed(this, 1000);
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_ui, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delete, share and info pause a video first so it does not keep playing under the dialog
        // or chooser; GIFs keep looping.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_delete:
                if (!sender.equalsIgnoreCase("gallery_fragment_type_gifs")) {
                    pausePlayback();
                }

                showDeleteDialog();
                break;
            case R.id.action_share:
                if (!sender.equalsIgnoreCase("gallery_fragment_type_gifs")) {
                    pausePlayback();
                }
                shareMedia();
                break;
            case R.id.action_info:
                if (!sender.equalsIgnoreCase("gallery_fragment_type_gifs")) {
                    pausePlayback();
                }
                showMediaInfo();
                break;
        }
        // Returns true for every item, listed or not, marking it as handled.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the duration-only player and stops polling; any exception from either step is
        // ignored during teardown.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }

            handler.removeCallbacks(progressUpdater);


        } catch (Exception e) {

        }
    }

    /**
     * Flips visibility on each call; actionBarShown starts true because the toolbar is visible
     * after onCreate.
     */
    public void toggleActionBar() {
        if (actionBarShown) {
            getSupportActionBar().hide();
        } else {
            getSupportActionBar().show();
        }

        actionBarShown = !actionBarShown;
    }
}
