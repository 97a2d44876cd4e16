/*
 * Returns Glide.with(context) cast to AppGlideRequestManager, and the cast fails if Glide built a
 * different manager type.
 */
package app.image;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class ImageLoaderAccess {
    public static AppGlideRequestManager with(final Context context) {
        return (AppGlideRequestManager) Glide.with(context);
    }
}
