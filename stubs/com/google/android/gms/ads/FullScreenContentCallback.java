// Stand-in for the Google Mobile Ads SDK (not served): no ad ever fills.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdImpression() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
