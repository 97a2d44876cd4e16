// Stand-in for the Unity SCAR adapter (not served; its obfuscated class names kept): no ad ever fills.
package com.unity3d.scar.adapter.v1920.scarads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.ads.common.AdLoadListener;
import app.ads.common.AdRequest;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.g_2;

public class a_2 {
    private final g_2 callback;

    public a_2(Context context, String adUnitId, AdRequest request, d_2 bridge, g_2 callback) {
        this.callback = callback;
    }

    /** Loads the ad: no fill, reported to the callback on the main thread. */
    public void b(AdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(callback::onAdFailedToLoad);
    }
}
