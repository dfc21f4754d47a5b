/*
 * Provides a no-op CommonWebViewListener, so a subclass overrides only the hooks it needs. Every
 * boolean hook returns false and every page callback does nothing.
 */
package com.renvozo.webview.listener;

import android.graphics.Bitmap;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.tencent.smtt.sdk.WebView;

public class SimpleCommonWebViewListener implements CommonWebViewListener {
    public boolean onInterruptInitJavaScript(CommonWebView webView) {
        return false;
    }

    public boolean onExecuteUnKnownScheme(CommonWebView webView, Uri uri) {
        return false;
    }

    public boolean onInterruptExecuteScript(CommonWebView webView, Uri uri) {
        return false;
    }

    /**
     * Receives the download parameters of a started download. It returns false, as every boolean
     * hook here does.
     */
    public boolean onInterruptDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        return false;
    }

    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
    }

    public void onPageError(WebView webView, int errorCode, String description, String failingUrl) {
    }

    public void onPageSuccess(WebView webView, String url) {
    }
}
