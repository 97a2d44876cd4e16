/*
 * Makes Glide hand out AppRequestBuilder and AppRequestOptions instead of the base types. The as
 * override is the one place builders are created. asDrawable, asBitmap and the load overloads call
 * the base versions, which in Glide go through as, so each result is already an AppRequestBuilder
 * and the cast only narrows the declared return type.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.RequestOptions;

import applogic.code.custom.AppRequestBuilder;
import applogic.code.custom.AppRequestOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public class AppGlideRequestManager extends RequestManager {

    /**
     * Built by Glide through com.bumptech.glide.GeneratedRequestManagerFactory.
     */
    public AppGlideRequestManager(final Glide glide, final Lifecycle lifecycle,
                                  final RequestManagerTreeNode treeNode, final Context context) {
       super(glide, lifecycle, treeNode, context);
    }

    /**
     * Every builder of this manager is an AppRequestBuilder, which the casts below rely on.
     */
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(final Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public AppRequestBuilder<Drawable> load(final String value) {
        // The base load(String) builds its request through asDrawable, and so through as, which is
        // why this cast and the other load casts succeed.
        return (AppRequestBuilder<Drawable>) super.load(value);
    }

    @Override
    public AppRequestBuilder<Drawable> load(final Integer value) {
        return (AppRequestBuilder<Drawable>) super.load(value);
    }

    @Override
    public AppRequestBuilder<Drawable> load(final Drawable value) {
        return (AppRequestBuilder<Drawable>) super.load(value);
    }

    @Override
    public void setRequestOptions(final RequestOptions requestOptions) {
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
            return;
        }
        // Options of any other type are copied into a new AppRequestOptions, so options set
        // through this method are stored as the app type. An AppRequestOptions is passed on
        // unchanged.
        super.setRequestOptions(new AppRequestOptions().applyOptions(requestOptions));
    }
}
