package com.renvozo.youyan.app.widget.media.player;

import android.view.View;

import com.renvozo.library.util.Debug.Debug;

import unnamed.LoadedImage;
import unnamed.SimpleLoadingListener;

/**
 * Cover-image load listener tied to the activity; it only adds a debug log on success, and other
 * events keep the base listener's behaviour.
 */
class FullScreenMediaPlayerActivity$1 extends SimpleLoadingListener {
  final FullScreenMediaPlayerActivity activity;
  
  FullScreenMediaPlayerActivity$1(FullScreenMediaPlayerActivity paramFullScreenMediaPlayerActivity) {
    super();
    this.activity = paramFullScreenMediaPlayerActivity;
  }
  
  @Override
  public void onLoadingComplete(String paramString, View paramView, LoadedImage paramLoadedImage) {
    super.onLoadingComplete(paramString, paramView, paramLoadedImage);
    Debug.d(FullScreenMediaPlayerActivity.TAG, "load cover success.");
  }
}
