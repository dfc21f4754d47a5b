package com.renvozo.webview.listener;

import android.graphics.Bitmap;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.tencent.smtt.sdk.WebView;

/**
 * Events of a {@link CommonWebView}: page loading, downloads and the schemes the page sends.
 * The boolean methods return true when the listener took the event over.
 */
public interface CommonWebViewListener {
    boolean onInterruptInitJavaScript(CommonWebView webView);

    boolean onExecuteUnKnownScheme(CommonWebView webView, Uri uri);

    boolean onInterruptExecuteScript(CommonWebView webView, Uri uri);

    boolean onInterruptDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);

    void onPageStarted(WebView webView, String url, Bitmap bitmap);

    void onPageError(WebView webView, int errorCode, String description, String failingUrl);

    void onPageSuccess(WebView webView, String url);
}
