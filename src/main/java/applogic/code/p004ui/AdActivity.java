/*
 * Base activity that shows banner, interstitial and rewarded ads from AdMob, AppLovin MAX and
 * ironSource, falling back from one network to the next. setContentView builds an AdConfigHelper,
 * and subclasses then call loadBanner, initInterstitials, showInterstitial or loadAdMobRewarded.
 * Banners move from AdMob to MAX to ironSource only through load-failure callbacks. Interstitials
 * are preloaded, and showInterstitial picks the first ready network, then reports back through the
 * shared callback field. Rewarded ads are loaded and shown right away, each flow with its own
 * callback. The lifecycle overrides pause, resume and destroy whatever ad objects exist.
 */
package applogic.code.p004ui;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.unseenmessenger.deletedmessages.R;

import adcheck.AdAvailabilityCheck;
import app.deletedmessages.AdConfigHelper;
import bannerhost.BannerAdHost;

public class AdActivity extends AppCompatActivity implements BannerAdHost {

    // ------------------------------------------------------------------
    //  Interfaces
    // ------------------------------------------------------------------

    public interface AdCallback {
        /**
         * Called once an ad flow ends, so the caller can move on: after dismissal, a show failure,
         * a reward, or at once when ads are off or none is ready.
         */
        void onFinished();
    }

    // ------------------------------------------------------------------
    //  Fields
    // ------------------------------------------------------------------

    protected AdConfigHelper adConfigHelper;

    /**
     * Shared by all three interstitial listeners and set by showInterstitial on each call, so only
     * the most recent caller is notified when an interstitial closes or fails.
     */
    private AdCallback callback;

    /**
     * One banner object per network, kept so onPause, onResume and onDestroy can reach whichever
     * one the waterfall created; null until that step runs.
     */
    private AdView adMobBanner;
    private MaxAdView maxBannerView;
    private IronSourceBannerLayout ironSourceBanner;

    /**
     * Set in the AdMob load callback; showInterstitial treats any non-null value as ready to show.
     */
    private InterstitialAd adMobInterstitial = null;
    private MaxInterstitialAd maxInterstitial;
    /**
     * Set by initInterstitials; onResume reloads the ironSource and MAX interstitials only while
     * this is true.
     */
    private boolean interstitialInitialized = false;

    // ------------------------------------------------------------------
    //  AdMob — FullScreen callback for interstitial
    // ------------------------------------------------------------------

    private final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            // The caller is notified before the next AdMob load starts, so the app goes on without
            // waiting for that request.
            if (callback != null) callback.onFinished();
            loadAdMobInterstitial(); // Preload next interstitial
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            // A show failure still finishes the flow so the caller is not left waiting; no reload
            // is started here.
            if (callback != null) callback.onFinished();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
        }
    };

    // ------------------------------------------------------------------
    //  IronSource — Interstitial listener
    // ------------------------------------------------------------------

    private final InterstitialListener ironSourceInterstitialListener = new InterstitialListener() {
        // Load events are ignored because showInterstitial asks IronSource.isInterstitialReady at
        // show time instead of tracking readiness.
        @Override public void onInterstitialAdReady() {}
        @Override public void onInterstitialAdLoadFailed(IronSourceError error) {}
        @Override public void onInterstitialAdOpened() {}
        @Override public void onInterstitialAdClosed() {
            // Closing the ad ends the flow, whether or not it was watched to the end.
            if (callback != null) callback.onFinished();
        }
        @Override public void onInterstitialAdShowSucceeded() {}
        @Override public void onInterstitialAdShowFailed(IronSourceError error) {
            if (callback != null) callback.onFinished();
        }
        @Override public void onInterstitialAdClicked() {}
    };

    // ------------------------------------------------------------------
    //  MAX — Interstitial listener
    // ------------------------------------------------------------------

    private final MaxAdListener maxInterstitialListener = new MaxAdListener() {
        @Override public void onAdLoaded(@NonNull MaxAd ad) {}
        @Override public void onAdDisplayed(@NonNull MaxAd ad) {}
        // Hiding the ad is MAX's close event, so the caller continues here.
        @Override public void onAdHidden(@NonNull MaxAd ad) {
            if (callback != null) callback.onFinished();
        }
        @Override public void onAdClicked(@NonNull MaxAd ad) {}
        // Load failures are ignored; showInterstitial checks maxInterstitial.isReady, so a failed
        // load just skips MAX.
        @Override public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {}
        @Override public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {
            if (callback != null) callback.onFinished();
        }
    };

    // ------------------------------------------------------------------
    //  Lifecycle
    // ------------------------------------------------------------------

    @Override
    protected void onDestroy() {
        // Each null check covers a network whose objects were never created because its step of
        // the waterfall never ran; all are released before super.onDestroy.
        if (maxInterstitial != null) maxInterstitial.destroy();
        if (ironSourceBanner != null) IronSource.destroyBanner(ironSourceBanner);
        if (maxBannerView != null) maxBannerView.destroy();
        if (adMobBanner != null) adMobBanner.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // ironSource needs the activity's pause and resume forwarded to it.
        IronSource.onPause(this);
        if (adMobBanner != null) adMobBanner.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ironSource and MAX interstitials are requested again on every resume once
        // initInterstitials has run; AdMob is not reloaded here, only after a dismissal or in
        // initInterstitials.
        if (interstitialInitialized) {
            IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
            IronSource.setInterstitialListener(ironSourceInterstitialListener);
            IronSource.loadInterstitial();
            loadMaxInterstitial();
        }
        IronSource.onResume(this);
        if (adMobBanner != null) adMobBanner.resume();
        // An existing ironSource banner is reloaded on each resume; AdMob and MAX banners are only
        // resumed or left as they are.
        if (ironSourceBanner != null) IronSource.loadBanner(ironSourceBanner);
    }

    // ------------------------------------------------------------------
    //  Layout
    // ------------------------------------------------------------------

    @Override
    public void setContentView(int layoutResId) {
        // A new AdConfigHelper is made after the layout is set, on every call. Subclasses must
        // call setContentView before loadBanner or loadAdMobRewarded, since both use
        // adConfigHelper.buildAdRequest.
        super.setContentView(layoutResId);
        adConfigHelper = new AdConfigHelper(this, this, this, toString());
        adConfigHelper.initialize();
    }

    // ------------------------------------------------------------------
    //  Banner loading — waterfall: AdMob → MAX → IronSource
    // ------------------------------------------------------------------

    /** Loads AdMob banner (primary). Falls back to MAX if it fails — called automatically in onAdFailedToLoad. */
    private void loadAdMobBanner() {
        adMobBanner = findViewById(R.id.bannerAd);
        // If the layout has no bannerAd view the waterfall stops here, and MAX and ironSource are
        // not tried.
        if (adMobBanner == null) return;
        adMobBanner.loadAd(adConfigHelper.buildAdRequest());
        adMobBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner becomes visible only once an ad has loaded.
                adMobBanner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                super.onAdFailedToLoad(error);
                // MAX is reached only through this failure callback.
                loadMaxBanner(); // MAX is first fallback
            }
        });
    }

    /** Loads IronSource banner (fallback 2 = last). If it fails too, no banner is shown. */
    private void loadIronSourceBanner(FrameLayout bannerLayout) {
        // Reached only from the MAX failure callback, which passes in the container it already
        // looked up.
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.BANNER);
        ironSourceBanner = IronSource.createBanner(this, ISBannerSize.SMART);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Clears the failed MAX view from the shared container before the ironSource banner is
        // added at index 0.
        bannerLayout.removeAllViews();
        bannerLayout.addView(ironSourceBanner, 0, layoutParams);

        ironSourceBanner.setBannerListener(new BannerListener() {
            @Override public void onBannerAdLoaded() { bannerLayout.setVisibility(View.VISIBLE); }
            // Nothing follows an ironSource failure, so the container stays as it was and no
            // banner shows.
            @Override public void onBannerAdLoadFailed(IronSourceError ironSourceError) {}
            @Override public void onBannerAdClicked() {}
            @Override public void onBannerAdScreenPresented() {}
            @Override public void onBannerAdScreenDismissed() {}
            @Override public void onBannerAdLeftApplication() {}
        });

        IronSource.loadBanner(ironSourceBanner);
    }

    /** Loads MAX banner (fallback 1). Falls back to IronSource if it fails. */
    private void loadMaxBanner() {
        FrameLayout bannerLayout = findViewById(R.id.banner_layout);
        // The MAX ad unit id comes from the max_banner string resource.
        maxBannerView = new MaxAdView(getString(R.string.max_banner), this);
        maxBannerView.setListener(new MaxAdViewAdListener() {
            // The container becomes visible only on a successful load, as the AdMob step does for
            // its own view.
            @Override public void onAdLoaded(MaxAd ad) { bannerLayout.setVisibility(View.VISIBLE); }
            @Override public void onAdLoadFailed(String adUnitId, MaxError error) {
                loadIronSourceBanner(bannerLayout); // IronSource is second fallback
            }
            @Override public void onAdDisplayed(MaxAd ad) {}
            @Override public void onAdHidden(MaxAd ad) {}
            @Override public void onAdClicked(MaxAd ad) {}
            @Override public void onAdExpanded(MaxAd ad) {}
            @Override public void onAdCollapsed(MaxAd ad) {}
            @Override public void onAdDisplayFailed(MaxAd ad, MaxError error) {}
        });

        // The adaptive height comes in dp and is turned into pixels for the layout params.
        int heightPx = AppLovinSdkUtils.dpToPx(this, MaxAdFormat.BANNER.getAdaptiveSize(this).getHeight());
        maxBannerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
        // Tells MAX to serve an adaptive banner to fill the computed height, e.g. an adaptive
        // height of 50 dp on a screen with density 2.0 gives heightPx = 100.
        maxBannerView.setExtraParameter("adaptive_banner", "true");
        bannerLayout.addView(maxBannerView);
        maxBannerView.loadAd();
    }

    // ------------------------------------------------------------------
    //  Interstisiyel loading
    // ------------------------------------------------------------------

    protected void initInterstitials() {
        // Set first, so later resumes also reload the ironSource and MAX interstitials.
        interstitialInitialized = true;

        // ironSource is set up and given its listener, but no load is requested here; its
        // interstitial loads after an AdMob failure or on resume.
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.setInterstitialListener(ironSourceInterstitialListener);

        // The MAX object is created but not loaded here, so MAX has nothing ready until an AdMob
        // failure or a resume triggers loadMaxInterstitial.
        maxInterstitial = new MaxInterstitialAd(getString(R.string.max_full), this);
        maxInterstitial.setListener(maxInterstitialListener);

        loadAdMobInterstitial();
    }

    /** AdMob interstitial preloading, IronSource and MAX are loaded as fallback on failure. */
    private void loadAdMobInterstitial() {
        // Uses a plain AdRequest rather than adConfigHelper.buildAdRequest, unlike the banner and
        // rewarded paths.
        InterstitialAd.load(this,
                getResources().getString(R.string.google_admob_interestial),
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        adMobInterstitial = interstitialAd;
                        // Attaching fullScreenCallback is what lets a dismissal or show failure
                        // reach the caller and start the next preload.
                        adMobInterstitial.setFullScreenContentCallback(fullScreenCallback);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // Both fallbacks are requested at once; the order between them is decided
                        // later in showInterstitial, which tries ironSource before MAX.
                        IronSource.loadInterstitial();  // IronSource is second fallback
                        loadMaxInterstitial();          // MAX is last
                    }
                });
    }

    /** Creates the MAX interstitial if needed and loads it. */
    private void loadMaxInterstitial() {
        // Creates the object with the same ad unit and listener as initInterstitials when none
        // exists yet; an existing one is reused.
        if (maxInterstitial == null) {
            maxInterstitial = new MaxInterstitialAd(getString(R.string.max_full), this);
            maxInterstitial.setListener(maxInterstitialListener);
        }
        maxInterstitial.loadAd();
    }

    // ------------------------------------------------------------------
    //  Rewarded loading
    // ------------------------------------------------------------------

    /** Primary: AdMob Rewarded. Uses IronSource or MAX as fallback on failure. */
    protected void loadAdMobRewarded(AdCallback callback) {
        // ironSource rewarded video is requested at the same time as AdMob, so it may be available
        // by the time MAX also fails.
        initIronSourceRewardedVideo(callback);  // IronSource is fallback
        RewardedAd.load(this,
                getResources().getString(R.string.google_admob_reward),
                adConfigHelper.buildAdRequest(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        // The ad is shown as soon as it loads; callback runs only when a reward is
                        // earned, not when the ad is closed without one.
                        rewardedAd.show(AdActivity.this, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                if (callback != null) callback.onFinished();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // On AdMob failure MAX is tried next, and ironSource is used only if MAX
                        // fails as well.
                        loadMaxRewarded(callback); // MAX is first fallback
                    }
                });
    }

    /** IronSource Rewarded Video — second fallback priority. */
    private void initIronSourceRewardedVideo(AdCallback callback) {
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.REWARDED_VIDEO);
        IronSource.loadRewardedVideo();
        // setRewardedVideoListener is global, so each call replaces the previous listener and only
        // the latest callback is notified.
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override public void onRewardedVideoAdOpened() {}
            @Override public void onRewardedVideoAdClosed() {}
            @Override public void onRewardedVideoAvailabilityChanged(boolean b) {}
            @Override public void onRewardedVideoAdStarted() {}
            @Override public void onRewardedVideoAdEnded() {}
            @Override public void onRewardedVideoAdRewarded(Placement placement) {
                if (callback != null) callback.onFinished();
            }
            @Override public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                // A show failure ends the flow too; closing the video without a reward calls
                // nothing.
                if (callback != null) callback.onFinished();
            }
            @Override public void onRewardedVideoAdClicked(Placement placement) {}
        });
    }

    /** MAX Rewarded — first fallback priority. */
    private void loadMaxRewarded(AdCallback callback) {
        // MAX returns one shared instance per ad unit, so setListener below replaces any listener
        // from an earlier call.
        MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(getString(R.string.max_reward), this);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // Shown as soon as it loads, with no separate show step.
                rewardedAd.showAd();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // If IronSource is also available, play the IronSource video
                if (IronSource.isRewardedVideoAvailable()) {
                    IronSource.showRewardedVideo();
                } else {
                    // One retry after 1000 ms: if ironSource is still not available then, the flow
                    // ends through onFinished, so a rewarded request with no ad anywhere still
                    // finishes about a second after the MAX failure.
                    new Handler().postDelayed(() -> {
                        if (IronSource.isRewardedVideoAvailable()) {
                            IronSource.showRewardedVideo();
                        } else if (callback != null) {
                            callback.onFinished();
                        }
                    }, 1000);
                }
            }

            @Override public void onRewardedVideoStarted(MaxAd ad) {}
            @Override public void onRewardedVideoCompleted(MaxAd ad) {}
            @Override public void onAdDisplayed(MaxAd ad) {}
            @Override public void onAdHidden(MaxAd ad) {}
            @Override public void onAdClicked(MaxAd ad) {}
            @Override public void onAdDisplayFailed(MaxAd ad, MaxError error) {}

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                if (callback != null) callback.onFinished();
                // The shared instance is destroyed after the reward, so the next loadMaxRewarded
                // call gets a fresh one.
                rewardedAd.destroy();
            }
        });
        rewardedAd.loadAd();
    }

    // ------------------------------------------------------------------
    //  Interstitial gösterimi — priority: AdMob → IronSource → MAX
    // ------------------------------------------------------------------

    public void showInterstitial(AdCallback callback) {
        // Stored before any branch, because the interstitial listeners read the field when the ad
        // closes or fails.
        this.callback = callback;

        // Reklamlar kapalıysa direkt geç (callback varsa çağrılır)
        if (!AdAvailabilityCheck.adsEnabled()) {
            if (this.callback != null) {
                this.callback.onFinished();
            }
            return;
        }

        // 1. AdMob (primary)
        if (adMobInterstitial != null) {
            // Completion is reported later by fullScreenCallback, not here.
            adMobInterstitial.show(this);
            return;
        }

        // 2. IronSource (first fallback)
        if (IronSource.isInterstitialReady()) {
            // Completion arrives through ironSourceInterstitialListener on close or show failure.
            IronSource.showInterstitial();
            return;
        }

        // MAX (last)
        if (maxInterstitial != null && maxInterstitial.isReady()) {
            maxInterstitial.showAd();
            return;
        }

        // Reklam yüklenmediyse direkt geç
        if (this.callback != null) this.callback.onFinished();
    }

    @Override
    public void loadBanner() {
        // Starts the banner waterfall at AdMob; MAX and ironSource run only through the failure
        // callbacks above.
        loadAdMobBanner();
    }
}
