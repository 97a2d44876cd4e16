// Stand-in for the IronSource mediation SDK (not served): no ad ever fills.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/** Loads report their failure on the main thread, to the listener set by then. */
public class IronSource {
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;

    public enum AD_UNIT {
        REWARDED_VIDEO, INTERSTITIAL, BANNER
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (interstitialListener != null) interstitialListener.onInterstitialAdLoadFailed(new IronSourceError());
        });
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public static void showInterstitial() {
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void loadRewardedVideo() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (rewardedVideoListener != null) rewardedVideoListener.onRewardedVideoAvailabilityChanged(false);
        });
    }

    public static boolean isRewardedVideoAvailable() {
        return false;
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public static void showRewardedVideo() {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (banner.bannerListener != null) banner.bannerListener.onBannerAdLoadFailed(new IronSourceError());
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
    }
}
