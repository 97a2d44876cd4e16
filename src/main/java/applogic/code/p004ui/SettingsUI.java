/*
 * Runs the settings screen. onCreate wires nine rows to one click handler, and onClick dispatches
 * on the view id to store dialogs, store or browser intents, the app picker (behind an
 * interstitial) and a reward-gated clear of stored notifications. A native ad is requested from
 * AdMob first; only a failed AdMob load falls back to a MAX native ad placed in adsContainer. The
 * ad objects are kept in fields so that onDestroy can release them.
 */
package applogic.code.p004ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.db.NotificationDatabaseHelper;
import applogic.code.custom.FancyAlertHelper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.unseenmessenger.deletedmessages.R;

import app.resources.DefaultIcons;

@SuppressLint("WrongConstant")
public class SettingsUI extends AdActivity implements View.OnClickListener {

    Toolbar toolbar;

    LinearLayout rootLayout;

    /**
     * Application context assigned in onCreate and used for toasts, the database helper and the
     * picker intent, so it is null before onCreate runs.
     */
    Context context;

    /**
     * Receives the MAX native view and becomes visible only after a MAX ad loads.
     */
    private FrameLayout adsContainer;
    /**
     * Default ad area, hidden once an AdMob ad shows. Its context is also cast to Activity when
     * building the MAX view.
     */
    private View adsAreaView;

    /**
     * Current AdMob ad, kept so it can be destroyed when a newer one arrives or in onDestroy.
     */
    private NativeAd nativeAd;

    /**
     * Loader and last loaded MAX ad; both are released in onDestroy.
     */
    private MaxNativeAdLoader maxNativeAdLoader;
    private MaxAd maxAd;

    /**
     * Reached only through showInterstitial in onClick, so the picker opens after the interstitial
     * step. The sender extra is set to "settings".
     */
    private void openPickApps() {
        Intent intent = new Intent(context, PickAppsUi.class);
        intent.putExtra("sender", "settings");
        startActivity(intent);
    }

    /**
     * Tries the Play Store app's market URI first and falls back to the web listing when no
     * activity handles it; the dialog is dismissed after either branch.
     */
    private void openAssistiveTouchStore(Dialog dialog, View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.assistivetouch.ios")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.assistivetouch.ios")));
        }
        dialog.dismiss();
    }

    /**
     * Static because it touches only the dialog. The view argument is not read; it matches the
     * lambda used as the cancel listener.
     */
    private static void dismissAssistDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private void openControlCenterStore(Dialog dialog, View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.appleios.controlcenter")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.appleios.controlcenter")));
        }
        dialog.dismiss();
    }

    private static void dismissControlDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * isLauncher picks the package name and the layout together, so each dialog's download button
     * opens its own listing.
     */
    private void showAppDialog(boolean isLauncher) {
        final String packageName = isLauncher
                ? "com.ioslauncher.homeios"
                : "com.notificationsios.lockscreenios";

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Dialog);
        @LayoutRes
        int layoutId = isLauncher
                ? R.layout.ios_launcher_dialog
                : R.layout.ios_lockscreen_dialog;
        dialog.setContentView(layoutId);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.findViewById(R.id.download_button)
                .setOnClickListener(v -> openStoreListing(packageName, dialog, v));

        dialog.findViewById(R.id.cancel_button)
                .setOnClickListener(v -> dialog.dismiss());

        dialog.show();

        // set width 90% of screen
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Used only as the fallback when the AdMob request fails. A load replaces whatever
     * adsContainer holds; a failed load leaves the container hidden.
     */
    private void loadMaxNativeAd() {
        maxNativeAdLoader = new MaxNativeAdLoader(getString(R.string.max_native), this);
        maxNativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {

            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Stored so onDestroy can pass this exact ad to the loader's destroy(ad).
                maxAd = ad;
                adsContainer.removeAllViews();
                adsContainer.addView(nativeAdView);
                adsContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
            }
        });
        // Each load gets a freshly bound view from buildMaxNativeAdView.
        maxNativeAdLoader.loadAd(buildMaxNativeAdView());
    }


    private void loadAdmobNativeAd() {
        final AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.google_admob_native));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd ad) {
                        // The previous AdMob ad is destroyed before being replaced, so at most one
                        // is held at a time.
                        if (nativeAd != null) nativeAd.destroy();
                        nativeAd = ad;

                        // Show AdMob template view
                        TemplateView template = findViewById(R.id.admob_view);
                        template.setVisibility(View.VISIBLE);

                        // Hide default ads area
                        adsAreaView.setVisibility(View.GONE);

                        template.setNativeAd(ad);
                    }
                })
                .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                                super.onAdFailedToLoad(adError);
                                // A failed AdMob load chains straight into the MAX request; there
                                // is no retry of AdMob.
                                loadMaxNativeAd();
                            }
                        }
                );
        // Video ads start muted.
        final VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        final NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        final AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Searches the store by publisher through the market scheme, falling back to the web developer
     * page when nothing handles it.
     */
    private void openDeveloperPage() {
        try {
            String devName = "Example+Apps";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + devName)));
        } catch (ActivityNotFoundException anfe) {
            String devName = "Example+Apps";
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=" + devName)));
        }
    }

    private void setupStatusBar() {
        // Runs on API 23 and up only. The light-status-bar flag is ORed onto the existing flags so
        // they are kept, giving dark icons on the white bar. Older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rootLayout.setSystemUiVisibility(
                    rootLayout.getSystemUiVisibility() |
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    /**
     * Same pattern as showAppDialog but with a fixed layout and dedicated handlers; the background
     * is set here before the content view.
     */
    private void showAssistDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.ios_dialog_assist);

        dialog.findViewById(R.id.download_button).setOnClickListener(v -> openAssistiveTouchStore(dialog, v));

        dialog.findViewById(R.id.cancel_button).setOnClickListener(v -> dismissAssistDialog(dialog, v));

        dialog.show();

        // set width 90% of screen
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    private void showControlDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.ios_dialog_control);

        dialog.findViewById(R.id.download_button).setOnClickListener(v -> openControlCenterStore(dialog, v));

        dialog.findViewById(R.id.cancel_button).setOnClickListener(v -> dismissControlDialog(dialog, v));

        dialog.show();

        // set width 90% of screen
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * Any exception, such as no app able to open the URL, is swallowed, so the tap then does
     * nothing.
     */
    private void openPrivacyPolicy() {
        try {
            final Uri url = Uri.parse("https://policy.example");
            final Intent intent = new Intent(Intent.ACTION_VIEW, url);
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * The dialog asks the user to watch a rewarded video. The positive button shows a loading
     * toast, requests the rewarded ad and closes the dialog at once. Clearing happens only if that
     * request invokes its callback. The dialog is cancelable, and closing it any other way clears
     * nothing.
     */
    private void showClearMessagesDialog() {
        new FancyAlertHelper.FancyAlertBuilder(this).setIcon(DefaultIcons.getDrawable(context, R.drawable.ic_trash)).setTitle(getResources().getString(R.string.watch_to_delete)).setSubTitle(getResources().getString(R.string.this_feature_is_locked_description_body)).setPositiveText(getResources().getString(R.string.watch_reward_video)).setSubTitleColor(R.color.colorPrimaryDark).setPositiveListener(new FancyAlertHelper.PositiveListener() {
            @Override
            public void onClick(View view, final Dialog dialog) {
                Toast.makeText(context, getResources().getString(R.string.reward_video_loading), Toast.LENGTH_LONG).show();
                // this::clearAfterReward refers to the listener's own private method, which
                // forwards to the activity's clearDeletedMessages.
                loadAdMobRewarded(this::clearAfterReward);
                dialog.dismiss();
            }

            private void clearAfterReward() {
                clearDeletedMessages();
            }
        }).setTitleGravity(FancyAlertHelper.TextGravity.CENTER).setSubTitleGravity(FancyAlertHelper.TextGravity.CENTER).setCancelable(true).setLayoutGravity(FancyAlertHelper.LayoutGravity.CENTER).show();
    }

    /**
     * Binds the MAX renderer to the ids inside R.layout.max_native. The Activity cast relies on
     * adsAreaView, assigned in onCreate, having been inflated by this activity.
     */
    private MaxNativeAdView buildMaxNativeAdView() {
        final MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.max_native)
                .setTitleTextViewId(R.id.ad_headline)
                .setBodyTextViewId(R.id.ad_textBody)
                .setAdvertiserTextViewId(R.id.ad_advertiser)
                .setIconImageViewId(R.id.ad_app_icon)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setCallToActionButtonId(R.id.ad_call_to_action)
                .build();
        return new MaxNativeAdView(binder, (Activity) adsAreaView.getContext());
    }

    /**
     * The helper is opened, cleared and closed within one call.
     */
    private void clearDeletedMessages() {
        final NotificationDatabaseHelper db = new NotificationDatabaseHelper(context);
        db.clearNotifications();
        db.close();
        // Raises the static HomeUI.refreshNeeded flag after the table is cleared, then confirms
        // with a toast.
        HomeUI.refreshNeeded = true;
        showToast(context.getResources().getString(R.string.all_messages_deleted));
    }

    /**
     * Generic form of the store openers above, taking the package name as a parameter; it is used
     * by showAppDialog.
     */
    public void openStoreListing(String packageName, Dialog dialog, View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        dialog.dismiss();
    }

    public void showToast(String message) {
        final Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        // Centered vertically, with no offset.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(final View v) {
        // Only the nine ids registered in onCreate reach this switch, and any other id falls
        // through doing nothing.
        switch (v.getId()) {
            case R.id.settings_selectapp:
                showInterstitial(this::openPickApps);
                break;
            case R.id.settings_clearmessage:
                showClearMessagesDialog();
                break;
            case R.id.tv_more_app:
                openDeveloperPage();
                break;
            case R.id.tv_policy:
                openPrivacyPolicy();
                break;
            case R.id.tv_rate:
                // Rates this app by its own package name. NEW_TASK is added on both the market and
                // web intents.
                String appPackageName = getPackageName();
                try {
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                    rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(rateIntent);

                } catch (ActivityNotFoundException anfe) {
                    Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    playStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(playStoreIntent);
                }

                break;
            case R.id.pressAssitiOS:
                showAssistDialog();
                break;
            case R.id.pressControliOS:
                showControlDialog();
                break;
            case R.id.lockscreenios:
                showAppDialog(false);
                break;
            case R.id.launcherios:
                showAppDialog(true);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_ui);
        // Must come first, because later steps such as toasts and the database rely on context.
        context = getApplicationContext();
        rootLayout = findViewById(R.id.root);
        toolbar = findViewById(R.id.toolbar);

        // Runs after rootLayout is found, since it updates that view's system UI flags.
        setupStatusBar();

        setSupportActionBar(toolbar);
        // Assumes an action bar exists, which setSupportActionBar(toolbar) on the line above
        // provides.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both ad views are looked up before loadAdmobNativeAd, whose callbacks and MAX fallback
        // use them.
        adsAreaView = findViewById(R.id.ads_area_default);
        adsContainer = findViewById(R.id.adsFrame);

        findViewById(R.id.settings_selectapp).setOnClickListener(this);
        findViewById(R.id.settings_clearmessage).setOnClickListener(this);
        findViewById(R.id.tv_more_app).setOnClickListener(this);
        findViewById(R.id.tv_policy).setOnClickListener(this);
        findViewById(R.id.tv_rate).setOnClickListener(this);
        findViewById(R.id.launcherios).setOnClickListener(this);
        findViewById(R.id.pressControliOS).setOnClickListener(this);
        findViewById(R.id.lockscreenios).setOnClickListener(this);
        findViewById(R.id.pressAssitiOS).setOnClickListener(this);
        loadAdmobNativeAd();
        initInterstitials();
    }


    /**
     * The up arrow acts like Back. The method returns true for every item, so no selection reaches
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // AdMob ad, then the MAX ad, then the MAX loader are released before super.onDestroy; each
        // null check covers ads that never loaded.
        if (nativeAd != null) nativeAd.destroy();

        if (maxAd != null && maxNativeAdLoader != null) {
            maxNativeAdLoader.destroy(maxAd);
        }
        if (maxNativeAdLoader != null) maxNativeAdLoader.destroy();
        super.onDestroy();
    }

}
