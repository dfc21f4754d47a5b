/*
 * Extends the TBS WebView so that every constructor ends by hiding the scrollbars and, when the X5
 * core is loaded, sending it video parameters. Setting and reverting the proxy each pick one of
 * three routes in the same order. The WebView-level route is used when there is no X5 extension, a
 * system-wide route on API levels above KitKat, and otherwise the X5 misc method
 * "setHttpSystemProxy". isSystemCore, which tests for a missing X5 extension, drives these
 * branches and the core description string.
 */
package com.renvozo.webcore;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;

import unnamed.ProxyUtils;
import unnamed.WebLog;

public class MTWebView extends WebView {

    public MTWebView(Context context) {
        // Passes null attributes to the two-argument constructor, which runs initWebView.
        this(context, null);
    }

    public MTWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        initWebView(context, attrs);
    }

    public MTWebView(Context context, AttributeSet attrs, int defStyleAttr, Map<String, Object> map,
            boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, map, privateBrowsing);
        initWebView(context, attrs);
    }

    public MTWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView(context, attrs);
    }

    public MTWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context, attrs);
    }

    /**
     * Static helper for an Activity's creation step that sets the window's pixel format to
     * translucent.
     */
    public static void onActivityCreate(Activity activity) {
        activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    private void initWebView(Context context, AttributeSet attrs) {
        getView().setVerticalScrollBarEnabled(false);
        getView().setHorizontalScrollBarEnabled(false);
        settingX5Extension();
    }

    private void settingX5Extension() {
        // Null when the system core is used, and then no video parameters are sent.
        IX5WebViewExtension ext = getX5WebViewExtension();
        if (ext != null) {
            Bundle data = new Bundle();
            data.putInt("DefaultVideoScreen", 1);
            data.putBoolean("standardFullScreen", false);
            ext.invokeMiscMethod("setVideoParams", data);
        }
    }

    public boolean setHttpProxy(String host, int port) {
        boolean result = false;
        WebLog.debug("set http proxy : " + host + ":" + port);
        // An empty or null host, or a negative port, is logged as a warning and returns false;
        // port 0 passes this check.
        if (!TextUtils.isEmpty(host) && port >= 0) {
            try {
                // The system core is checked first, so a view without X5 always gets the
                // WebView-level proxy, whatever the API level.
                if (isSystemCore() && getView() instanceof android.webkit.WebView) {
                    android.webkit.WebView webView = (android.webkit.WebView) getView();
                    result = ProxyUtils.setWebViewProxy(webView, host, port,
                            webView.getContext().getApplicationContext().getApplicationInfo().className);
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    result = ProxyUtils.setSystemProxy(getContext().getApplicationContext(), host, port,
                            getContext().getApplicationInfo().className);
                } else {
                    IX5WebViewExtension ext = getX5WebViewExtension();
                    if (ext != null) {
                        Bundle data = new Bundle();
                        data.putString("address", host + ":" + port);
                        ext.invokeMiscMethod("setHttpSystemProxy", data);
                        result = true;
                    }
                }
            } catch (Throwable t) {
                // Any failure in the chosen route is logged and leaves result false.
                WebLog.error(t, "set tbs http proxy error!");
            }
        } else {
            WebLog.warn("http proxy is invalid: " + host + ":" + port);
        }
        return result;
    }

    public boolean revertHttpProxy() {
        boolean result = false;
        try {
            if (isSystemCore() && (getView() instanceof android.webkit.WebView)) {
                android.webkit.WebView webView = (android.webkit.WebView) getView();
                result =
                        ProxyUtils.revertWebViewProxy(webView, webView.getContext().getApplicationContext().getApplicationInfo().className);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                Context context = getContext().getApplicationContext();
                result = ProxyUtils.revertSystemProxy(context, context.getApplicationInfo().className);
            } else {
                IX5WebViewExtension ext = getX5WebViewExtension();
                if (ext != null) {
                    Bundle data = new Bundle();
                    // Revert uses the same X5 method as setHttpProxy, with the address ":-1" in
                    // place of host:port.
                    data.putString("address", ":-1");
                    ext.invokeMiscMethod("setHttpSystemProxy", data);
                    result = true;
                }
            }
        } catch (Throwable t) {
            WebLog.error(t, "revert http proxy error.");
        }
        return result;
    }

    public String getWebCoreDes() {
        if (isSystemCore()) {
            return "TBS-SYSTEM";
        } else {
            // For the X5 core the string is the fixed prefix followed by the TBS version that
            // QbSdk reports for this context.
            return "TBS-X5_36840_" + QbSdk.getTbsVersion(getContext());
        }
    }

    public boolean isSystemCore() {
        return getX5WebViewExtension() == null;
    }
}
