package app.ads.unit;

/**
 * Maps a placement id to the ad unit it is loaded from. The app has no table of its own, so a
 * placement id is its own ad unit.
 */
public class AdUnitResolver {
    public String resolve(String placementId) {
        return placementId;
    }
}
