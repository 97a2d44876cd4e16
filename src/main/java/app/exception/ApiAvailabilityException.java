package app.exception;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Exception listing the availability of each queried API.
 */
public class ApiAvailabilityException extends Exception {
  /**
   * Kept as passed in; the message is built from it on each getMessage call.
   */
  private final androidx.collection.ArrayMap<com.google.android.gms.common.api.internal.ApiKey<?>, com.google.android.gms.common.ConnectionResult>
      availability;

  public ApiAvailabilityException(
      androidx.collection.ArrayMap<com.google.android.gms.common.api.internal.ApiKey<?>, com.google.android.gms.common.ConnectionResult> availability) {
    this.availability = availability;
  }

  /**
   * Returns a string containing the errors of all the queried APIs.
   */
  @Override
  public String getMessage() {
    List<String> lines = new ArrayList<>();

    // Stays true only while isSuccess() is false for every entry; an empty map leaves it true.
    boolean noneAvailable = true;

    for (com.google.android.gms.common.api.internal.ApiKey<?> key : availability.keySet()) {
      com.google.android.gms.common.ConnectionResult errorCode =
          com.google.android.gms.common.internal.Preconditions.checkNotNull(availability.get(key));
      noneAvailable &= !errorCode.isSuccess();

      String name = key.zaa();
      String errorCodeString = String.valueOf(errorCode);
      // Capacity is exact, e.g. a 4-character name and a 10-character code give 16.
      lines.add(
          new StringBuilder(String.valueOf(name).length() + 2 + errorCodeString.length())
              .append(name)
              .append(": ")
              .append(errorCodeString)
              .toString());
    }

    StringBuilder message = new StringBuilder();

    if (noneAvailable) {
      message.append("None of the queried APIs are available. ");
    } else {
      message.append("Some of the queried APIs are unavailable. ");
    }

    // One "name: code" entry per key, in the map's iteration order, joined by "; ".
    message.append(TextUtils.join("; ", lines));

    return message.toString();
  }
}
