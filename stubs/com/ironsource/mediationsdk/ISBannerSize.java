// Stand-in for the IronSource mediation SDK (not served): no ad ever fills.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize SMART = new ISBannerSize();
}
