package adcheck;

/**
 * The app-wide ad switch: ads are on. Premium is not read here; the screens check it
 * (AppUtils.isLastEntryActive) before they load a banner.
 */
public class AdAvailabilityCheck {
    public static boolean adsEnabled() {
        return true;
    }
}
