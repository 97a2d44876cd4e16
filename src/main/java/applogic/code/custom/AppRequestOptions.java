/*
 * RequestOptions subclass that overrides a set of Glide option methods only to narrow their return
 * type, so chained option calls stay typed as AppRequestOptions. Each override delegates to the
 * superclass and casts what it returns. The class and every method are final, so the narrowed
 * types cannot be widened or changed by a further subclass.
 */
package applogic.code.custom;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class AppRequestOptions extends RequestOptions {

  /**
   * Each cast here assumes the superclass returns this object or a copy of the same runtime class;
   * any other result would throw ClassCastException.
   */
  @Override
  public final AppRequestOptions signature(Key key) {
    return (AppRequestOptions)super.signature(key);
  }

  @Override
  public final AppRequestOptions sizeMultiplier(float sizeMultiplier) {
    return (AppRequestOptions)super.sizeMultiplier(sizeMultiplier);
  }

  @Override
  public final AppRequestOptions skipMemoryCache(boolean skip) {
    return (AppRequestOptions)super.skipMemoryCache(skip);
  }

  @Override
  public final AppRequestOptions transform(Transformation<Bitmap> transformation) {
    return (AppRequestOptions)super.transform(transformation);
  }

  @Override
  public final AppRequestOptions useAnimationPool(boolean useAnimationPool) {
    return (AppRequestOptions)super.useAnimationPool(useAnimationPool);
  }

  /**
   * Exposes superclass apply under a readable name, with the same cast rule as the overrides.
   */
  public final AppRequestOptions applyOptions(RequestOptions options) {
    // The argument may be any plain RequestOptions; its values are applied onto this instance by
    // the superclass, and only the result is cast.
    return (AppRequestOptions)super.apply(options);
  }

  @Override
  public final AppRequestOptions autoClone() {
    // Returns the narrowed type as well, so it can sit anywhere in a chain.
    return (AppRequestOptions)super.autoClone();
  }

  @Override
  public final AppRequestOptions centerCrop() {
    return (AppRequestOptions)super.centerCrop();
  }

  @Override
  public final AppRequestOptions clone() {
    return (AppRequestOptions)super.clone();
  }

  @Override
  public final AppRequestOptions decode(Class<?> decodeClass) {
    return (AppRequestOptions)super.decode(decodeClass);
  }

  @Override
  public final AppRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
    return (AppRequestOptions)super.diskCacheStrategy(strategy);
  }

  @Override
  public final AppRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
    return (AppRequestOptions)super.downsample(downsampleStrategy);
  }

  @Override
  public final AppRequestOptions lock() {
    return (AppRequestOptions)super.lock();
  }

  @Override
  public final AppRequestOptions optionalCenterCrop() {
    return (AppRequestOptions)super.optionalCenterCrop();
  }

  @Override
  public final AppRequestOptions optionalCenterInside() {
    return (AppRequestOptions)super.optionalCenterInside();
  }

  @Override
  public final AppRequestOptions optionalFitCenter() {
    return (AppRequestOptions)super.optionalFitCenter();
  }

  @Override
  public final AppRequestOptions override(int width, int height) {
    return (AppRequestOptions)super.override(width, height);
  }

  /**
   * The two placeholder overloads, one taking a resource id and one a Drawable, both keep the
   * narrowed type.
   */
  @Override
  public final AppRequestOptions placeholder(int resourceId) {
    return (AppRequestOptions)super.placeholder(resourceId);
  }

  @Override
  public final AppRequestOptions placeholder(Drawable drawable) {
    return (AppRequestOptions)super.placeholder(drawable);
  }

  @Override
  public final AppRequestOptions priority(com.bumptech.glide.Priority priority) {
    return (AppRequestOptions)super.priority(priority);
  }

  /**
   * Generic so the value is checked against the Option's type parameter at compile time, e.g. an
   * Option<Boolean> accepts only a Boolean.
   */
  @Override
  public final <T> AppRequestOptions set(Option<T> option, T value) {
    return (AppRequestOptions)super.set(option, value);
  }
}
