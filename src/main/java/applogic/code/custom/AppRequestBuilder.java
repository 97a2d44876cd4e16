package applogic.code.custom;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.j_2;
import com.bumptech.glide.l_2;

/**
 * Each override casts the superclass result so chained calls keep the AppRequestBuilder type; no
 * behavior is added.
 */
public class AppRequestBuilder<TranscodeType> extends j_2<TranscodeType> {

  /**
   * Protected, so only subclasses and same-package code can create one.
   */
  protected AppRequestBuilder() {
    super(null, null, null, null);
  }


  @Override
  public AppRequestBuilder<TranscodeType> clone() {
    return (AppRequestBuilder<TranscodeType>)super.clone();
  }

  @Override
  public AppRequestBuilder<TranscodeType> u0(Drawable drawable) {
    return (AppRequestBuilder<TranscodeType>)super.u0(drawable);
  }

  @Override
  public AppRequestBuilder<TranscodeType> v0(Integer resourceId) {
    return (AppRequestBuilder<TranscodeType>)super.v0(resourceId);
  }

  @Override
  public AppRequestBuilder<TranscodeType> w0(Object model) {
    return (AppRequestBuilder<TranscodeType>)super.w0(model);
  }

  @Override
  public AppRequestBuilder<TranscodeType> x0(String string) {
    return (AppRequestBuilder<TranscodeType>)super.x0(string);
  }

  @Override
  public AppRequestBuilder<TranscodeType> A0(l_2<?,? super TranscodeType> transitionOptions) {
    return (AppRequestBuilder<TranscodeType>)super.A0(transitionOptions);
  }
}
