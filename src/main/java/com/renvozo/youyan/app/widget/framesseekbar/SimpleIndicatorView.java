/*
 * An indicator that takes exactly the size its parent measures for it, and on each update lays
 * itself out at the progress fraction of the parent width, kept inside the right edge.
 */
package com.renvozo.youyan.app.widget.framesseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SimpleIndicatorView extends SeekBarIndicatorView {

    private int height;

    private int width;

    public SimpleIndicatorView(Context context) {
        this(context, null);
    }

    public SimpleIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Stored because update uses these sizes to lay the view out.
        height = View.MeasureSpec.getSize(heightMeasureSpec);
        width = View.MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void update(float progress, int viewWidth) {
        // For example, with a width of 400 and an indicator 20 wide, progress 0.5 gives 200 to
        // 220; progress 1 gives 400 to 420, which is shifted back to 380 to 400.
        int l = (int) (viewWidth * progress);
        int r = l + width;
        if (r > viewWidth) {
            r = viewWidth;
            l = viewWidth - width;
        }
        layout(l, 0, r, height);
    }
}
