package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.request.RequestBuilder;

import applogic.code.custom.AppRequestBuilder;
import applogic.code.custom.AppRequestOptions;

import com.bumptech.glide.RequestManager;

public class AppGlideRequestManager extends RequestManager {

    protected AppGlideRequestManager() {
       super(null, null, null, null);
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        // Each override narrows the return type by casting. A builder of any other type throws
        // ClassCastException here.
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public AppRequestBuilder<Drawable> load(final String value) {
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
    public void setRequestOptions(final RequestBuilder requestOptions) {
        // Options that are already AppRequestOptions are stored as given. Anything else is applied
        // onto a new AppRequestOptions, so the stored options always have that type.
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
            return;
        }
        super.setRequestOptions(new AppRequestOptions().applyOptions(requestOptions));
    }
}
