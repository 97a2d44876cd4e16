/*
 * Unchecked exception holding a Feature; its message is "Missing " followed by that feature's
 * string form.
 */
package app.exception;

import com.google.android.gms.common.Feature;

/**
 * Indicates a missing required feature.
 */
public final class MissingFeatureException extends UnsupportedOperationException {

    private final Feature feature;

    public MissingFeatureException(final Feature feature) {
        this.feature = feature;
    }

    @Override
    public String getMessage() {
        return "Missing " + this.feature;
    }
}
