// Stand-in for the AppLovin MAX SDK (not served): no ad ever fills.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.MaxError;

public class MaxRewardedAd {
    private final String adUnitId;
    private MaxRewardedAdListener listener;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    /** No fill: the listener set by then hears of the failure on the main thread. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, new MaxError() {
            });
        });
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void showAd() {
    }

    public void destroy() {
    }
}
