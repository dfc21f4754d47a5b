package com.renvozo.youyan.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A title TextView with extra room between its letters.
 */
public class TextSpaceView extends TextView {

    public TextSpaceView(Context context) {
        super(context);
    }

    public TextSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Extra space between letters, in pixels (converted to the em fraction TextView takes). */
    public void setSpacing(float spacingPx) {
        float textSize = getTextSize();
        setLetterSpacing(textSize > 0 ? spacingPx / textSize : 0);
    }
}
