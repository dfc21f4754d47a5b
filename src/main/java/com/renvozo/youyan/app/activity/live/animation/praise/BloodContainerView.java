/*
 * Draws a round gauge near the bottom centre of the view: a filled circle whose upper part is
 * tinted in a translucent halo colour according to percent, with a solid outline drawn over it.
 * onSizeChanged stores the size that onDraw uses to place the circle and the tint band. setPercent
 * triggers a redraw only when the value actually changes.
 */
package com.renvozo.youyan.app.activity.live.animation.praise;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.renvozo.youyan.R;

public class BloodContainerView extends View {

    public final static String TAG = BloodContainerView.class.getSimpleName();

    private final static String BLOOD_COLOR = "#ff206f";
    private final static String BLOOD_HALO_COLOR = "#80ff206f";

    private int viewWidth;
    private int viewHeight;

    private Paint fillPaint;
    private Paint strokePaint;
    private Paint maskPaint;

    private float radius;
    private float strokeWidth;

    /**
     * Fraction of the view height, counted from the bottom, that keeps the solid fill colour. 1
     * leaves the circle fully solid, while 0 tints all of it.
     */
    private float percent = 1f;

    private PorterDuffXfermode xfermode;

    public BloodContainerView(Context context) {
        super(context);
        init(context);
    }

    public BloodContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        loadDimens();
        createPaints();
    }

    private void loadDimens() {
        radius = getResources().getDimension(R.dimen.praise_overal_radicus);
        strokeWidth = getResources().getDimension(R.dimen.praise_overal_stroke_width);
    }

    private void createPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.parseColor(BLOOD_COLOR));
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.parseColor(BLOOD_COLOR));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setFilterBitmap(true);
        maskPaint.setDither(true);
        maskPaint.setColor(Color.parseColor(BLOOD_HALO_COLOR));
        // SRC_IN keeps the mask rectangle only where the circle has already been drawn in the
        // layer, so the tint never spills outside the circle.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An offscreen layer is needed so that SRC_IN composites against the circle alone, not
        // against whatever lies beneath the view.
        int layerID = canvas.saveLayer(0, 0, viewWidth, viewHeight, fillPaint, Canvas.ALL_SAVE_FLAG);
        float cx = viewWidth / 2;
        // Raises the circle's centre by radius plus stroke width from the bottom edge, leaving
        // room for the outline below it.
        float cy = viewHeight - radius - strokeWidth;
        canvas.drawCircle(cx, cy, radius, fillPaint);

        maskPaint.setXfermode(xfermode);
        // Height of the tinted band from the top. For example, viewHeight 100 and percent 0.3 give
        // 70, so only the lowest 30 pixels keep the solid colour. Percent 1 gives 0 and masks
        // nothing.
        int blockHeight = (int) (viewHeight * (1 - percent));
        canvas.drawRect(0, 0, viewWidth, blockHeight, maskPaint);
        canvas.restoreToCount(layerID);

        // Drawn after the layer is restored, so the outline is not affected by the mask.
        canvas.drawCircle(cx, cy, radius, strokePaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;
    }


    public void setPercent(float percent) {
        if (this.percent != percent) {
            this.percent = percent;
            // postInvalidate lets callers update the percent from a thread other than the UI
            // thread.
            postInvalidate();
        }
    }

}
