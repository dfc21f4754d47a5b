/*
 * Overlay that shows a buffering spinner and a play icon over the player, both inflated from one
 * layout. Callers toggle the two independently: the spinner is visible while buffering, and the
 * play icon only while playback is stopped.
 */
package com.renvozo.youyan.app.widget.media.player.hover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renvozo.youyan.R;

public class MediaPlayerHoverPlayOrBufferingView extends RelativeLayout {
  public static final String TAG = MediaPlayerHoverPlayOrBufferingView.class.getSimpleName();
  
  private View rootView;
  
  private ImageView playView;
  
  private ProgressBar bufferingView;
  
  public MediaPlayerHoverPlayOrBufferingView(Context context) {
    super(context);
  }
  
  /**
   * Only this constructor inflates the layout and finds the two views that the setters use. It
   * starts in the buffering-while-playing state, with the spinner shown and the play icon hidden.
   */
  public MediaPlayerHoverPlayOrBufferingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.rootView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_media_player_or_buffering_hover_button, this, false);
    this.playView = (ImageView)this.rootView.findViewById(R.id.iv_media_play);
    this.bufferingView = (ProgressBar)this.rootView.findViewById(R.id.pb_media_buffering);
    setIsBuffering(true);
    setIsPlaying(true);
    addView(this.rootView);
  }
  
  public void setIsBuffering(boolean buffering) {
    this.bufferingView.setVisibility(buffering ? View.VISIBLE : View.GONE);
  }
  
  public void setIsPlaying(boolean playing) {
    this.playView.setVisibility(playing ? View.GONE : View.VISIBLE);
  }
}
