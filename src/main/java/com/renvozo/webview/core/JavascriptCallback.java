package com.renvozo.webview.core;

/**
 * Receives the value of a script run by {@link CommonWebView#executeJavascript(String, JavascriptCallback)}.
 */
public interface JavascriptCallback {
    void onReceiveValue(String value);
}
