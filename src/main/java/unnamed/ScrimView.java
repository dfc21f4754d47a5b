/*
 * Fills its whole area with the SCRIM_COLOR tint, drawing one rectangle sized by the dimensions
 * saved in onSizeChanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 灰色幕背景
 */
public class ScrimView extends View {

    private int width;
    private int height;

    private Paint paint;

    private static final String SCRIM_COLOR = "#80000000";

    public ScrimView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor(SCRIM_COLOR));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Both sizes stay 0 until the first size change, so nothing is drawn before layout.
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, width, height, paint);
    }
}
