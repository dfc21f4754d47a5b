/*
 * Seek bar overlay that shows playback progress as a percentage and reports user seeks to a
 * PlaybackCallback. updatePosition stores the position and duration and moves the bar. A drag
 * raises onReset when it starts, onProgressChanged for each user move, and onTimeUpdated on
 * release with the position in the duration's units.
 */
package com.renvozo.youyan.app.widget.media.player.hover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.youyan.R;

import unnamed.PlaybackCallback;

public class MediaPlayerHoverSeekBar extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {
  public static final String TAG = MediaPlayerHoverSeekBar.class.getSimpleName();
  
  private View rootView;
  
  private SeekBar seekBar;
  
  private int progress;
  
  private long current;
  
  private long duration;
  
  private boolean tracking = false;
  
  private PlaybackCallback seekListener;
  
  public MediaPlayerHoverSeekBar(Context context) {
    super(context);
  }
  
  /**
   * Only this constructor inflates the bar and registers this view as its change listener.
   */
  public MediaPlayerHoverSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.rootView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_media_hover_seek_bar, this, false);
    this.seekBar = (SeekBar)this.rootView.findViewById(R.id.sb_progress);
    this.seekBar.setOnSeekBarChangeListener(this);
    addView(this.rootView);
  }
  
  /**
   * Calls with a negative position or a non-positive duration are ignored. Progress is
   * position*100/duration, so 30000 of 120000 gives 25.
   */
  public void updatePosition(long position, long duration) {
    if (position >= 0L && duration > 0L) {
      setCurrent(position);
      setDuration(duration);
      setProgress((int)(position * 100L / duration));
    } 
  }
  
  private void setProgress(int progress) {
    this.progress = progress;
    this.seekBar.setProgress(progress);
  }
  
  private void setCurrent(long current) {
    this.current = current;
  }
  
  private void setDuration(long duration) {
    this.duration = duration;
  }
  
  /**
   * Keeps the stored duration; only the position and the bar go to zero.
   */
  public void reset() {
    setCurrent(0L);
    setProgress(0);
  }
  
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    this.tracking = true;
    if (this.seekListener != null)
      this.seekListener.onReset(); 
  }
  
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Forwards only changes made by a user drag; progress set through setProgress is not reported.
    if (fromUser && this.tracking && this.seekListener != null)
      this.seekListener.onProgressChanged(progress); 
  }
  
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    this.tracking = false;
    // Converts the percentage back using the last stored duration, so 25 of 120000 gives 30000.
    // Before any valid updatePosition the duration is 0, so the seek goes to 0.
    long position = seekBar.getProgress() * this.duration / 100L;
    Debug.d(TAG, "seek to : " + position + "/" + this.duration);
    if (this.seekListener != null)
      this.seekListener.onTimeUpdated(position); 
  }
  
  public void setOnHoverSeekLinstener(PlaybackCallback listener) {
    this.seekListener = listener;
  }
}
