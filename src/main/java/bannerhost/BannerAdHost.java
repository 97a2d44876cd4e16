package bannerhost;

/** A screen that can show a banner. */
public interface BannerAdHost {
    void loadBanner();
}
