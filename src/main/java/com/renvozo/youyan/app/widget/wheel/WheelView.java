/*
 * Lets app code follow the wheel's scrolling through WheelScrollListener. Each listener is wrapped
 * in an OnAccountSdkWheelScrollListener that forwards scroll start and scroll finish, and reports
 * this view as the source.
 */
package com.renvozo.youyan.app.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.renvozo.library.account.widget.date.wheel.AccountSdkWheelView;
import com.renvozo.library.account.widget.date.wheel.OnAccountSdkWheelScrollListener;

import unnamed.WheelScrollListener;

/**
 * The app's number wheel: the account SDK's wheel view (drawing, dragging, cyclic wrap), with the
 * app's scroll listener type.
 */
public class WheelView extends AccountSdkWheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call builds a new wrapper object around the given listener, so the app listener is
     * never passed to the superclass directly.
     */
    public void addScrollingListener(final WheelScrollListener listener) {
        addScrollingListener(new OnAccountSdkWheelScrollListener() {
            @Override
            public void onScrollingStarted(AccountSdkWheelView wheel) {
                // Passes WheelView.this rather than the SDK-typed wheel argument, so the listener
                // receives the app's own view type.
                listener.onScrollStarted(WheelView.this);
            }

            @Override
            public void onScrollingFinished(AccountSdkWheelView wheel) {
                listener.onScrollFinished(WheelView.this);
            }
        });
    }
}
