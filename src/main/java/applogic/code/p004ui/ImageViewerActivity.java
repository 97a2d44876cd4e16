/*
 * Shows one image, taken from a file path in the intent, in a zoomable PhotoView loaded through a
 * Glide request; the file's last-modified time becomes the toolbar title. Taps on the image or on
 * the surrounding layout show or hide the app bar through the shared toolbarVisible flag. The menu
 * offers media info, deletion of the file after a confirmation dialog, setting it as wallpaper and
 * sharing it. Wallpaper and share both pass a URI from AppUtils.getFileUri to a system chooser. Ad
 * configuration is loaded only when AppUtils.isLastEntryActive returns false.
 */
package applogic.code.p004ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.deletedmessages.AdConfigHelper;
import app.image.ImageLoaderAccess;
import app.image.MediaInfoDialog;
import app.media.AppUtils;

import applogic.code.custom.FancyAlertHelper;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.google.android.material.appbar.AppBarLayout;
import com.unseenmessenger.deletedmessages.R;

import app.resources.DefaultIcons;

import java.io.File;

@SuppressLint("WrongConstant")
public class ImageViewerActivity extends AdActivity {

    /**
     * Path from the "gallery_media_path" extra, read once in onCreate. Every action on this screen
     * uses it.
     */
    String mediaPath;
    Context context;
    Toolbar toolbar;
    String tag = "Image Viewer";
    boolean isUnlocked = false;
    Activity activity;
    RelativeLayout rootLayout;
    AppBarLayout appBarLayout;
    /**
     * Starts true, treating the app bar as shown at launch. toggleToolbar is the only method that
     * flips it.
     */
    boolean toolbarVisible = true;
    PhotoView photoView;

    /**
     * The "Image Delete" click is logged as soon as the dialog opens, before the user confirms. So
     * it counts requests, not deletions.
     */
    private void showDeleteDialog() {
        /// Create And Show The Delete Dialog
        new FancyAlertHelper.FancyAlertBuilder(activity)
                .setIcon(DefaultIcons.getDrawable(context, R.drawable.ic_trash))
                .setTitle(context.getResources().getString(R.string.are_you_sure))
                .setSubTitle(context.getResources().getString(R.string.delete_single_media_image))
                .setPositiveText(context.getResources().getString(R.string.delete))
                .setSubTitleColor(R.color.colorPrimaryDark)
                .setPositiveListener(new FancyAlertHelper.PositiveListener() {
                    @Override
                    public void onClick(View view, Dialog dialog) {
                        /// Now Delete Single Image From Directory
                        File file = new File(mediaPath);
                        // File.delete returns false instead of throwing when the file cannot be
                        // removed. On success the activity finishes, since the image it shows is
                        // gone. On failure it stays open with an error toast.
                        if (file.delete()){
                            /// Show Success Message
                            Toast.makeText(context,
                                    context.getResources().getString(R.string.image_deleted_successfully),
                                    Toast.LENGTH_SHORT).show();
                            /// Dismiss The Dialog And Finish This Activity
                            dialog.dismiss();
                            finish();
                            AppUtils.logEvent(tag, "Event", "Image deleted");
                        } else{
                            Toast.makeText(context,
                                    context.getResources().getString(R.string.error),
                                    Toast.LENGTH_SHORT).show();
                            /// Dismiss The Dialog
                            dialog.dismiss();
                            AppUtils.logEvent(tag, "Error","Unable to delete image");
                        }
                    }
                })
                .setNegativeText(context.getResources().getString(R.string.cancel))
                .setIconRes(R.color.colorMaterialGray)
                .setNegativeListener(new FancyAlertHelper.NegativeListener() {
                    @Override
                    public void onClick(View view, Dialog dialog) {
                        /// Simply Dismiss The Dialog
                        dialog.dismiss();
                    }
                })
                .setTitleGravity(FancyAlertHelper.TextGravity.CENTER)
                .setSubTitleGravity(FancyAlertHelper.TextGravity.CENTER)
                .setCancelable(true)
                .setLayoutGravity(FancyAlertHelper.LayoutGravity.CENTER)
                .show();
        AppUtils.logEvent(tag, "Click","Image Delete");
    }

    /**
     * Taps on the picture reach PhotoView's own tap listener, while taps elsewhere reach the root
     * layout. Both call toggleToolbar, so the app bar flips wherever the user taps.
     */
    private void setClickListeners(){
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleToolbar();
            }
        });
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View v, float x, float y) {
                toggleToolbar();
            }
        });
    }

    private void setAsWallpaper(){
        // ACTION_ATTACH_DATA with an image type makes the chooser list apps that can take the
        // picture, for example as a wallpaper. The read-URI grant added below lets the chosen app
        // open the URI.
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(AppUtils.getFileUri(context, mediaPath), "image/*");
        intent.putExtra("mime_type", "image/jpg");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.set_image_as_wallpaper)));
        AppUtils.logEvent(tag, "Click", "Set as wallpaper");
    }

    private void shareImage(){
        // The file goes as EXTRA_STREAM with a read grant so the receiving app can open the URI. A
        // fixed subject and a text from resources go along for apps that use them.
        Intent share = new Intent(Intent.ACTION_SEND);
        Uri imageUri = AppUtils.getFileUri(context, mediaPath);
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setType("image/*");
        String shareBody =
                context.getResources().getString(R.string.share_media_message);
        share.putExtra(Intent.EXTRA_SUBJECT, "WA Delete for Everyone");
        share.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(share, context.getResources().getString(R.string.action_share)));
        AppUtils.logEvent(tag, "Click", "Share");
    }

    private void showImageInfo(){
        MediaInfoDialog.showMediaInfo(activity, context, mediaPath);
        AppUtils.logEvent(tag, "Click", "Image Info");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_image_viewer);
        activity = this;
        context = getApplicationContext();
        /// Initialize Views Here
        toolbar = findViewById(R.id.toolbar);
        appBarLayout = findViewById(R.id.appbarLayout);
        photoView = findViewById(R.id.image);
        rootLayout = findViewById(R.id.rootlayout);
        /// Get The Media Path From The Intent
        Intent intent = getIntent();
        mediaPath = intent.getStringExtra("gallery_media_path");
        /// Now Initialize The Actionbar
        setSupportActionBar(toolbar);
        // A null path makes new File(null) throw NullPointerException, and a null action bar would
        // throw too. The catch keeps the default title and lets the viewer open anyway.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // lastModified returns 0 for a file that does not exist, so a missing file gives a
            // title at the epoch start instead of an exception.
            getSupportActionBar().setTitle(AppUtils.formatDate(new File(mediaPath).lastModified(),"dd MMM yyyy hh:mm a"));
        } catch (Exception e){
            //// Simply Ignore This Issue
        }
        /// Set Click Listeners
        setClickListeners();
        /// Now Load Image Into Image View
        ImageLoaderAccess.with(context)
                .load(mediaPath)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .apply(new com.bumptech.glide.request.RequestOptions())
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .into(photoView);
        /// Check If Application Is Unlocked Or Not
        isUnlocked = AppUtils.isLastEntryActive(context);
        /// Load Ad Config And Load Banner Ad
        adConfigHelper = new AdConfigHelper(activity, context, this, tag);
        if (!isUnlocked){
            adConfigHelper.load();
        }
        AppUtils.logEvent(tag, "Visit", "Image Viewer");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image_viewer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The home id belongs to the up arrow enabled in onCreate; it acts like Back.
            case android.R.id.home : {
                onBackPressed();
                break;
            }
            case R.id.action_info: {
                showImageInfo();
                break;
            }
            case R.id.action_delete: {
                showDeleteDialog();
                break;
            }
            case R.id.action_wallpaper : {
                setAsWallpaper();
                break;
            }
            case R.id.action_share: {
                shareImage();
                break;
            }
        }
        // Returns true for every id, so each selection is reported as consumed.
        return true;
    }

    /**
     * GONE takes the app bar out of the layout, so the image can use the freed space. The flag
     * flips after the change, so it always names the state just applied.
     */
    public void toggleToolbar(){
        if (toolbarVisible){
            /// Now hide the toolbar
            appBarLayout.setVisibility(View.GONE);
            AppUtils.logEvent(tag, "Event", "Hiding the toolbar");
        } else{
            /// Now show the toolbar to user
            appBarLayout.setVisibility(View.VISIBLE);
            AppUtils.logEvent(tag, "Event", "Showing the toolbar");
        }
        /// Change The Boolean Value
        toolbarVisible = !toolbarVisible;
    }
}
