/*
 * Declares one method, request, which takes a context, required and optional string arrays, and a
 * callback.
 */
package app.permission;

import android.content.Context;

public interface PermissionRequester {
    void request(final Context context, final String[] fromRequired, final String[] fromOptional, final PermissionCallback callback);
}
