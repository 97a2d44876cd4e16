/*
 * Glide RequestBuilder subclass whose overrides only call the superclass and cast the result back,
 * so chained load, transition and clone calls keep the AppRequestBuilder type instead of widening
 * to RequestBuilder.
 */
package applogic.code.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;

public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

  /**
   * Created by AppGlideRequestManager for each request, with the Glide, manager and context it
   * loads through.
   */
  public AppRequestBuilder(Glide glide, RequestManager requestManager,
      Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }


  @Override
  public AppRequestBuilder<TranscodeType> clone() {
    // The cast holds while the superclass returns an object of this runtime class; any other type
    // would throw ClassCastException at this line.
    return (AppRequestBuilder<TranscodeType>)super.clone();
  }

  @Override
  public AppRequestBuilder<TranscodeType> load(Drawable drawable) {
    return (AppRequestBuilder<TranscodeType>)super.load(drawable);
  }

  @Override
  public AppRequestBuilder<TranscodeType> load(Integer resourceId) {
    return (AppRequestBuilder<TranscodeType>)super.load(resourceId);
  }

  @Override
  public AppRequestBuilder<TranscodeType> load(Object model) {
    // The Drawable, Integer and String overloads let calls with those types keep this return type;
    // any other model goes through this Object form.
    return (AppRequestBuilder<TranscodeType>)super.load(model);
  }

  @Override
  public AppRequestBuilder<TranscodeType> load(String string) {
    return (AppRequestBuilder<TranscodeType>)super.load(string);
  }

  @Override
  public AppRequestBuilder<TranscodeType> transition(TransitionOptions<?,? super TranscodeType> transitionOptions) {
    return (AppRequestBuilder<TranscodeType>)super.transition(transitionOptions);
  }
}
