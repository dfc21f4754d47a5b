package com.renvozo.youyan.app.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose icon is tinted with one colour (the gradual top bar tints its buttons with
 * the bar's current colour).
 */
public class CustColorImageView extends ImageView {

    private int color;
    private boolean colorSet;

    public CustColorImageView(Context context) {
        super(context);
    }

    public CustColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustColorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColor(int color) {
        this.color = color;
        this.colorSet = true;
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public int getColor() {
        return color;
    }

    @Override
    public void setImageDrawable(android.graphics.drawable.Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new icon keeps the tint chosen before.
        if (colorSet) {
            setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
