/*
 * Bridge command that closes the page: execute hands runOnMainThread a task that finishes the
 * activity holding the web view, and returns true without waiting for that task to run.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;

/**
 * closeWebview: finishes the activity that holds the web view.
 */
public class MTCommandCloseScript extends MTScript {

    public MTCommandCloseScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean execute() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                // A missing or already finishing activity is skipped, so a repeated close command
                // does nothing.
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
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
