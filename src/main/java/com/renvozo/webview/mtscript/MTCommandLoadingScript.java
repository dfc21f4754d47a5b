/*
 * Lets the page show or hide the host's loading indicator. The parsed show flag goes to
 * onWebViewLoadingStateChanged when both the activity and the listener are present. No reply is
 * posted to the page.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

public class MTCommandLoadingScript extends MTScript {
    public static final String MT_SCRIPT = "loading";

    public static class Model implements UnProguard {
        /**
         * A primitive field, so the value forwarded to the listener is never null.
         */
        public boolean show;
    }

    public MTCommandLoadingScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    public boolean isNeedProcessInterval() {
        return false;
    }

    public boolean execute() {
        requestParams(new MTScriptParamsCallback<Model>(Model.class) {
            public void onReceiveValue(Model model) {
                Activity activity = MTCommandLoadingScript.this.getActivity();
                // Skips the call when the activity is gone or no listener is set.
                if (activity != null && MTCommandLoadingScript.this.mCommandScriptListener != null) {
                    MTCommandLoadingScript.this.mCommandScriptListener.onWebViewLoadingStateChanged(activity, model.show);
                }
            }
        });
        return true;
    }
}
