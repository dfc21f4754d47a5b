/*
 * Renders video onto a SurfaceView and sizes the view for a chosen layout mode. The surface
 * lifecycle callbacks keep the current SurfaceHolder and forward each event to the registered
 * RenderCallback, and getSurface reads that holder. Callers supply the video size, and optionally
 * a window size, and then call setVideoLayout. It computes layout params against either that
 * window or the full screen size, and fixes the surface buffer to the video resolution.
 * getScreenSize picks how the screen is measured by API level.
 */
package com.renvozo.youyan.app.widget.media.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.youyan.YouyanApplication;

import java.lang.reflect.Method;

import unnamed.RenderCallback;
import unnamed.RenderHolder;

public class MediaPlayerSurfaceView extends SurfaceView implements RenderHolder, SurfaceHolder.Callback {
  public static final int VIDEO_LAYOUT_ORIGIN = 0;
  
  public static final int VIDEO_LAYOUT_FIT = 1;
  
  public static final int VIDEO_LAYOUT_STRETCH = 2;
  
  public static final int VIDEO_LAYOUT_ZOOM = 3;
  
  public static final int VIDEO_LAYOUT_CUSTOM = 4;
  
  public static final String TAG = MediaPlayerSurfaceView.class.getSimpleName();
  
  private int videoWidth;
  
  private int videoHeight;
  
  private int sarNum;
  
  private int sarDen;
  
  /**
   * Buffer size passed to setFixedSize. setVideoLayout always sets it to the video's own width and
   * height, so scaling to the view's size happens only through the layout params.
   */
  private int surfaceWidth;
  
  private int surfaceHeight;
  
  /**
   * Target size used only by VIDEO_LAYOUT_CUSTOM, and only when both parts are positive.
   */
  private int windowWidth;
  
  private int windowHeight;
  
  /**
   * Non-null only between surfaceCreated and surfaceDestroyed, so getSurface returns null outside
   * that span.
   */
  private SurfaceHolder surfaceHolder = null;
  
  private RenderCallback renderHolderCallback = null;
  
  private int videoLayout = VIDEO_LAYOUT_FIT;
  
  public MediaPlayerSurfaceView(Context context) {
    super(context);
    init();
  }
  
  public MediaPlayerSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }
  
  public MediaPlayerSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }
  
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public MediaPlayerSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }
  
  /**
   * Registers this view for its own surface callbacks. Without this, surfaceHolder is never set
   * and the RenderCallback never hears about the surface.
   */
  private void init() {
    getHolder().addCallback(this);
    // Android ignores this setting from API 11 onward.
    getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
  }
  
  @Override
  public Surface getSurface() {
    return (this.surfaceHolder != null) ? this.surfaceHolder.getSurface() : null;
  }
  
  @Override
  public void setRenderHolderCallback(RenderCallback callback) {
    this.renderHolderCallback = callback;
  }
  
  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    Debug.d(TAG, "surfaceCreated");
    this.surfaceHolder = holder;
    if (this.renderHolderCallback != null)
      this.renderHolderCallback.onRenderCreated(); 
  }
  
  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    Debug.d(TAG, "surfaceChanged ：" + format + "/" + width + "/" + height);
    if (this.renderHolderCallback != null)
      this.renderHolderCallback.onRenderChanged(); 
  }
  
  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    Debug.d(TAG, "surfaceDestroyed");
    this.surfaceHolder = null;
    if (this.renderHolderCallback != null)
      this.renderHolderCallback.onRenderDestroyed(); 
  }
  
  public void setVideoSize(int width, int height) {
    Debug.d(TAG, "setVideoSize : " + width + "/" + height);
    this.videoWidth = width;
    this.videoHeight = height;
  }
  
  public void setWindowSize(int width, int height) {
    Debug.d(TAG, "setWindowSize : " + width + "/" + height);
    this.windowWidth = width;
    this.windowHeight = height;
  }
  
  /**
   * Needs layout params already set on the view. If either video dimension is not positive, only
   * the mode is stored and nothing is resized, so setVideoSize must be called first.
   */
  public void setVideoLayout(int layout) {
    int targetWidth;
    int targetHeight;
    this.videoLayout = layout;
    Log.d(TAG, "setVideoLayout : " + this.videoLayout);
    ViewGroup.LayoutParams layoutParams = getLayoutParams();
    // CUSTOM with a missing or non-positive window size falls back to the screen size, like the
    // other modes.
    if (this.videoLayout == VIDEO_LAYOUT_CUSTOM && this.windowWidth > 0 && this.windowHeight > 0) {
      targetWidth = this.windowWidth;
      targetHeight = this.windowHeight;
    } else {
      Pair<Integer, Integer> pair = getScreenSize(YouyanApplication.getYouyanApplication());
      targetWidth = pair.first;
      targetHeight = pair.second;
    } 
    // The video aspect is scaled by the SAR when both SAR parts are positive. For example, 720x576
    // with SAR 16:15 gives 1.25*16/15 ≈ 1.33.
    float targetAspect = (float)targetWidth / targetHeight;
    if (this.videoHeight > 0 && this.videoWidth > 0) {
      float videoAspect = (float)this.videoWidth / this.videoHeight;
      if (this.sarNum > 0 && this.sarDen > 0)
        videoAspect = videoAspect * this.sarNum / this.sarDen; 
      this.surfaceHeight = this.videoHeight;
      this.surfaceWidth = this.videoWidth;
      // ORIGIN keeps the native size only when the video is smaller than the target in both
      // dimensions; otherwise it drops to the letterbox branch. A 600x300 video on a 1080x1920
      // target stays 600x300.
      if (this.videoLayout == VIDEO_LAYOUT_ORIGIN && this.surfaceWidth < targetWidth && this.surfaceHeight < targetHeight) {
        layoutParams.width = (int)(this.surfaceHeight * videoAspect);
        layoutParams.height = this.surfaceHeight;
        Log.d(TAG, "setVideoLayout to VIDEO_LAYOUT_ORIGIN");
      } else if (this.videoLayout == VIDEO_LAYOUT_ZOOM) {
        layoutParams.width = (targetAspect > videoAspect) ? targetWidth : (int)(targetHeight * videoAspect);
        layoutParams.height = (targetAspect < videoAspect) ? targetHeight : (int)(targetWidth / videoAspect);
        Log.d(TAG, "setVideoLayout to VIDEO_LAYOUT_ZOOM");
      } else {
        boolean stretch = this.videoLayout == VIDEO_LAYOUT_STRETCH;
        // Only STRETCH takes the whole target; every other mode letterboxes. For the same
        // example that gives 1080 x (int)(1080/1.778) = 607.
        layoutParams.width = (!stretch && !(targetAspect < videoAspect)) ? (int)(targetHeight * videoAspect) : targetWidth;
        layoutParams.height = (!stretch && !(targetAspect > videoAspect)) ? (int)(targetWidth / videoAspect) : targetHeight;
        Log.d(TAG, "setVideoLayout to VIDEO_LAYOUT_STRETCH");
      } 
      setLayoutParams(layoutParams);
      // Before surfaceCreated there is no holder, so only the view is resized and the buffer size
      // is left unfixed.
      if (this.surfaceHolder != null)
        this.surfaceHolder.setFixedSize(this.surfaceWidth, this.surfaceHeight); 
      Debug.d(TAG, 
          String.format("VIDEO: %dx%dx%f[SAR:%d:%d], Surface: %dx%d, LP: %dx%d, Window: %dx%dx%f", this.videoWidth, this.videoHeight, videoAspect, this.sarNum, this.sarDen, this.surfaceWidth, this.surfaceHeight, layoutParams.width, layoutParams.height, targetWidth, targetHeight, targetAspect));
    } 
  }
  
  /**
   * Returns the default display's width and height in pixels. From API 17 onward getRealMetrics is
   * used; earlier versions go through the raw size lookup.
   */
  public static Pair<Integer, Integer> getScreenSize(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
      return getRealScreenSize(context); 
    return getRawScreenSize(context);
  }
  
  private static Pair<Integer, Integer> getRawScreenSize(Context context) {
    Pair<Integer, Integer> pair;
    // getRawWidth and getRawHeight are reached by reflection. Any exception from the lookup or the
    // call falls back to the resources' DisplayMetrics size.
    try {
      Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      Method getRawWidth = Display.class.getMethod("getRawWidth");
      Method getRawHeight = Display.class.getMethod("getRawHeight");
      Integer rawWidth = (Integer)getRawWidth.invoke(display);
      Integer rawHeight = (Integer)getRawHeight.invoke(display);
      pair = new Pair<>(rawWidth, rawHeight);
    } catch (Exception exception) {
      DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
      pair = new Pair<>(displayMetrics.widthPixels, displayMetrics.heightPixels);
    } 
    return pair;
  }
  
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  private static Pair<Integer, Integer> getRealScreenSize(Context context) {
    // getRealMetrics reports the full display size, including the areas taken by system
    // decorations.
    Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    display.getRealMetrics(displayMetrics);
    return new Pair<>(displayMetrics.widthPixels, displayMetrics.heightPixels);
  }
}
