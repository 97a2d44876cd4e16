package app.ads.unit;

/** Hands the adapter its ad units, through the resolver it shares with the load methods. */
public class AdUnitProvider {
    private final AdUnitResolver adUnitResolver;

    public AdUnitProvider(AdUnitResolver adUnitResolver) {
        this.adUnitResolver = adUnitResolver;
    }
}
