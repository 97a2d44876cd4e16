package applogic.code.custom;

/**
 * Declares no members; all behavior comes from com.bumptech.glide.module.AppGlideModule.
 */
public final class MyAppGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
