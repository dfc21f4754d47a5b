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

/**
 * SurfaceView that sizes itself from the video aspect ratio and passes surface lifecycle events on
 * to the render callback.
 */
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
  
  private int surfaceWidth;
  
  private int surfaceHeight;
  
  private int windowWidth;
  
  private int windowHeight;
  
  private SurfaceHolder surfaceHolder = null;
  
  private RenderCallback renderHolderCallback = null;
  
  /**
   * Starts as VIDEO_LAYOUT_FIT.
   */
  private int videoLayout = 1;
  
  public MediaPlayerSurfaceView(Context paramContext) {
    super(paramContext);
    init();
  }
  
  public MediaPlayerSurfaceView(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    init();
  }
  
  public MediaPlayerSurfaceView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
    init();
  }
  
  @TargetApi(21)
  public MediaPlayerSurfaceView(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int paramInt2) {
    super(paramContext, paramAttributeSet, paramInt1, paramInt2);
    init();
  }
  
  private void init() {
    getHolder().addCallback(this);
    // 0 is SURFACE_TYPE_NORMAL; Android ignores this setting from API 11 onward.
    getHolder().setType(0);
  }
  
  @Override
  public Surface getSurface() {
    // Null before surfaceCreated and after surfaceDestroyed.
    return (this.surfaceHolder != null) ? this.surfaceHolder.getSurface() : null;
  }
  
  @Override
  public void setRenderHolderCallback(RenderCallback paramRenderCallback) {
    this.renderHolderCallback = paramRenderCallback;
  }
  
  @Override
  public void surfaceCreated(SurfaceHolder paramSurfaceHolder) {
    Debug.d(TAG, "surfaceCreated");
    // The holder is stored before the callback runs, so getSurface() already returns the new
    // surface inside onSurfaceCreated.
    this.surfaceHolder = paramSurfaceHolder;
    if (this.renderHolderCallback != null)
      this.renderHolderCallback.onRenderCreated(); 
  }
  
  @Override
  public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3) {
    Debug.d(TAG, "surfaceChanged ：" + paramInt1 + "/" + paramInt2 + "/" + paramInt3);
    if (this.renderHolderCallback != null)
      this.renderHolderCallback.onRenderChanged(); 
  }
  
  @Override
  public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder) {
    Debug.d(TAG, "surfaceDestroyed");
    // The holder is cleared before the callback runs, so getSurface() already returns null inside
    // onSurfaceDestroyed.
    this.surfaceHolder = null;
    if (this.renderHolderCallback != null)
      this.renderHolderCallback.onRenderDestroyed(); 
  }
  
  /**
   * Only stores the size; layout params change only when setVideoLayout runs.
   */
  public void setVideoSize(int paramInt1, int paramInt2) {
    Debug.d(TAG, "setVideoSize : " + paramInt1 + "/" + paramInt2);
    this.videoWidth = paramInt1;
    this.videoHeight = paramInt2;
  }
  
  public void setWindowSize(int paramInt1, int paramInt2) {
    Debug.d(TAG, "setWindowSize : " + paramInt1 + "/" + paramInt2);
    this.windowWidth = paramInt1;
    this.windowHeight = paramInt2;
  }
  
  /**
   * The target area is the window size only for VIDEO_LAYOUT_CUSTOM with both window sides
   * positive; otherwise it is the screen size. Until both video sides are positive, only the mode
   * is stored.
   */
  public void setVideoLayout(int paramInt) {
    int i;
    this.videoLayout = paramInt;
    Log.d(TAG, "setVideoLayout : " + this.videoLayout);
    ViewGroup.LayoutParams layoutParams = getLayoutParams();
    if (this.videoLayout == 4 && this.windowWidth > 0 && this.windowHeight > 0) {
      i = this.windowWidth;
      paramInt = this.windowHeight;
    } else {
      Pair pair = getScreenSize(YouyanApplication.getYouyanApplication());
      i = ((Integer)pair.first).intValue();
      paramInt = ((Integer)pair.second).intValue();
    } 
    // f1 is the target aspect. f is the video aspect, scaled by the SAR when both SAR parts are
    // positive. For example, 720x576 with SAR 16:15 gives 1.25*16/15 ≈ 1.33.
    float f1 = (float)i / paramInt;
    int j = this.sarNum;
    int k = this.sarDen;
    if (this.videoHeight > 0 && this.videoWidth > 0) {
      float f2 = (float)this.videoWidth / this.videoHeight;
      float f = f2;
      if (j > 0) {
        f = f2;
        if (k > 0)
          f = f2 * j / k; 
      } 
      this.surfaceHeight = this.videoHeight;
      this.surfaceWidth = this.videoWidth;
      // Native size is kept only when the video is smaller than the target on both sides;
      // otherwise this mode is handled as fit.
      if (this.videoLayout == 0 && this.surfaceWidth < i && this.surfaceHeight < paramInt) {
        layoutParams.width = (int)(this.surfaceHeight * f);
        layoutParams.height = this.surfaceHeight;
        Log.d(TAG, "setVideoLayout to VIDEO_LAYOUT_ORIGIN");
      } else if (this.videoLayout == 3) {
        // Fills the target and overflows one side. For a 1080x1920 target (0.5625) and a 16:9
        // video, this gives width 1920*1.778 ≈ 3413 and height 1920.
        layoutParams.width = (f1 > f) ? i : (int)(paramInt * f);
        layoutParams.height = (f1 < f) ? paramInt : (int)(i / f);
        Log.d(TAG, "setVideoLayout to VIDEO_LAYOUT_ZOOM");
      } else {
        if (this.videoLayout == 2) {
          j = 1;
        } else {
          j = 0;
        } 
        // Only STRETCH (j = 1) takes the whole target; every other mode letterboxes. For the same
        // example that gives 1080 x (int)(1080/1.778) = 607.
        layoutParams.width = (j == 0 && !(f1 < f)) ? (int)(paramInt * f) : i;
        layoutParams.height = (j == 0 && !(f1 > f)) ? (int)(i / f) : paramInt;
        Log.d(TAG, "setVideoLayout to VIDEO_LAYOUT_STRETCH");
      } 
      setLayoutParams(layoutParams);
      // The buffer stays at the video's pixel size, and the view scales it to the layout params.
      if (this.surfaceHolder != null)
        this.surfaceHolder.setFixedSize(this.surfaceWidth, this.surfaceHeight); 
      Debug.d(TAG, 
          String.format("VIDEO: %dx%dx%f[SAR:%d:%d], Surface: %dx%d, LP: %dx%d, Window: %dx%dx%f", new Object[] { Integer.valueOf(this.videoWidth), Integer.valueOf(this.videoHeight), Float.valueOf(f), Integer.valueOf(this.sarNum), Integer.valueOf(this.sarDen), Integer.valueOf(this.surfaceWidth), Integer.valueOf(this.surfaceHeight), Integer.valueOf(layoutParams.width), Integer.valueOf(layoutParams.height), Integer.valueOf(i), Integer.valueOf(paramInt), Float.valueOf(f1) }));
    } 
  }
  
  /**
   * From API 17 the real metrics include the system bar areas; older devices use the raw size
   * instead.
   */
  public static Pair<Integer, Integer> getScreenSize(Context paramContext) {
    if (Build.VERSION.SDK_INT >= 17)
      return getRealScreenSize(paramContext); 
    return getRawScreenSize(paramContext);
  }
  
  private static Pair<Integer, Integer> getRawScreenSize(Context paramContext) {
    Pair<Integer, Integer> pair;
    try {
      Display display = ((WindowManager)paramContext.getSystemService("window")).getDefaultDisplay();
      // getRawWidth/getRawHeight are reached by reflection. Any failure falls back to display
      // metrics, which can leave out system bars.
      Method method1 = Display.class.getMethod("getRawWidth", new Class[0]);
      Method method2 = Display.class.getMethod("getRawHeight", new Class[0]);
      Integer integer1 = (Integer)method1.invoke(display, new Object[0]);
      Integer integer2 = (Integer)method2.invoke(display, new Object[0]);
      pair = new Pair(integer1, integer2);
    } catch (Exception exception) {
      DisplayMetrics displayMetrics = paramContext.getResources().getDisplayMetrics();
      pair = new Pair(Integer.valueOf(displayMetrics.widthPixels), Integer.valueOf(displayMetrics.heightPixels));
    } 
    return pair;
  }
  
  @TargetApi(17)
  private static Pair<Integer, Integer> getRealScreenSize(Context paramContext) {
    Display display = ((WindowManager)paramContext.getSystemService("window")).getDefaultDisplay();
    DisplayMetrics displayMetrics = new DisplayMetrics();
    display.getRealMetrics(displayMetrics);
    return new Pair(Integer.valueOf(displayMetrics.widthPixels), Integer.valueOf(displayMetrics.heightPixels));
  }
}
