// Stand-in for the AppLovin SDK (not served). com.applovin.sdk.R is not here: aapt generates it.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
