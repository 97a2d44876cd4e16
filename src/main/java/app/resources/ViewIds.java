/*
 * Holds one fixed int constant, dialogViewId, shared as a static field.
 */
package app.resources;

public final class ViewIds {
    public static final int dialogViewId = 2131362555;
}
