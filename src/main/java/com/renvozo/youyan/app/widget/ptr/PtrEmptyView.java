package com.renvozo.youyan.app.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;

/**
 * Shown by the list controllers in place of the rows while their adapter is empty.
 */
public class PtrEmptyView extends TextView {

    public PtrEmptyView(Context context) {
        this(context, null);
    }

    public PtrEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = DeviceUtils.dip2px(40);
        setPadding(padding, padding, padding, padding);
        setText(R.string.ptr_empty);
    }
}
