/*
 * Keeps the activity's own title when it has one; otherwise, after the base client handles the
 * received page title, shows that page title in the activity's top bar.
 */
package com.renvozo.youyan.app.activity.webview;

import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebChromeClient;
import com.tencent.smtt.sdk.WebView;

class WebViewChromeClient extends CommonWebChromeClient {
    final WebViewActivity activity;
    WebViewChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        if (TextUtils.isEmpty(activity.title)) activity.getTopBar().setTittle(title);
    }
}
