// Stand-in for the Unity SCAR adapter (not served; its obfuscated class names kept): no ad ever fills.
package com.unity3d.scar.adapter.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.ads.common.AdRequest;
import app.ads.unit.AdUnitProvider;

/** Adapter base: a is the ad unit provider, b the loaded ads by placement id, d the bridge. */
public abstract class j_2 {
    protected AdUnitProvider a;
    protected final Map<String, Object> b = new HashMap<>();
    protected final d_2 d;

    public j_2(d_2 bridge) {
        this.d = bridge;
    }

    public abstract void b(Context context, AdRequest request, h_2 callback);

    public abstract void c(Context context, AdRequest request, g_2 callback);
}
