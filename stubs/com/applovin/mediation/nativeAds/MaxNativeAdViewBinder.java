// Stand-in for the AppLovin MAX SDK (not served): no ad ever fills.
package com.applovin.mediation.nativeAds;

public class MaxNativeAdViewBinder {

    /**
     * This builder ignores every id, unlike the SDK's, which keeps them for binding ad views.
     */
    public static class Builder {
        public Builder(int layoutResId) {
        }

        public Builder setTitleTextViewId(int id) {
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            return this;
        }

        public Builder setAdvertiserTextViewId(int id) {
            return this;
        }

        public Builder setIconImageViewId(int id) {
            return this;
        }

        public Builder setMediaContentViewGroupId(int id) {
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return new MaxNativeAdViewBinder();
        }
    }
}
