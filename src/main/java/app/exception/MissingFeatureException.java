package app.exception;

import r3.b_2;

/**
 * Indicates a missing required feature.
 */
public final class MissingFeatureException extends UnsupportedOperationException {

    private final b_2 feature;

    public MissingFeatureException(final b_2 feature) {
        this.feature = feature;
    }

    /**
     * The text is built on each call, so it always reflects the stored feature.
     */
    @Override
    public String getMessage() {
        return "Missing " + this.feature;
    }
}
