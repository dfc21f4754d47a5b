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
  
  public FixMeasureFrameLayout(Context paramContext) {
    super(paramContext);
    this.screenSize = getScreenSize(paramContext);
  }
  
  private Point getScreenSize(Context paramContext) {
    Point point = new Point();
    ((WindowManager)paramContext.getSystemService("window")).getDefaultDisplay().getSize(point);
    return point;
  }
  
  public FixMeasureFrameLayout(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    this.screenSize = getScreenSize(paramContext);
  }
  
  @Override
  protected void onMeasure(int paramInt1, int paramInt2) {
    Debug.d("FullFrameLayout", "onMeasure target=" + this.target + " width=[" + View.MeasureSpec.toString(paramInt1) + "] height=[" + View.MeasureSpec.toString(paramInt2) + "]," + "x:" + this.screenSize.x + ",y:" + this.screenSize.y);
    Rect rect = new Rect();
    getWindowVisibleDisplayFrame(rect);
    if (rect.width() > 0 && rect.height() > 0) {
      // Captured on the first measure that has a visible frame and never updated afterwards, not
      // even on rotation.
      if (this.fullWidth == 0 && this.fullHeight == 0) {
        this.fullWidth = View.MeasureSpec.getSize(paramInt1);
        this.fullHeight = View.MeasureSpec.getSize(paramInt2);
      } 
      int j;
      // j is the full size along the screen's vertical axis: the shorter side in landscape, the
      // longer side in portrait. For example, full 1080x1920 in portrait gives 1920.
      if (this.screenSize.x > this.screenSize.y) {
        if (this.fullWidth > this.fullHeight) {
          j = this.fullHeight;
        } else {
          j = this.fullWidth;
        } 
      } else if (this.fullWidth < this.fullHeight) {
        j = this.fullHeight;
      } else {
        j = this.fullWidth;
      } 
      // A visible frame much shorter than the full height means the soft keyboard is shown; keep the full height then.
      if (j - rect.height() > j / 4) {
        Debug.i("FullFrameLayout", "soft keyboard show " + j);
        // With j = 1920, a visible frame of 1100 passes the threshold because 820 > 480. The
        // height is forced EXACTLY to j (1073741824), and the width reuses the last spec seen with
        // the keyboard hidden, which is 0 if none has been seen yet.
        super.onMeasure(this.lastWidthSpec, View.MeasureSpec.makeMeasureSpec(j, 1073741824));
      } else {
        Debug.i("FullFrameLayout", "soft keyboard hide ");
        this.lastWidthSpec = paramInt1;
        super.onMeasure(paramInt1, paramInt2);
      } 
    } else {
      // A visible frame with no size measures normally and does not record the full size.
      super.onMeasure(paramInt1, paramInt2);
    } 
  }
}
