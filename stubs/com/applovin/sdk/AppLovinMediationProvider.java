// Stand-in for the AppLovin SDK (not served). com.applovin.sdk.R is not here: aapt generates it.
package com.applovin.sdk;

public class AppLovinMediationProvider {
    public static final String MAX = "max";
}
