/*
 * Shows the stored messages of one contact within one app. onCreate reads the app name, package
 * and contact from the "bundle_transfer" bundle, titles the action bar with the app name and
 * passes that same bundle to an UnseenMessagesFragment. The package and contact fields set there
 * feed the menu, the search screen and clearChat. Delete opens a dialog that shows a toast, passes
 * clearChat to loadAdMobRewarded as a callback and closes. clearChat removes that contact's rows
 * for the package and finishes the screen. Search and gallery open through showInterstitial.
 */
package applogic.code.p004ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.db.NotificationDatabaseHelper;
import app.deletedmessages.AdConfigHelper;
import app.fragments.UnseenMessagesFragment;
import app.media.AppUtils;

import applogic.code.custom.FancyAlertHelper;

import com.unseenmessenger.deletedmessages.R;

import app.resources.DefaultIcons;

@SuppressLint("WrongConstant")
public class MessageUI
        extends AdActivity {
    Toolbar toolbar;
    String tag = "Unseen Messages Activity";
    Context context;
    Resources resources;
    RelativeLayout rootLayout;
    String contactName;
    String packageName;
    String senderAppName;
    Activity activity;
    boolean isUnlocked = false;

    /**
     * Only a positive button is set, and the dialog is cancelable, so the user can close it
     * without acting. The toast is shown before the rewarded ad request, so there is feedback
     * while the ad loads.
     */
    private void showLockedDialog(boolean isUnlocked) {
        /// Create And Show The Locked Feature Dialog
        new FancyAlertHelper.FancyAlertBuilder(this)
                .setIcon(DefaultIcons.getDrawable(context, R.drawable.ic_trash))
                .setTitle(resources.getString(R.string.watch_to_delete))
                .setSubTitle(resources.getString(R.string.this_feature_is_locked_description_body))
                .setPositiveText(resources.getString(R.string.watch_reward_video))
                .setSubTitleColor(R.color.colorPrimaryDark)
                .setPositiveListener(new FancyAlertHelper.PositiveListener() {
                    @Override
                    public void onClick(View view, Dialog dialog) {
                        /// Play Reward Video Ad
                        Toast toast = Toast.makeText(context, resources.getString(R.string.reward_video_loading), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                        // clearChat goes to loadAdMobRewarded as a lambda, so the deletion runs
                        // only if that method calls it back. The dialog never deletes anything
                        // itself.
                        loadAdMobRewarded(() -> clearChat());
                        /// Dismiss The Dialog
                        dialog.dismiss();
                        AppUtils.logEvent(tag, "Event", "Reward Video");
                    }
                })
                .setTitleGravity(FancyAlertHelper.TextGravity.CENTER)
                .setSubTitleGravity(FancyAlertHelper.TextGravity.CENTER)
                .setCancelable(true)
                .setLayoutGravity(FancyAlertHelper.LayoutGravity.CENTER)
                .show();
    }

    private void openGallery(){
        startActivity(new Intent(activity, GalleryUI.class)
                .putExtra("gallery_fragment_type",
                "gallery_fragment_type_images"));
    }

    /**
     * The launching intent must carry a "bundle_transfer" bundle; if it is missing, getString
     * throws NullPointerException. The action bar must also be set up already, which onCreate does
     * before calling here.
     */
    private void loadSenderFragment(){
        Intent intent = getIntent();
        Bundle bundleExtra = intent.getBundleExtra("bundle_transfer");
        /// Read The Sender Details From The Bundle
        senderAppName = bundleExtra.getString("sender_contacts_home_app_name");
        packageName = bundleExtra.getString("sender_contacts_home_package_name");
        contactName = bundleExtra.getString("sender_contacts_home_contact_name");
        /// Set The Title To User
        getSupportActionBar().setTitle(senderAppName);
        /// Create The Fragment
        Fragment fragment = new UnseenMessagesFragment();
        // The received bundle is passed on as it is, so the fragment sees every key the caller put
        // in, not only the three read above.
        fragment.setArguments(bundleExtra);
        /// Set The Fragment To Activity
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in,
                android.R.anim.fade_out);
        transaction.replace(R.id.frame, fragment);
        transaction.commit();
        /// Log Event
        AppUtils.logEvent(tag, "App", senderAppName);
    }
    
    /**
     * Unlike the home screen's search, this bundle carries the sender tag "sender_messages" and
     * the contact name as well as the package.
     */
    private void openSearch(){
        /// Now Open Search UI
        Intent intent = new Intent(activity, SearchUI.class);
        Bundle bundle = new Bundle();
        bundle.putString("sender",
                "sender_messages");
        bundle.putString("sender_package_name",
                packageName);
        bundle.putString("sender_message_contact_name",
                contactName);
        intent.putExtra("bundle_transfer",
                bundle);
        startActivity(intent);
    }

    /**
     * Deletes by contact name and package together, so rows with the same name under another app
     * stay. The screen then closes rather than refreshing its fragment.
     */
    public void clearChat(){
        /// Delete Messages From DB
        NotificationDatabaseHelper databaseHelper = new NotificationDatabaseHelper(context);
        databaseHelper.deleteNotificationsByTitle(contactName, packageName);
        databaseHelper.close();
        Toast toast = Toast.makeText(context,
                resources.getString(R.string.clear_chat_success_description, contactName),
                Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_unseen_messages);
        activity = this;
        /// Initialize Context And Resources
        context = getApplicationContext();
        resources = context.getResources();
        /// Initialize The Toolbar
        toolbar = findViewById(R.id.toolbar);
        /// Initialize And Access The Toolbar
        setSupportActionBar(toolbar);
        // The action bar must exist before loadSenderFragment runs, because that method sets its
        // title.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        /// Initialize The Root Layout
        rootLayout = findViewById(R.id.root);
        /// Check Android Version To Check Whether We Should Change Status Bar Color Or Not
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = rootLayout.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            rootLayout.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        /// Check If Application Is Unlocked Or Not
        isUnlocked = AppUtils.isLastEntryActive(context);
        /// Load Ad Config And Load Banner Ad
        adConfigHelper = new AdConfigHelper(activity, context, this, tag);
        if (!isUnlocked){
            adConfigHelper.load();
        }
        /// Now Load Sender Fragment
        loadSenderFragment();
        AppUtils.logEvent(tag, "Visit", "Messages");
        /// Initialize Fullscreen Ads
        initInterstitials();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        /// Inflate The Menu Here
        getMenuInflater().inflate(R.menu.menu_unseen_messages, menu);
        /// Check If The Application is available or not
        MenuItem itemMedia = menu.findItem(R.id.action_media);
        // The media item appears only for package keys that AppUtils.isWhitelistedPackage accepts.
        if (AppUtils.isWhitelistedPackage(packageName)){
            itemMedia.setVisible(true);
        } else {
            itemMedia.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            /// WE Need To Handle These Events Here
            /// Home Button Event
            case android.R.id.home: {
                onBackPressed();
                break;
            }
            /// Delete Event
            case R.id.action_delete: {
                // Delete always goes through the rewarded-video dialog. The logged event records
                // the tap, not a deletion.
                showLockedDialog(isUnlocked);
                AppUtils.logEvent(tag, "Event","Delete");
                break;
            }
            /// Media Button
            case R.id.action_media: {
                /// Open Gallery Activity Here
                showInterstitial(this::openGallery);
                break;
            }
            /// Search Event
            case R.id.action_search_from_messages:{
                showInterstitial(this::openSearch);
                break;
            }
        }
        // Returns true for every id, so each selection is reported as consumed.
        return true;
    }

}
