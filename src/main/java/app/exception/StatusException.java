package app.exception;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

/**
 * Wraps a Status; the message is the value of getStatusCode(), then ": ", then getStatusMessage(), or nothing when it is
 * null.
 */
public class StatusException extends Exception {

    @Deprecated
    protected final Status status;

    public StatusException(@NonNull Status status) {
        super(formatMessage(status));
        this.status = status;
    }

    /**
     * Creates a formatted message for the given status.
     */
    private static String formatMessage(@NonNull Status status) {
        int statusCode = status.getStatusCode();
        String statusMessage = status.getStatusMessage() != null ? status.getStatusMessage() : "";
        // 13 covers the longest int text, such as "-2147483648" at 11 characters, plus the two
        // characters of ": ".
        return new StringBuilder(13 + String.valueOf(statusMessage).length())
                .append(statusCode)
                .append(": ")
                .append(statusMessage)
                .toString();
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }

    @NonNull
    public Status getStatus() {
        return this.status;
    }
}
