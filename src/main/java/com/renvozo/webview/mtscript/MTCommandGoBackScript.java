/*
 * Bridge command for going back: execute hands runOnMainThread a task that steps back through the
 * web view's history, or finishes the activity when the view is missing or has no earlier page.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;

/**
 * goBack: steps back in the web view's history, or finishes the activity when there is none.
 */
public class MTCommandGoBackScript extends MTScript {

    public MTCommandGoBackScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean execute() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CommonWebView webView = getWebView();
                // The history check runs inside the task, so it reflects the web view's state when
                // the step is taken, not when the command arrived.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        });
        return true;
    }

    @Override
    public boolean isNeedProcessInterval() {
        return true;
    }
}
