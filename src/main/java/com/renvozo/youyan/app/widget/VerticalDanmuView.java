/*
 * Draws the fixed sample string "asssdsad" in black at 30 px, starting 10 px from the left with
 * its baseline 30 px down. Only the two-argument constructor builds a ValueAnimator, which counts
 * from 0 to MAX_PROGRESS over ANIMATION_DURATION milliseconds. setText stores its argument in the
 * first slot of texts.
 */
package com.renvozo.youyan.app.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 竖排滚动view
 */
public class VerticalDanmuView extends View {

    /**
     * 最大进度 100
     */
    private static final int MAX_PROGRESS = 100;

    /**
     * 动画时长 500ms，由0到100
     */
    private static final int ANIMATION_DURATION = 500;

    /**
     * 第一行文字个数
     */
    private static final int FIRST_LANE_COUNT = 7;

    /**
     * 第二行文字个数
     */
    private static final int SECOND_LANE_COUNT = 7;

    /**
     * 第三行文字个数
     */
    private static final int THIRD_LANE_COUNT = 6;

    /**
     * 第四行文字个数
     */
    private static final int FOURTH_LANE_COUNT = 6;

    private String[] texts = new String[3];

    private Rect[] rects = new Rect[3];

    private ValueAnimator animator;

    public VerticalDanmuView(Context context) {
        super(context);
    }

    public VerticalDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The single-argument constructor skips this, so animator stays null for views created in
        // code.
        animator = ValueAnimator.ofInt(0, MAX_PROGRESS);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (Integer) animation.getAnimatedValue();
            }
        });
    }

    /**
     * 设置要显示的文字
     */
    public void setText(String text) {
        texts[0] = text;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new Paint is built on every draw pass. The drawText y of 30 is a baseline, so 30 px
        // text sits against the view's top edge.
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(30f);
        canvas.drawText("asssdsad", 10f, 30f, paint);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
