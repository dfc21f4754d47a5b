/*
 * Abstract ImageView base for the seek indicator; it stretches its image to fill its bounds, and
 * subclasses supply the ValueListener positioning.
 */
package com.renvozo.youyan.app.widget.framesseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.ValueListener;

/**
 * 指示器
 */

public abstract class SeekBarIndicatorView extends ImageView implements ValueListener {

    public SeekBarIndicatorView(Context context) {
        this(context, null);
    }

    public SeekBarIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }
}
