// Stand-in for the Unity SCAR adapter (not served; its obfuscated class names kept): no ad ever fills.
package com.unity3d.scar.adapter.common;

/** Told the outcome of one ad load. */
public interface h_2 {
    void onAdFailedToLoad();
}
