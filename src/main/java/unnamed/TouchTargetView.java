/*
 * Shows a drawable as the background of a fixed-width cell, widens its touch area by a dp margin
 * for hit testing, and keeps its own index and pressed flag. onMeasure forces the width to
 * cellWidth and the height to the size the parent offers, then resizes the icon to match.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

@SuppressLint("ViewConstructor")
public class TouchTargetView extends View {
    private int cellWidth;
    private int index;
    private boolean pressed;
    private Drawable icon;

    private final static int HIT_SLOP_DP = 15;//点击的滑动区域
    private final int hitSlopPx;

    public TouchTargetView(Context context, int cellWidth, Drawable icon) {
        super(context);
        this.cellWidth = cellWidth;
        this.icon = icon;
        // HIT_SLOP_DP is converted to pixels once, using the display density: at a density of 2 it
        // becomes 30 px.
        hitSlopPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                HIT_SLOP_DP, context.getResources().getDisplayMetrics());
        this.setBackgroundDrawable(this.icon);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cellWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);

        // The height takes the parent's offered size even when the spec is AT_MOST or UNSPECIFIED,
        // so the view fills whatever height it is given.
        int cellHeightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        super.onMeasure(cellWidthSpec, cellHeightSpec);
        // The icon bounds follow the measured size. setCellWidth does not request a
        // layout, so its change shows only after the next measure.
        icon.setBounds(0, 0, cellWidth, getMeasuredHeight());
    }

    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        this.setBackgroundDrawable(this.icon);
    }

    /**
     * The coordinates must be in the parent's space, because getHitRect reports the view's frame
     * there. With a frame of (100,0)-(160,60) and a 30 px slop, the point (70, 80) falls inside
     * the widened rect (70,-30)-(190,90).
     */
    public boolean hitTest(int xPx, int yPx) {
        Rect bounds = new Rect();
        this.getHitRect(bounds);

        bounds.left -= hitSlopPx;
        bounds.right += hitSlopPx;
        bounds.top -= hitSlopPx;
        bounds.bottom += hitSlopPx;

        return bounds.contains(xPx, yPx);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public boolean isPressed() {
        return pressed;
    }

    @Override
    public void setPressed(boolean pressed) {
        // isPressed reads this flag back, and no other method in this class changes it.
        this.pressed = pressed;
    }
}
