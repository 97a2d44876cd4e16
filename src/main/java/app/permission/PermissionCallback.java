package app.permission;

/**
 * Receives the outcome of a PermissionRequester request.
 */
public interface PermissionCallback {
}
