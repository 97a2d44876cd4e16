// Stand-in for the AppLovin MAX SDK (not served): no ad ever fills.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /** No fill: the listener set by then hears of the failure on the main thread. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, new MaxError() {
            });
        });
    }

    public boolean isReady() {
        return false;
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void showAd() {
    }

    public void destroy() {
    }
}
