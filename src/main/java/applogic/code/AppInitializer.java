package applogic.code;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.OnLifecycleEvent;

import com.evernote.android.job.JobManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.unseenmessenger.deletedmessages.R;

import java.util.Date;

import fonts.TypefaceOverride;
import jobs.AppJobCreator;

/**
 * Registers itself for both activity callbacks and lifecycle events. It remembers the last started
 * activity and offers it an app open ad on ON_RESUME.
 */
public class AppInitializer extends android.app.Application implements Application.ActivityLifecycleCallbacks, androidx.lifecycle.LifecycleEventObserver {
    private Activity currentActivity;
    private AppOpenAdManager appOpenAdManager;
    /**
     * Told the outcome of each ad load. When it is null, nobody is notified.
     */
    public AdStateListener adListener = null;

    static {
        // Runs once when the class loads, ahead of onCreate, so vector resources can be used from
        // the first view.
        androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
    }

    @Override
    public void onStateChanged(androidx.lifecycle.LifecycleOwner source, androidx.lifecycle.Lifecycle.Event event) {
        if (event == androidx.lifecycle.Lifecycle.Event.ON_RESUME) {
            // Only these screens get an ad. Until an activity has started, currentActivity is
            // null, instanceof is false and nothing is shown.
            if (currentActivity instanceof applogic.code.p004ui.HomeUI || currentActivity instanceof applogic.code.p004ui.PickAppsUi
                    || currentActivity instanceof applogic.code.p004ui.MessageUI || currentActivity instanceof applogic.code.p004ui.AppMessageActivity
                    || currentActivity instanceof applogic.code.p004ui.SearchUI || currentActivity instanceof applogic.code.p004ui.GalleryUI
                    || currentActivity instanceof applogic.code.p004ui.ImageViewerActivity || currentActivity instanceof applogic.code.p004ui.VideoViewerActivity
                    || currentActivity instanceof applogic.code.p004ui.AudioPlayerUI || currentActivity instanceof applogic.code.p004ui.SettingsUI)
                showAdIfAvailable(currentActivity, new AppInitializer.ShowAdCompleteListener() {
                    @Override
                    public void onShowAdComplete() {
                        // Nothing to do once the ad is done.
                    }
                });
        }
    }

    public interface ShowAdCompleteListener {
        void onShowAdComplete();
    }

    /**
     * appOpenAdManager is assigned only in onCreate, so this method and loadAd must not run before
     * it.
     */
    public void showAdIfAvailable(Activity activity, AppInitializer.ShowAdCompleteListener showAdCompleteListener) {
        appOpenAdManager.showAdIfAvailable(activity, showAdCompleteListener);
    }

    public void loadAd(Activity activity) {
        appOpenAdManager.loadAd(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Activities started while an ad is showing are not recorded, so currentActivity keeps the
        // screen that was up when the ad began.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        TypefaceOverride.setDefaultFont(this, "MONOSPACE", "usm.ttf");
        JobManager.create(this).addJobCreator(new AppJobCreator());
        androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        registerActivityLifecycleCallbacks(this);
        // onActivityStarted and onStateChanged both dereference this field. It must be set before onCreate
        // returns, and activities start only after that.
        appOpenAdManager = new AppInitializer.AppOpenAdManager();
    }

    public interface AdStateListener {
        void onAdReady();

        void onAdFailed();
    }

    /**
     * Inner class that loads and shows app open ads.
     */
    private class AppOpenAdManager {


        /**
         * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
         */
        private long loadTime = 0;
        /**
         * Holds at most one loaded ad. Null means no ad is ready.
         */
        private AppOpenAd appOpenAd = null;
        /**
         * Stays true for the whole request so overlapping loads are skipped.
         */
        private boolean isLoading = false;

        /**
         * True from show until dismissal or a failed show. It blocks a second show and pauses
         * activity tracking.
         */
        private boolean isShowingAd = false;

        /* Constructor. */
        public AppOpenAdManager() {
        }

        /**
         * Request an ad.
         */
        private void loadAd(Context context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoading || isAdAvailable()) {
                // A fresh unused ad already counts as available, so this returns without
                // requesting another.
                return;
            }

            try {
                isLoading = true;
                AdRequest request = new AdRequest.Builder().build();
                // The ad unit comes from the google_admob_open string, and ads are requested in
                // portrait only.
                AppOpenAd.load(
                        context,
                        getString(R.string.google_admob_open),
                        request,
                        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                        new AppOpenAd.AppOpenAdLoadCallback() {
                            @Override
                            public void onAdLoaded(AppOpenAd ad) {
                                // Called when an app open ad has loaded.
                                appOpenAd = ad;
                                isLoading = false;
                                // Starts the 4-hour freshness window that isAdAvailable checks.
                                loadTime = (new Date()).getTime();
                                if (adListener != null)
                                    adListener.onAdReady();
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Called when an app open ad has failed to load.
                                isLoading = false;
                                // Clearing isLoading is the only recovery here. The next load
                                // happens on a later show attempt, not as an automatic retry.
                                if (adListener != null)
                                    adListener.onAdFailed();
                            }
                        });
            } catch (Exception ex) {

            }
        }


        /**
         * Check if ad was loaded more than n hours ago.
         */
        private boolean wasLoadedWithin(long numHours) {
            // For numHours 4 the limit is 14,400,000 ms, and an ad loaded 3 h ago
            // (10,800,000 ms) still passes.
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

        /**
         * Check if ad exists and can be shown.
         */
        private boolean isAdAvailable() {
            // A loaded ad older than 4 hours is treated as absent and gets replaced on the next
            // load.
            return appOpenAd != null && wasLoadedWithin(4);
        }

        /**
         * Show the ad if one isn't already showing.
         */

        private void showAdIfAvailable(
                final Activity activity,
                final AppInitializer.ShowAdCompleteListener showAdCompleteListener) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                // The listener is not called here; the running ad will call it when it ends.
                return;
            }

            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                // The caller continues at once, and the ad requested next can only appear on a
                // later resume.
                showAdCompleteListener.onShowAdComplete();
                loadAd(activity);
                return;
            }

            // Set before show so the dismissal and failure callbacks reach this ad.
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            // Both flags are cleared before the listener runs, so the listener can
                            // start a new show or load.
                            isShowingAd = false;
                            showAdCompleteListener.onShowAdComplete();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;
                            showAdCompleteListener.onShowAdComplete();
                            // Unlike dismissal, a failed show requests a replacement ad right
                            // away.
                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                        }
                    });
            // Set before show so any resume or activity start during the ad sees it as already
            // showing.
            isShowingAd = true;
            appOpenAd.show(activity);
        }
    }
}
