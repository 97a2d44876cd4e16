/*
 * Runs the home screen. On create it styles the toolbar and status bar, sets the fragment fields
 * to the all-packages key and shows an UnseenContactsFragment2 through showMessagesFragment. Each
 * resume first checks AppUtils.isOwnPackageSelected; if that is false, it sends the user to
 * NotificationPermissionUI and closes. If the static refreshNeeded flag was raised, resume then
 * rebuilds the fragment and the menu. The menu reads senderPackageName to decide which items
 * appear. Search and gallery go through showInterstitial, settings opens at once, and delete asks
 * before removing stored notifications for the current package.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.db.NotificationDatabaseHelper;
import app.fragments.UnseenContactsFragment2;
import app.media.AppUtils;

import applogic.code.custom.FancyAlertHelper;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.unseenmessenger.deletedmessages.R;

import app.resources.DefaultIcons;

@SuppressLint("WrongConstant")
public class HomeUI
        extends AdActivity {
    /**
     * Static and public, so any code can request a rebuild. onResume resets it to false before
     * reloading, so one raise causes one rebuild.
     */
    public static boolean refreshNeeded = false;
    Fragment fragment;
    Toolbar toolbar;
    String tag = HomeUI.class.getSimpleName();
    CollapsingToolbarLayout collapsingToolbar;
    Context context;
    /**
     * The package key sent to the fragment and to search. The value
     * "unseen_messenger_all_packages" stands for every package and also hides the delete menu
     * item.
     */
    String senderPackageName;
    Resources resources;
    String allMessagesTitle;
    String title;
    CoordinatorLayout rootLayout;
    Activity activity;

    /**
     * Calling finish() takes this screen off the back stack, so Back on the permission screen does
     * not return here.
     */
    private void checkNotificationPermission() {
        if (!AppUtils.isOwnPackageSelected(context)) {
            startActivity(new Intent(context, NotificationPermissionUI.class));
            finish();
            AppUtils.logEvent(tag, "Event", "Requesting Notification Access Permission");
        }
    }

    /**
     * On confirm, every stored notification whose package equals senderPackageName is deleted. The
     * list is then rebuilt through showMessagesFragment so the emptied result is shown.
     */
    private void showClearChatDialog() {
        /// Create And Show The Dialog On Home Screen
        new FancyAlertHelper.FancyAlertBuilder(this)
                .setIcon(DefaultIcons.getDrawable(context, R.drawable.ic_trash))
                .setTitle(resources.getString(R.string.are_you_sure))
                .setSubTitle(resources.getString(R.string.clear_chat_description, title))
                .setPositiveText(resources.getString(R.string.delete))
                .setSubTitleColor(R.color.colorPrimaryDark)
                .setPositiveListener(new FancyAlertHelper.PositiveListener() {
                    @Override
                    public void onClick(View view, Dialog dialog) {
                        /// Delete Messages From DB
                        NotificationDatabaseHelper databaseHelper = new NotificationDatabaseHelper(context);
                        // A fresh helper is opened for this one delete and closed on the next
                        // line, so no database handle stays open after the dialog.
                        databaseHelper.deleteNotificationsByPackage(senderPackageName);
                        databaseHelper.close();
                        /// Update UI
                        showMessagesFragment("home", senderPackageName, title);
                        /// Dismiss Dialog
                        dialog.dismiss();
                        AppUtils.logEvent(tag, "Event", title + " Deleted");
                    }
                })
                .setNegativeText(resources.getString(R.string.cancel))
                .setIconRes(R.color.colorMaterialBlack)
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
    }

    private void openGallery(){
        /// Now Open Gallery Screen
        startActivity(new Intent(this, GalleryUI.class)
                .putExtra("gallery_fragment_type",
                        "gallery_fragment_type_images"));
    }

    /**
     * Search gets the sender tag "home" and the current package key inside a bundle under
     * "bundle_transfer". MessageUI reads its own input from an extra with that same key.
     */
    private void openSearch() {
        /// Create The Bundle For Search UI
        Bundle bundle = new Bundle();
        bundle.putString("sender", "home");
        bundle.putString("sender_package_name",
                senderPackageName);
        /// Now Create The Intent And Start Search UI
        Intent intent = new Intent(activity, SearchUI.class);
        intent.putExtra("bundle_transfer",
                bundle);
        startActivity(intent);
    }

    /**
     * Uses fixed arguments rather than the fields, so it always shows every package under the
     * localized all-messages title, whatever senderPackageName holds.
     */
    private void showAllMessages() {
        /// Show The Fragment With These Parameters
        showMessagesFragment("home",
                "unseen_messenger_all_packages",
                allMessagesTitle);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home); /// Set The Content View
        // Clearing the flag before the first fragment is shown stops the onResume that follows
        // onCreate from building the same fragment a second time.
        refreshNeeded = false;
        activity = this;
        /// Initialize The Variables
        context = getApplicationContext();
        resources = context.getResources();
        /// Initialize The Toolbar
        toolbar = findViewById(R.id.toolbar);
        rootLayout = findViewById(R.id.root_layout);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        /// Get The App Name Of All Applications Title
        allMessagesTitle = resources.getString(R.string.all_messages);
        /// Check Android Version To Check Whether We Should Change Status Bar Color Or Not
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = rootLayout.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            rootLayout.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(Color.WHITE);
        }
        /// Now Initialize View And Design Title Bar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(context.getResources().getString(R.string.all_application_messages));
        // Turning off the collapsing layout's own title leaves the action bar title set above as
        // the only one drawn.
        collapsingToolbar.setTitleEnabled(false);
        /// Now Initialize Fragment Parameters
        senderPackageName = "unseen_messenger_all_packages";
        title = allMessagesTitle;
        /// Check If Application Is Unlocked Or Not
        AppUtils.isLastEntryActive(context);
        /// Show All Messages Fragment To User
        showAllMessages();
        AppUtils.logEvent(tag, "Visit", "Home Screen");
        initInterstitials();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home_ui, menu);
        /// Check For ActionBar Overflow Items Here
        MenuItem itemMedia = menu.findItem(R.id.action_media);
        /// Now Make That Item Visible To User
        if (AppUtils.isWhitelistedPackage(senderPackageName)) {
            itemMedia.setVisible(true);
        } else {
            itemMedia.setVisible(false);
        }
        /// Now Initialize Menu Item Delete
        MenuItem deleteMenuItem = menu.findItem(R.id.action_delete);
        // Delete is offered only when the key is not the all-packages value. onResume calls
        // invalidateOptionsMenu after changing the key, so this check runs again.
        if (senderPackageName.equals("unseen_messenger_all_packages")){
            deleteMenuItem.setVisible(false);
        } else {
            deleteMenuItem.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_search_contacts:{
                /// Now Open Search UI
                showInterstitial(this::openSearch);
                break;
            }
            case R.id.action_media:{
               /// Show The Interstitial Ad Before Opening the Gallery
               showInterstitial(this::openGallery);
               break;
            }
            case R.id.action_delete: {
                showClearChatDialog();
                AppUtils.logEvent(tag, "Click", "Delete");
                break;
            }
            case R.id.action_settings:{
                startActivity(new Intent(context, SettingsUI.class));
                break;
            }
        }
        // Returns true for every id, handled or not, so each selection is reported as consumed.
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        /// Check If Application is Selected Or Not
        checkNotificationPermission();
        /// Check if Refresh Needed
        if (refreshNeeded) {
            refreshNeeded = false;
            /// Now Initialize Fragment Parameters
            senderPackageName = "unseen_messenger_all_packages";
            title = allMessagesTitle;
            /// Show All Messages Fragment To User
            showAllMessages();
            // Rebuilding the menu makes the media and delete items follow the reset key.
            invalidateOptionsMenu();
        }
    }

    /**
     * The senderPackageName and title parameters shadow the fields, so this method leaves the
     * fields unchanged. A caller that switches package must also set the fields, or the menu keeps
     * following the old key.
     */
    public void showMessagesFragment(String sender,
                                     String senderPackageName,
                                     String title) {
        /// Create Bundle To Send To Fragment
        Bundle bundle = new Bundle();
        bundle.putString("sender",
                sender);
        bundle.putBoolean("is_sender_search",
                false);
        bundle.putString("sender_package_name",
                senderPackageName);
        bundle.putString("sender_app_name",
                title);
        /// Create Fragment
        fragment = new UnseenContactsFragment2();
        fragment.setArguments(bundle);
        /// Set Fragment To Activity
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in,
                android.R.anim.fade_out);
        // replace removes whatever fragment sits in R.id.frame, so repeated calls swap lists
        // instead of stacking them. With no addToBackStack, Back leaves the activity rather than
        // returning to an earlier list.
        transaction.replace(R.id.frame, fragment);
        transaction.commit();
        /// Log Event For Fragment Initialization
        AppUtils.logEvent(tag, "Event", title);
    }

    /**
     * Empty override of the AdActivity banner hook, so this screen loads no banner through it.
     */
    @Override
    public void loadBanner() {

    }
}
