package app.ads.common;

/** One ad request of the SCAR adapter, for one placement. */
public interface AdRequest {
    String getPlacementId();
}
