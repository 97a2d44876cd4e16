/*
 * Factory Glide asks for each RequestManager it creates for a lifecycle. It passes the glide
 * instance, lifecycle, tree node and context it receives straight to AppGlideRequestManager and
 * returns a new instance on every call, with nothing cached here.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.image.AppGlideRequestManager;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * Makes every RequestManager Glide hands out an AppGlideRequestManager, so
 * ImageLoaderAccess.with(context) can return one.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
  @NonNull
  @Override
  public RequestManager build(
      @NonNull Glide glide,
      @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode,
      @NonNull Context context) {
    return new AppGlideRequestManager(glide, lifecycle, treeNode, context);
  }
}
