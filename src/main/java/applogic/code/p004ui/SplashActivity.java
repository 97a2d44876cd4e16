package applogic.code.p004ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import applogic.code.AppInitializer;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.unseenmessenger.deletedmessages.R;

/**
 * Launch screen that runs an interstitial waterfall: AdMob, then IronSource, then AppLovin MAX.
 * Each path ends in goToNextScreen, with a 6-second timeout as a fallback.
 */
public class SplashActivity extends Activity {

    private MaxInterstitialAd maxInterstitial;

    /**
     * Static, so it outlives one instance; onCreate resets it. When set, it stops the timeout from
     * navigating while an ad is still showing.
     */
    private static boolean navigated;


    private void loadIronSourceAd() {

        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.setInterstitialListener(new InterstitialListener() {
            /**
             * Invoked when the interstitial ad was loaded successfully.
             */
            @Override
            public void onInterstitialAdReady() {
                // Marks navigation before showing, so the 6 s timeout can't open SplashUI behind
                // the ad.
                runWhenReady(IronSource::showInterstitial);
            }

            /**
             * Invoked when the interstitial ad load failed.
             *
             * @param ironSourceError - An object which represents the reason of load failure.
             */
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                // Both load and show failures move on to AppLovin MAX.
                initAppLovinSdk();
            }

            /**
             * Invoked when the Interstitial Ad Unit has opened.
             */
            @Override
            public void onInterstitialAdOpened() {
            }

            /**
             * Invoked when the interstitial ad closed and the user goes back to the application screen.
             */
            @Override
            public void onInterstitialAdClosed() {
                goToNextScreen();
            }

            /**
             * Invoked when the ad was opened and shown successfully.
             */
            @Override
            public void onInterstitialAdShowSucceeded() {
            }

            /**
             * Invoked when the ad was failed to show.
             *
             * @param ironSourceError - An object which represents the reason of showing failure.
             */
            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                initAppLovinSdk();
            }

            /**
             * Invoked when end user clicked on the interstitial ad.
             */
            @Override
            public void onInterstitialAdClicked() {
            }
        });

        IronSource.loadInterstitial();


    }

    private void loadMaxInterstitial(AppLovinSdkConfiguration configuration) {
        maxInterstitial = new MaxInterstitialAd(getString(R.string.max_full), this);

        maxInterstitial.setListener(new MaxAdListener() {

            @Override
            public void onAdLoaded(MaxAd ad) {
                runWhenReady(() -> showMaxInterstitial());
            }

            private void showMaxInterstitial() {
                maxInterstitial.showAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                goToNextScreen();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // MAX is the last step of the chain, so any failure goes straight on to the next
                // screen.
                goToNextScreen();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                goToNextScreen();
            }
        });
        if (maxInterstitial != null) {
            maxInterstitial.loadAd();
        } else {
            goToNextScreen();
        }

    }

    private void onAdsInitialized(InitializationStatus initializationStatus) {
        loadAdmobInterstitial();
    }

    private interface Task {
        void perform();
    }

    /**
     * Every ad path shows through here, so setting the flag before perform() covers all of them.
     * An ad that is ready only after the timeout has opened the next screen is not shown.
     */
    private void runWhenReady(Task task) {
        if (isFinishing()) return;
        // Mark as navigated so the timeout does not also trigger navigation
        navigated = true;
        task.perform();
    }

    public void loadAdmobInterstitial() {

        final AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.google_admob_interestial), adRequest, new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interAd) {
                        interAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                goToNextScreen();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // A failed AdMob show moves on to IronSource, the same as a failed
                                // load.
                                loadIronSourceAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                        runWhenReady(() -> showInterstitialAd(interAd));
                    }

                    private void showInterstitialAd(InterstitialAd interAd) {
                        interAd.show(SplashActivity.this);

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {

                        loadIronSourceAd();
                    }
                }
        );
    }

    public void goToNextScreen() {
        // A late step of the ad chain after the timeout has moved on opens nothing a second time.
        if (isFinishing()) return;
        navigated = true;
        startActivity(new Intent(SplashActivity.this, SplashUI.class));
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        navigated = false;

        // Initialize AdMob SDK
        MobileAds.initialize(this, this::onAdsInitialized);
        final Application applicationContext = getApplication();
        // Without AppInitializer, navigation is immediate and no timeout is posted.
        if (!(applicationContext instanceof AppInitializer)) {
            goToNextScreen();
            return;
        }
        // Let AppInitializer load its ad
        final AppInitializer init = (AppInitializer) applicationContext;
        init.loadAd(this);
        // Safety net: if nothing navigated within 6s, go ahead
        new Handler().postDelayed(
                () -> {
                    if (!navigated && !isDestroyed() && !isFinishing()) {
                        goToNextScreen();
                    }
                },
                6000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // IronSource needs the activity lifecycle forwarded in onResume and onPause.
        IronSource.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    private void initAppLovinSdk() {
        AppLovinSdk sdk = AppLovinSdk.getInstance(this);
        // The provider is set before initializeSdk. The init callback then supplies the
        // configuration to loadMaxInterstitial.
        sdk.setMediationProvider(AppLovinMediationProvider.MAX);
        AppLovinSdk.initializeSdk(this, this::loadMaxInterstitial);
    }


}
