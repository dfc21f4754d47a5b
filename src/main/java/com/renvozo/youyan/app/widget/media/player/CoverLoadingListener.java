/*
 * Listens for the cover image load of the full-screen media player; on completion it runs the base
 * listener's handling first and then writes a debug log under the activity's tag.
 */
package com.renvozo.youyan.app.widget.media.player;

import android.view.View;

import com.renvozo.library.util.Debug.Debug;

import unnamed.LoadedImage;
import unnamed.SimpleLoadingListener;

class CoverLoadingListener extends SimpleLoadingListener {
  final FullScreenMediaPlayerActivity activity;
  
  CoverLoadingListener(FullScreenMediaPlayerActivity activity) {
    super();
    this.activity = activity;
  }
  
  @Override
  public void onLoadingComplete(String imageUri, View view, LoadedImage loadedImage) {
    super.onLoadingComplete(imageUri, view, loadedImage);
    Debug.d(FullScreenMediaPlayerActivity.TAG, "load cover success.");
  }
}
