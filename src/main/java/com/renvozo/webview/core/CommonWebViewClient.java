/*
 * Drives page events for one CommonWebView: it tracks whether the current load has finished or
 * failed, forwards these events to the view's CommonWebViewListener, and injects init scripts once
 * per load. Navigation to URLs that URLUtil does not treat as valid, and loads that fail with an
 * unsupported scheme, pass through progressJS, which offers the URL to a fixed chain of handlers.
 * setCommonWebView must be called before page events arrive, since doInitJsWebPage uses the view
 * without a null check.
 */
package com.renvozo.webview.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.URLUtil;

import com.renvozo.webview.listener.CommonWebViewListener;
import com.renvozo.webview.listener.MTCommandScriptListener;
import com.renvozo.webview.mtscript.AndroidSchemeExecutor;
import com.renvozo.webview.mtscript.MTCommandScriptExecutor;
import com.renvozo.webview.mtscript.MTJavaScriptFactory;
import com.renvozo.webview.utils.MTCommandWebH5Utils;
import com.renvozo.webview.utils.Utils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

public class CommonWebViewClient extends WebViewClient {

    private static final String TAG = "CommonWebViewClient";

    private CommonWebView mCommonWebView;

    /**
     * Set by onReceivedError and cleared only when a supported URL starts loading;
     * CommonWebView.canGoBack() reads it.
     */
    private boolean mReceiveError = false;
    /**
     * Guards the init script so it runs once per page start, even if finish is reported more than
     * once for the same load.
     */
    private boolean mIsPageLoadFinish = false;

    public void setCommonWebView(CommonWebView commonWebView) {
        this.mCommonWebView = commonWebView;
    }

    public CommonWebView getCommonWebView() {
        return mCommonWebView;
    }

    public boolean isReceiveError() {
        return mReceiveError;
    }

    // 网页开始加载的时候回调
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Utils.d(TAG, "onPageStarted:" + url);
        mIsPageLoadFinish = false;

        // Only http, https, file and content URLs reset the error flag and notify the listener, so
        // starts for other schemes keep the previous error state.
        if (URLUtil.isNetworkUrl(url)
                || URLUtil.isFileUrl(url)
                || URLUtil.isContentUrl(url)) {
            mReceiveError = false;
            if (getWebViewListener() != null) {
                getWebViewListener().onPageStarted(view, url, favicon);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Utils.d(TAG, "onPageFinished:" + url);

        // 确保只执行一次 初始化 js 操作
        if (!mIsPageLoadFinish && !(getWebViewListener() != null && getWebViewListener().onInterruptInitJavaScript(mCommonWebView))) {
            doInitJsWebPage();
        }

        mIsPageLoadFinish = true;

        // Success is reported only when no error was recorded since the last supported page start.
        if (!mReceiveError && getWebViewListener() != null) {
            getWebViewListener().onPageSuccess(view, url);
        }
    }

    /*** 与中间代理 android 交互的入口方法
     * @param view
     * @param url  拦截的 url
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Utils.i(TAG, "shouldOverrideUrlLoading:" + url);
        // 完整的可用的 url 不进行处理
        return !URLUtil.isValidUrl(url) && progressJS(view, url)
                || super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
        // code = -10 ，并且 url 拦截成功之后，不执行后续方法
        Utils.d(TAG, "onReceivedError[code:" + errorCode + "]:" + failingUrl);
        // Any other error code, or an unsupported scheme that progressJS declines, is recorded and
        // reported to the listener.
        if (errorCode != android.webkit.WebViewClient.ERROR_UNSUPPORTED_SCHEME || !progressJS(view, failingUrl)) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Utils.e(TAG, "super.onReceivedError[code:" + errorCode + "]:" + failingUrl);
            mReceiveError = true;

            if (getWebViewListener() != null) {
                getWebViewListener().onPageError(view, errorCode, description, failingUrl);
            }
        }
    }

    /**
     * 证书错误时交给父类默认处理，并输出错误日志
     */
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        Log.e(TAG, "call WebViewClient#onReceivedSslError; " +
                "Current WebPage SSL has error. Don't ignore the problem by handler.proceed()");
    }

    private void doInitJsWebPage() {
        Utils.i(TAG, "doInitJsWebPage");
        // The base init script is injected on every page; the dispatch script carrying the extra
        // data and parameters is injected only when the current URL passes the whitelist check.
        mCommonWebView.loadUrl(MTJavaScriptFactory.createInitJS());
        String host = mCommonWebView.getUrl();
        if (MTCommandWebH5Utils.isWhiteListHost(host)) {
            String extraStr = mCommonWebView.getExtraData();
            Map<String, String> extraParams = mCommonWebView.getExtraJsInitParams();
            mCommonWebView.loadUrl(MTJavaScriptFactory.createInitDispatchJS(extraStr, extraParams));
        }
    }


    /**
     * 处理 Android scheme 和 MTCommandScript scheme
     *
     */
    private boolean progressJS(WebView view, final String url) {
        // Returns false only for these type checks; once they pass, the URL is always treated as
        // handled, ending at the default view action when no handler claims it.
        if (!(view instanceof CommonWebView) || !(view.getContext() instanceof Activity)) {
            return false;
        }

        // 首先判断是否 AndroidSchemeExecutor 可以处理的事件
        if (AndroidSchemeExecutor.execute(view.getContext(), url)) {
            return true;
        }

        Uri uri = Uri.parse(url);

        // 进行事件拦截通知
        if (onWebViewInterceptScheme((CommonWebView) view, uri)) {
            return true;
        }

        if (MTCommandScriptExecutor.isMTCommandScript(url)
                && MTCommandScriptExecutor.execute((Activity) view.getContext(),
                (CommonWebView) view, uri, getMtCommandScriptListener())) {
            return true;
        }

        // 最后针对未知事件处理
        if (onWebViewUnKnownScheme((CommonWebView) view, uri)) {
            return true;
        }

        // 默认唤起系统事件
        AndroidSchemeExecutor.executeActionView(view.getContext(), url);
        return true;
    }

    private boolean onWebViewInterceptScheme(CommonWebView webView, Uri scheme) {
        boolean isIntercept = false;

        if (getWebViewListener() != null) {
            isIntercept = getWebViewListener().onInterruptExecuteScript(webView, scheme);
        }

        return isIntercept;
    }

    private boolean onWebViewUnKnownScheme(CommonWebView webView, Uri scheme) {
        boolean isUnKnownScheme = false;

        if (getWebViewListener() != null) {
            isUnKnownScheme = getWebViewListener().onExecuteUnKnownScheme(webView, scheme);
        }

        return isUnKnownScheme;
    }

    private CommonWebViewListener getWebViewListener() {
        if (mCommonWebView != null) {
            return mCommonWebView.getCommonWebViewListener();
        }

        return null;
    }

    private MTCommandScriptListener getMtCommandScriptListener() {
        if (mCommonWebView != null) {
            return mCommonWebView.getMTCommandScriptListener();
        }

        return null;
    }
}
