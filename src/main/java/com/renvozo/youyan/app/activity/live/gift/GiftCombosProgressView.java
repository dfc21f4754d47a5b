/*
 * Draws a pie-shaped timer: a full background disc with a foreground wedge whose sweep grows with
 * the time elapsed since start. Progress is computed inside onDraw from the wall clock, so it
 * advances only when something redraws the view. Colours and the start angle come from styled
 * attributes and can be changed later, and each change repaints the view.
 */
package com.renvozo.youyan.app.activity.live.gift;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.youyan.R;

public class GiftCombosProgressView extends View {

    private static final String TAG = "GiftCombosProgressView";

    private Paint bgPaint;
    private Paint fgPaint;

    // 底部圆形颜色值
    private int bgColor;
    // 进度条颜色值
    private int fgColor;

    // 百分比
    private float percent;
    // 画进度条的起始角度值
    private float startAngle;
    // 开始物理时钟
    private long startTime;

    // 进度动画时间
    private long duration;

    // 实际绘制区域
    private RectF arcBounds;

    public GiftCombosProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by position 0 to 3 in the GiftCombosProgressView styleable:
        // background colour, foreground colour, percent and start angle.
        TypedArray typeArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GiftCombosProgressView, 0, 0);

        try {
            bgColor = typeArray.getColor(0, 0xffe5e5e5);
            fgColor = typeArray.getColor(1, 0xffff765c);
            percent = typeArray.getFloat(2, 0f);
            // 从270度开始画
            startAngle = typeArray.getFloat(3, 0f) + 270f;
        } finally {
            typeArray.recycle();
        }

        initPaints();
    }

    private void initPaints() {
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(bgColor);

        fgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fgPaint.setColor(fgColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        float paddingW = getPaddingLeft() + getPaddingRight();
        float paddingH = getPaddingBottom() + getPaddingTop();
        float l = getPaddingLeft();
        float t = getPaddingTop();
        // Content box inside the padding. With w 100 and 10 px of padding on each side, l is 10
        // and r is 90.
        float r = w - paddingW + getPaddingLeft();
        float b = h - paddingH + getPaddingTop();

        arcBounds = new RectF(l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long expensiveTime = System.currentTimeMillis() - startTime;
        // Percent is on a 0 to 100 scale and is not clamped. Duration 2000 with 500 ms elapsed
        // gives 25, a 90 degree wedge. Past the duration the sweep reaches 360 or more and the
        // whole disc is covered. This step requires start to have set a nonzero duration.
        percent = expensiveTime * 100f / duration;

        Debug.d(TAG, "expensiveTime:" + expensiveTime);
        Debug.d(TAG, "percent:" + percent);
        Debug.d(TAG, "mDuration:" + duration);

        // useCenter true makes both arcs filled wedges rather than open strokes.
        canvas.drawArc(arcBounds, 0, 360f, true, bgPaint);
        canvas.drawArc(arcBounds, startAngle, 360 * 0.01f * percent, true, fgPaint);
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;

        refresh();
    }

    public int getFgColor() {
        return fgColor;
    }

    public void setFgColor(int fgColor) {
        this.fgColor = fgColor;

        refresh();
    }

    private void refresh() {
        bgPaint.setColor(bgColor);
        fgPaint.setColor(fgColor);
        invalidate();
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float startAngle) {
        // Applies the same 270 offset as the constructor. Android angles run clockwise from three
        // o'clock, so an input of 0 starts the wedge at twelve o'clock. getStartAngle returns the
        // offset value, so setting 0 and then reading gives 270.
        this.startAngle = 270f + startAngle;

        invalidate();
    }

    public float getPercent() {
        // Returns the value computed during the last draw, 0 right after start, or the attribute
        // value before any draw.
        return percent;
    }

    public void start(long duration) {
        this.percent = 0;
        this.duration = duration;

        Debug.d(TAG, "start mDuration:" + this.duration);

        // The elapsed time is counted from this moment. This method does not invalidate, so the
        // caller has to trigger drawing.
        startTime = System.currentTimeMillis();
    }
}
