/*
 * Checks that each exception type builds its message from Play services values. A Status becomes
 * its code, a colon and its message text, and a Feature is prefixed with "Missing". An
 * availability map becomes a lead sentence, chosen by the results, followed by each API's name and
 * its ConnectionResult.
 */
package app.exception;

import static org.junit.Assert.assertEquals;

import androidx.collection.ArrayMap;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ApiKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExceptionMessagesTest {

    @Test
    public void messagesAreBuiltFromThePlayServicesValues() {
        assertEquals("8: Internal error", new StatusException(new Status(8, "Internal error")).getMessage());
        // A Status built without a message is expected to give the code and separator with an
        // empty tail, not the word null.
        assertEquals("16: ", new StatusException(new Status(16)).getMessage());
        assertEquals("Missing Feature{name=maps, version=3}", new MissingFeatureException(new Feature("maps", 3)).getMessage());

        // One map serves both cases, and it is cleared between them so the second message holds
        // only the Fit entry: a SERVICE_MISSING result is expected to lead with "None ... are
        // available", a SUCCESS result with "Some ... are unavailable".
        ArrayMap<ApiKey<?>, ConnectionResult> availability = new ArrayMap<>();
        availability.put(key("Drive"), new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        assertEquals("None of the queried APIs are available. Drive: ConnectionResult{statusCode=SERVICE_MISSING, resolution=null, message=null}",
                new ApiAvailabilityException(availability).getMessage());
        availability.clear();
        availability.put(key("Fit"), new ConnectionResult(ConnectionResult.SUCCESS));
        assertEquals("Some of the queried APIs are unavailable. Fit: ConnectionResult{statusCode=SUCCESS, resolution=null, message=null}",
                new ApiAvailabilityException(availability).getMessage());
    }

    /**
     * Builds a shared ApiKey around a throwaway Api with an empty client builder; the message
     * labels each map entry with the name given here, such as "Drive" or "Fit".
     */
    private static ApiKey<Api.ApiOptions.NoOptions> key(String name) {
        return ApiKey.getSharedApiKey(new Api<>(name,
                new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {}, new Api.ClientKey<>()), null, null);
    }
}
