/*
 * A CommonWebView subclass with the three View constructors, each passing straight to the
 * superclass; the two-argument constructor is the one the layout inflater calls.
 */
package com.renvozo.library.account.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.renvozo.webview.core.CommonWebView;

/**
 * The web view of the account screen (layout accountsdk_webview_fragment).
 */
public class AccountSdkWebView extends CommonWebView {

    public AccountSdkWebView(Context context) {
        super(context);
    }

    public AccountSdkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountSdkWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
