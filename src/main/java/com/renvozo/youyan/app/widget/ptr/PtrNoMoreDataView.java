package com.renvozo.youyan.app.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;

/**
 * Footer the list controllers show under the last row once there is nothing more to load.
 */
public class PtrNoMoreDataView extends TextView {

    public PtrNoMoreDataView(Context context) {
        this(context, null);
    }

    public PtrNoMoreDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = DeviceUtils.dip2px(12);
        setPadding(padding, padding, padding, padding);
        setText(R.string.ptr_no_more_data);
    }
}
