/*
 * Draws a line chart of adapter values clamped to 0 to 1 as smooth curves between dots, where one
 * selected dot carries a tooltip showing its label. recalculate turns the values into pixel points
 * once the view has a size and an adapter, spacing them a sixth of the padded width apart and
 * mapping 1 to the top of the plot band and 0 to its bottom. The ready flag stops that work from
 * repeating until the size or the adapter changes. onDraw then draws the curves and dots, seven
 * axis labels and a baseline, and fires a one-shot draw listener, while a touch down near a dot
 * selects it and notifies the adapter.
 */
package com.renvozo.youyan.app.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;

import java.util.ArrayList;

import unnamed.ChartAdapter;
import unnamed.MaskHelper;

public class LineChartView extends View {
    /**
     * In dp: half the side of the square hit area around each point.
     */
    private static final int TOUCH_RADIUS = 16;
    private static final int PRIMARY_COLOR = ResourcesUtils.getColor(R.color.color_fe6b43);
    /**
     * pointSpacing is the padded width divided by this count, so indices 0 to 6 span the width
     * exactly.
     */
    private static int VISIBLE_SEGMENT_COUNT = 6;
    private ChartAdapter adapter = null;
    private ArrayList<Point> points = new ArrayList<>();
    private int pointSpacing = 0;
    /**
     * True once points match the current size and adapter; onDraw draws nothing while it is false.
     */
    private boolean ready = false;
    private int paddingRight = 32;
    private int paddingLeft = 32;
    private int lineWidth = 2;
    /**
     * Height of the band above the plot. It is also the y of a value of 1. initDimens replaces
     * these pixel defaults with dp conversions.
     */
    private int labelAreaHeight = 49;
    private int bottomMargin = 25;
    private int bottomHeight = 90;
    /**
     * Vertical span between a value of 1 and a value of 0; it is what remains after the label,
     * margin and bottom bands.
     */
    private int plotHeight = 0;
    private int dotInnerDiameter = 14;
    private int dotOuterDiameter = 28;
    private int dotRingDiameter = 24;
    private int tooltipOffset = 20;
    private int tooltipTextSize = 24;
    private Paint fillPaint;
    private Paint linePaint;
    private Paint gridPaint;
    private Paint circlePaint;
    private Paint dotPaint;
    private Paint textPaint;
    /**
     * -1 means no selection yet; recalculate then picks the last point. A selection already made
     * survives later recalculations.
     */
    private int selectedIndex = -1;
    private int tooltipWidth;
    private int tooltipHeight;
    private int arrowHeight;
    private int arrowWidth;
    private DrawListener drawListener;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDimens(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LineChartView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initDimens(context);
    }

    /**
     * Every constructor path ends here, converting the fixed dp sizes into pixels for this device.
     */
    private void initDimens(Context context) {
        dotInnerDiameter = DeviceUtils.dip2px(7);
        dotOuterDiameter = DeviceUtils.dip2px(14);
        dotRingDiameter = DeviceUtils.dip2px(12);

        paddingRight = DeviceUtils.dip2px(17);
        paddingLeft = DeviceUtils.dip2px(17);
        lineWidth = DeviceUtils.dip2px(1);

        labelAreaHeight = DeviceUtils.dip2px(49);
        bottomMargin = DeviceUtils.dip2px(13);
        bottomHeight = DeviceUtils.dip2px(45);

        tooltipOffset = DeviceUtils.dip2px(10);
        tooltipWidth = DeviceUtils.dip2px(35);
        tooltipHeight = DeviceUtils.dip2px(18);
        arrowHeight = DeviceUtils.dip2px(5);
        arrowWidth = DeviceUtils.dip2px(9);
        tooltipTextSize = DeviceUtils.dip2px(12);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        recalculate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing ready lets the new size recompute the points; onLayout alone recomputes only
        // while they are not ready.
        ready = false;
        recalculate();
    }

    public ChartAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ChartAdapter adapter) {
        this.adapter = adapter;
        // The adapter is bound to this view before the points are computed from it.
        this.adapter.bind(this);
        ready = false;
        recalculate();
    }

    public void recalculate() {
        // Computes only while not ready, so layout changes after the first success do nothing;
        // a size change clears ready first. If the view is shorter than the fixed label and bottom areas, it returns
        // without setting ready and nothing is drawn.
        if (!ready && getMeasuredWidth() > 0 && getMeasuredHeight() > 0 && adapter != null && adapter.getCount() != 0) {
            labelAreaHeight = DeviceUtils.dip2px(49);
            int width = getMeasuredWidth() - paddingRight - paddingLeft;
            int expectHeight = bottomHeight + bottomMargin + labelAreaHeight;
            int height = getMeasuredHeight();
            if (height < expectHeight) {
                return;
            }
            // For example, a 600 px view with bands of 90, 39 and 147 px leaves a plot height of
            // 324 px.
            plotHeight = height - (bottomHeight + bottomMargin + labelAreaHeight);
            pointSpacing = width / VISIBLE_SEGMENT_COUNT;
            points.clear();
            for (int i = 0; i < adapter.getCount(); i++) {
                float val = adapter.getValue(i);
                // Values are clamped, so out-of-range input sits on the top or bottom edge of the
                // plot.
                val = Math.max(0f, Math.min(val, 1));
                // With a plot height of 200, a label band of 100 and a value of 0.25, y = 0.75 ×
                // 200 + 100 = 250.
                final int y = (int) ((1f - val) * plotHeight + labelAreaHeight);
                final int x = paddingLeft + pointSpacing * i;
                points.add(new Point(x, y));
            }
            if (selectedIndex < 0) {
                selectedIndex = points.size() - 1;
            }
            initPaints();
            ready = true;
            invalidate();
        }
    }

    /**
     * Runs on every successful recalculation; existing paint objects are reconfigured rather than
     * replaced.
     */
    private void initPaints() {
        initLinePaint();
        initCirclePaint();
        initDotPaint();
        initTextPaint();
        initFillPaint();
        initGridPaint();
    }

    private void initGridPaint() {
        if (null == gridPaint) {
            gridPaint = new Paint();
        }
        gridPaint.setColor(ResourcesUtils.getColor(R.color.color_e9e9e9));
    }

    private void initFillPaint() {
        if (null == fillPaint) {
            fillPaint = new Paint();
        }
        fillPaint.setColor(ResourcesUtils.getColor(R.color.color_5a4dfe));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    private void initLinePaint() {
        if (null == linePaint) {
            linePaint = new Paint();
        }
        linePaint.setColor(PRIMARY_COLOR);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    private void initCirclePaint() {
        if (null == circlePaint) {
            circlePaint = new Paint();
        }
        circlePaint.setColor(PRIMARY_COLOR);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    private void initDotPaint() {
        if (null == dotPaint) {
            dotPaint = new Paint();
        }
        dotPaint = new Paint();
        dotPaint.setColor(ResourcesUtils.getColor(R.color.color_e9e9e9));
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
    }

    private void initTextPaint() {
        if (null == textPaint) {
            textPaint = new TextPaint();
        }
        textPaint.setColor(ResourcesUtils.getColor(R.color.color_929292));
        textPaint.setTextSize(DeviceUtils.dip2px(10));
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter != null && !points.isEmpty() && ready) {
            drawLinesAndDots(canvas);
            drawLabels(canvas);
            drawBaseline(canvas);
            // The listener fires once, after the first complete draw, and is then cleared, so it
            // must be set again for a later draw.
            if (drawListener != null) {
                drawListener.onDrawFinished();
                drawListener = null;
            }
        }
    }

    private void drawLinesAndDots(Canvas canvas) {
        // Both control points share the midpoint x and take the y of their own end, which gives
        // horizontal tangents at each dot. For example, (100,300) to (200,200) uses the controls
        // (150,300) and (150,200).
        for (int index = 0; index < points.size() - 1; index++) {
            Point left = points.get(index);
            Point rigth = points.get(index + 1);
            final int centerX = (left.x + rigth.x) / 2;

            Point p1 = new Point();
            Point p2 = new Point();
            p1.y = left.y;
            p1.x = centerX;
            p2.y = rigth.y;
            p2.x = centerX;

            Path path = new Path();
            path.moveTo(left.x, left.y);
            path.cubicTo(p1.x, p1.y, p2.x, p2.y, rigth.x, rigth.y);
            canvas.drawPath(path, linePaint);
        }
        for (int index = 0; index < points.size(); index++) {
            Point p = points.get(index);
            drawPoint(canvas, p.x, p.y, adapter.getPointLabel(index), index);
        }
    }

    private void drawPoint(Canvas canvas, float x, float y, String label, int pointIndex) {
        if (pointIndex == selectedIndex) {
            // A selected point with an empty label is skipped entirely, with not even its dot
            // drawn.
            if (TextUtils.isEmpty(label)) {
                return;
            }

            canvas.drawCircle(x, y, dotOuterDiameter / 2, circlePaint);
            // circlePaint is shared, so after the white ring initCirclePaint restores the primary
            // color; otherwise the inner dot and every later dot would be white.
            circlePaint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, dotRingDiameter / 2, circlePaint);
            initCirclePaint();
            canvas.drawCircle(x, y, dotInnerDiameter / 2, circlePaint);

            // The tooltip box is centred on the point, and its bottom sits tooltipOffset above the
            // top of the outer circle.
            int left = (int) x - tooltipWidth / 2;
            int top = (int) y - dotOuterDiameter / 2 - tooltipOffset - tooltipHeight;
            int right = (int) x + tooltipWidth / 2;
            int bottom = (int) y - dotOuterDiameter / 2 - tooltipOffset;
            RectF rectF = new RectF(left, top, right, bottom);
            canvas.drawRoundRect(rectF, DeviceUtils.dip2fpx(1), DeviceUtils.dip2px(1), fillPaint);

            Path p = new Path();
            // Builds a triangle arrowWidth wide that points down arrowHeight from the middle of
            // the box's bottom edge.
            p.moveTo((right + left - arrowWidth) / 2, bottom);
            p.lineTo((right + left) / 2, bottom + arrowHeight);
            p.lineTo((right + left + arrowWidth) / 2, bottom);
            p.close();
            canvas.drawPath(p, fillPaint);

            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(tooltipTextSize);
            Rect rect = new Rect();
            textPaint.getTextBounds(label, 0, label.length(), rect);
            // Centres the label horizontally by its measured width. The baseline is set so that
            // the text bounds sit in the vertical middle of the box.
            canvas.drawText(label, rectF.left + (rectF.width() - rect.width()) / 2,
                    rectF.top + rectF.height() - (rectF.height() - rect.height()) / 2, textPaint);
        } else {
            canvas.drawCircle(x, y, dotInnerDiameter / 2, circlePaint);
        }

    }

    private void drawLabels(Canvas canvas) {
        // Restores the gray 10 dp text paint after the tooltip switched it to white at the tooltip
        // size.
        initTextPaint();
        textPaint.setTypeface(Typeface.DEFAULT);
        // Draws seven labels whatever the adapter's count, one under each point slot, so
        // getAxisLabel must answer for indices 0 to 6.
        for (int i = 0; i < 7; i++) {
            int y = getMeasuredHeight() - bottomHeight + labelAreaHeight / 2;
            String text = adapter.getAxisLabel(i);
            Rect rect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), rect);
            int w = rect.width();
            canvas.drawText(text, paddingLeft + pointSpacing * i - w / 2, y, textPaint);
        }
    }

    private void drawBaseline(Canvas canvas) {
        // The baseline lies a tooltip text height plus 10 dp above the label baseline, and is
        // inset 16 dp from each side.
        int y = getMeasuredHeight() - bottomHeight + labelAreaHeight / 2 - tooltipTextSize - DeviceUtils.dip2px(10);
        int xOffset = DeviceUtils.dip2px(16);
        canvas.drawLine(xOffset, y, getMeasuredWidth() - xOffset, y, gridPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only a touch down is tested; the first point in index order whose square contains
            // the touch becomes selected.
            for (int i = 0; i < points.size(); i++) {
                Point p = points.get(i);
                int radius = DeviceUtils.dip2px(TOUCH_RADIUS);
                int startX = p.x - radius;
                int endX = p.x + radius;
                int startY = p.y - radius;
                int endY = p.y + radius;
                if (event.getX() >= startX && event.getX() <= endX && event.getY() >= startY && event.getY() <= endY) {
                    selectedIndex = i;
                    adapter.onPointClicked();
                    break;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setMaskView(View v) {
        new MaskHelper(this, v);
    }

    public int getBottomHeight() {
        return bottomHeight;
    }

    public void setOnDrawListener(DrawListener listener) {
        drawListener = listener;
    }

    public interface DrawListener {
        void onDrawFinished();
    }
}
