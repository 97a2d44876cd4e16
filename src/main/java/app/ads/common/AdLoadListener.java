/*
 * Single-method listener: implementers receive onAdLoaded, a callback with no arguments.
 */
package app.ads.common;

public interface AdLoadListener {
    void onAdLoaded();
}
