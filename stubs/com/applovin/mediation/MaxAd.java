// Stand-in for the AppLovin MAX SDK (not served): no ad ever fills.
package com.applovin.mediation;

public interface MaxAd {
}
