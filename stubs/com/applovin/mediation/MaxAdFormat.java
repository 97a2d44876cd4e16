// Stand-in for the AppLovin MAX SDK (not served): no ad ever fills.
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(50);

    /** Height in dp. */
    private final int height;

    private MaxAdFormat(int height) {
        this.height = height;
    }

    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        return new AppLovinSdkUtils.Size(height);
    }
}
