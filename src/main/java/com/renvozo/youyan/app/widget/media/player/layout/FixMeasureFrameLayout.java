package com.renvozo.youyan.app.widget.media.player.layout;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.renvozo.library.util.Debug.Debug;

/**
 * Keeps the first full size it measures, so its content is not squeezed when the soft keyboard
 * shrinks the visible frame.
 */
public class FixMeasureFrameLayout extends FrameLayout {
  private int lastWidthSpec;
  
  private double target = -1.0D;
  
  private int fullWidth = 0;
  
  private int fullHeight = 0;
  
  private Point screenSize;
  
  public FixMeasureFrameLayout(Context context) {
    super(context);
    this.screenSize = getScreenSize(context);
  }
  
  private Point getScreenSize(Context context) {
    Point point = new Point();
    ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
    return point;
  }
  
  public FixMeasureFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.screenSize = getScreenSize(context);
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    Debug.d("FullFrameLayout", "onMeasure target=" + this.target + " width=[" + View.MeasureSpec.toString(widthMeasureSpec) + "] height=[" + View.MeasureSpec.toString(heightMeasureSpec) + "]," + "x:" + this.screenSize.x + ",y:" + this.screenSize.y);
    Rect rect = new Rect();
    getWindowVisibleDisplayFrame(rect);
    if (rect.width() > 0 && rect.height() > 0) {
      // Captured on the first measure that has a visible frame and never updated afterwards, not
      // even on rotation.
      if (this.fullWidth == 0 && this.fullHeight == 0) {
        this.fullWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        this.fullHeight = View.MeasureSpec.getSize(heightMeasureSpec);
      } 
      int verticalSize;
      // verticalSize is the full size along the screen's vertical axis: the shorter side in landscape, the
      // longer side in portrait. For example, full 1080x1920 in portrait gives 1920.
      if (this.screenSize.x > this.screenSize.y) {
        if (this.fullWidth > this.fullHeight) {
          verticalSize = this.fullHeight;
        } else {
          verticalSize = this.fullWidth;
        } 
      } else if (this.fullWidth < this.fullHeight) {
        verticalSize = this.fullHeight;
      } else {
        verticalSize = this.fullWidth;
      } 
      // A visible frame much shorter than the full height means the soft keyboard is shown; keep the full height then.
      if (verticalSize - rect.height() > verticalSize / 4) {
        Debug.i("FullFrameLayout", "soft keyboard show " + verticalSize);
        // With verticalSize = 1920, a visible frame of 1100 passes the threshold because 820 > 480.
        // The height is forced EXACTLY to verticalSize, and the width reuses the last spec seen
        // with the keyboard hidden, which is 0 if none has been seen yet.
        super.onMeasure(this.lastWidthSpec, View.MeasureSpec.makeMeasureSpec(verticalSize, View.MeasureSpec.EXACTLY));
      } else {
        Debug.i("FullFrameLayout", "soft keyboard hide ");
        this.lastWidthSpec = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      } 
    } else {
      // A visible frame with no size measures normally and does not record the full size.
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } 
  }
}
