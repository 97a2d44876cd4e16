package applogic.code.custom;

/**
 * Declares no members; all behavior comes from a3.a_2.
 */
public final class MyAppGlideModule extends a3.a_2 {
}
