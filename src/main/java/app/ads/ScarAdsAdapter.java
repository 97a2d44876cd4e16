/*
 * Extends j_2 with two methods, b and c, that each build a different ad object for a request and
 * register it once it loads. Both look up the ad unit for the request's placement id through one
 * AdUnitResolver, which the constructor also hands to the AdUnitProvider it stores in the
 * inherited a.
 */
package app.ads;

import android.content.Context;

import app.ads.common.AdLoadListener;
import app.ads.common.AdRequest;
import app.ads.unit.AdUnitProvider;
import app.ads.unit.AdUnitResolver;

import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.j_2;
import com.unity3d.scar.adapter.common.k_2;

public class ScarAdsAdapter extends j_2 {

    /**
     * One instance serves both methods and the AdUnitProvider, so every lookup goes through the
     * same resolver.
     */
    private AdUnitResolver adUnitResolver;

    public ScarAdsAdapter(d_2 bridge) {
        super(bridge);
        this.adUnitResolver = new AdUnitResolver();
        this.a = new AdUnitProvider(adUnitResolver);
    }

    @Override
    public void b(Context context, final AdRequest request, final h_2 callback) {
        final com.unity3d.scar.adapter.v1920.scarads.c_2 ad =
                new com.unity3d.scar.adapter.v1920.scarads.c_2(context, adUnitResolver.resolve(request.getPlacementId()), request, this.d, callback);
        k_2.a(new Runnable() {
            @Override
            public void run() {
                ad.b(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // The ad goes into b under its placement id only after onAdLoaded fires,
                        // so an ad that never reports loading is never stored.
                        ScarAdsAdapter.this.b.put(request.getPlacementId(), ad);
                    }
                });
            }
        });
    }

    @Override
    public void c(Context context, final AdRequest request, final g_2 callback) {
        final com.unity3d.scar.adapter.v1920.scarads.a_2 ad =
                new com.unity3d.scar.adapter.v1920.scarads.a_2(context, adUnitResolver.resolve(request.getPlacementId()), request, this.d, callback);
        k_2.a(new Runnable() {
            @Override
            public void run() {
                ad.b(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // Same as in b: the ad is put under its placement id only after it reports
                        // loaded.
                        ScarAdsAdapter.this.b.put(request.getPlacementId(), ad);
                    }
                });
            }
        });
    }
}
