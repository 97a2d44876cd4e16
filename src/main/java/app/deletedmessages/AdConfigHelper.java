package app.deletedmessages;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import bannerhost.BannerAdHost;

/**
 * Ad set-up of one screen: starts the ads SDK, builds the banner requests and asks the screen
 * (the host) to load its banner.
 */
public class AdConfigHelper {
    private final Context context;
    private final BannerAdHost host;

    public AdConfigHelper(Activity activity, Context context, BannerAdHost host, String tag) {
        this.context = context;
        this.host = host;
    }

    public void initialize() {
        MobileAds.initialize(context);
    }

    public AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /** The host's banner builds its request through buildAdRequest. */
    public void load() {
        host.loadBanner();
    }
}
