package applogic.code.custom;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import c3.f_2;

import k2.c_2;
import k2.d_2;
import k2.g_2;

import m2.j_2;

import t2.l_2;

/**
 * Each override only narrows the return type so chained calls keep AppRequestOptions. The casts
 * hold only while the superclass returns an instance of this class, for example this object or a
 * clone of it.
 */
public final class AppRequestOptions extends f_2 {

  @Override
  public final AppRequestOptions Z(c_2 key) {
    return (AppRequestOptions)super.Z(key);
  }

  @Override
  public final AppRequestOptions a0(float sizeMultiplier) {
    return (AppRequestOptions)super.a0(sizeMultiplier);
  }

  @Override
  public final AppRequestOptions b0(boolean isCacheable) {
    return (AppRequestOptions)super.b0(isCacheable);
  }

  @Override
  public final AppRequestOptions d0(g_2<Bitmap> transformation) {
    return (AppRequestOptions)super.d0(transformation);
  }

  @Override
  public final AppRequestOptions g0(boolean isTransformationRequired) {
    return (AppRequestOptions)super.g0(isTransformationRequired);
  }

  /**
   * Exposes superclass a under a readable name, with the same cast rule as the overrides.
   */
  public final AppRequestOptions applyOptions(f_2 options) {
    return (AppRequestOptions)super.a(options);
  }

  @Override
  public final AppRequestOptions b() {
    return (AppRequestOptions)super.b();
  }

  @Override
  public final AppRequestOptions c() {
    return (AppRequestOptions)super.c();
  }

  @Override
  public final AppRequestOptions clone() {
    return (AppRequestOptions)super.clone();
  }

  @Override
  public final AppRequestOptions e(Class<?> decodeClass) {
    return (AppRequestOptions)super.e(decodeClass);
  }

  @Override
  public final AppRequestOptions f(j_2 strategy) {
    return (AppRequestOptions)super.f(strategy);
  }

  @Override
  public final AppRequestOptions h(l_2 downsampleStrategy) {
    return (AppRequestOptions)super.h(downsampleStrategy);
  }

  @Override
  public final AppRequestOptions L() {
    return (AppRequestOptions)super.L();
  }

  @Override
  public final AppRequestOptions M() {
    return (AppRequestOptions)super.M();
  }

  @Override
  public final AppRequestOptions N() {
    return (AppRequestOptions)super.N();
  }

  @Override
  public final AppRequestOptions O() {
    return (AppRequestOptions)super.O();
  }

  @Override
  public final AppRequestOptions R(int width, int height) {
    return (AppRequestOptions)super.R(width, height);
  }

  @Override
  public final AppRequestOptions S(int resourceId) {
    return (AppRequestOptions)super.S(resourceId);
  }

  @Override
  public final AppRequestOptions T(Drawable drawable) {
    return (AppRequestOptions)super.T(drawable);
  }

  @Override
  public final AppRequestOptions U(com.bumptech.glide.g_2 priority) {
    return (AppRequestOptions)super.U(priority);
  }

  @Override
  public final <T> AppRequestOptions Y(d_2<T> option, T value) {
    return (AppRequestOptions)super.Y(option, value);
  }
}
