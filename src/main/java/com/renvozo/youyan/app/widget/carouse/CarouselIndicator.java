/*
 * Draws a carousel progress bar: the width is split into pageCount equal cells and one highlighted
 * cell slides between them. Callers set the page count and current index, then feed scroll
 * progress through updateScroll, which redraws. onDraw moves the highlight from the current cell
 * toward the target cell by offset. When a scroll wraps between the last and first pages, it draws
 * the highlight in two pieces at opposite edges. Nothing is drawn for fewer than two pages.
 */
package com.renvozo.youyan.app.widget.carouse;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CarouselIndicator extends FrameLayout {

    private static final int BACKGROUND_COLOR = Color.parseColor("#f0f1f1");
    private static final int INDICATOR_COLOR = Color.parseColor("#5e4dff");

    private Paint paint;
    private int currentIndex;//当前第几个轮播
    private float offset;//轮播之间的偏移位置
    private int pageCount;//页面个数
    private int indicatorWidth;//指示器宽度
    private int indicatorHeight;//指示器高度
    private int cellWidth;//指示器单元宽度
    private boolean forward;//轮播方向
    /**
     * -1 means there is no explicit target. onDraw then picks a neighbour from forward, and that
     * choice persists until updateScroll supplies a new one.
     */
    private int targetIndex = -1;//目标轮播index

    public CarouselIndicator(Context context) {
        this(context, null);
    }

    public CarouselIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint(){
        paint = new Paint();
        paint.setColor(INDICATOR_COLOR);
        setBackgroundColor(BACKGROUND_COLOR);
    }

    public void setPageCount(int pageCount){
        this.pageCount = pageCount;
    }

    public void setCurrentIndex(int index){
        this.currentIndex = index;
        // Resetting offset puts the highlight squarely on the new cell.
        this.offset = 0;
    }

    public void updateScroll(int targetIndex, float offset, boolean forward){
        this.targetIndex = targetIndex;
        this.offset = offset;
        this.forward = forward;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        indicatorWidth = MeasureSpec.getSize(widthMeasureSpec);
        indicatorHeight = MeasureSpec.getSize(heightMeasureSpec);
        if(pageCount != 0) {
            // Integer division: a width of 1000 with 3 pages gives cells of 333, leaving 1 px
            // unused on the right. pageCount must be set before measuring, or cellWidth stays 0.
            cellWidth = indicatorWidth / pageCount;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(pageCount <= 1){
            return;
        }
        // Picks a neighbour with wraparound. With 4 pages, current 3 forward gives 0, and current
        // 0 backward gives 3.
        if(targetIndex < 0){
            if(forward){
                if((currentIndex + 1) < pageCount){
                    targetIndex = currentIndex + 1;
                }else{
                    targetIndex = 0;
                }
            }else{
                if((currentIndex - 1) < 0){
                    targetIndex = pageCount - 1;
                }else{
                    targetIndex = currentIndex - 1;
                }
            }
        }
        // Example: cellWidth 250, current 1, target 2, offset 0.4 gives left 350 and right 600.
        float left = currentIndex * cellWidth + offset * ((targetIndex - currentIndex) * cellWidth);
        float right = left + cellWidth;
        //滑动意图
        float sildeLeft = -1;
        float sildeRight = -1;
        // Forward wrap: the current piece slides off the right edge while a second piece grows
        // from 0. With cell 250, 4 pages and offset 0.4, the pieces are 850–1000 and 0–100.
        if(currentIndex == pageCount - 1 && targetIndex == 0){//向右
            left = currentIndex * cellWidth + offset * cellWidth;
            right = indicatorWidth;
            sildeLeft = 0;
            sildeRight = offset * cellWidth;
        }else if(currentIndex == 0 && targetIndex == pageCount - 1){//向左
            // Backward wrap: the first cell shrinks toward the left edge while a piece grows in
            // from the right edge.
            left = 0;
            right = (1 - offset) * cellWidth;
            sildeLeft = (indicatorWidth - offset * cellWidth);
            sildeRight = indicatorWidth;
        }
        canvas.drawRect(left, 0, right, indicatorHeight, paint);
        if(sildeLeft >= 0 && sildeRight >= 0){
            canvas.drawRect(sildeLeft, 0, sildeRight, indicatorHeight, paint);
        }
    }
}
