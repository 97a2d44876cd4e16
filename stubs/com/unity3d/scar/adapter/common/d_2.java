// Stand-in for the Unity SCAR adapter (not served; its obfuscated class names kept): no ad ever fills.
package com.unity3d.scar.adapter.common;

/** The bridge an adapter is built with. */
public interface d_2 {
}
