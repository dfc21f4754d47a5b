/*
 * Lazily created, process-wide singleton that forwards every cookie call to the TBS CookieManager
 * instance it takes at construction. It adds no logic of its own: return values and callbacks come
 * straight from the TBS manager. Only getInstance and the three accept-setting methods are
 * synchronized; the other methods run without this class's lock.
 */
package com.renvozo.webview.core;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;

public class CommonCookieManager {

    private static CommonCookieManager sCommonCookieManager;

    private com.tencent.smtt.sdk.CookieManager mTbsCookieManager;

    /**
     * Synchronized on the class, so concurrent first calls create only one instance; later calls
     * return that same object.
     */
    public synchronized static CommonCookieManager getInstance() {
        if (sCommonCookieManager == null) {
            sCommonCookieManager = new CommonCookieManager();
        }

        return sCommonCookieManager;
    }


    private CommonCookieManager() {
        // The TBS instance is fetched once here, so every later call reaches the same underlying
        // manager.
        mTbsCookieManager = com.tencent.smtt.sdk.CookieManager.getInstance();
    }

    public void removeSessionCookie() {
        mTbsCookieManager.removeSessionCookie();
    }

    /**
     * The callback goes to TBS unchanged and receives its Boolean result.
     */
    public void removeSessionCookies(final ValueCallback<Boolean> callback) {
        mTbsCookieManager.removeSessionCookies(callback);
    }

    public void removeAllCookie() {
        mTbsCookieManager.removeAllCookie();
    }

    public void removeAllCookies(final ValueCallback<Boolean> callback) {
        mTbsCookieManager.removeAllCookies(callback);
    }

    public void flush() {
        mTbsCookieManager.flush();
    }

    public void removeExpiredCookie() {
        mTbsCookieManager.removeExpiredCookie();
    }

    /**
     * Synchronized on this instance, so this method and the two third-party cookie methods never
     * interleave with one another.
     */
    public synchronized void setAcceptCookie(boolean accept) {
        mTbsCookieManager.setAcceptCookie(accept);
    }

    public synchronized void setAcceptThirdPartyCookies(WebView webView, boolean accept) {
        mTbsCookieManager.setAcceptThirdPartyCookies(webView, accept);
    }

    public synchronized boolean acceptThirdPartyCookies(WebView webView) {
        return mTbsCookieManager.acceptThirdPartyCookies(webView);
    }

    public void setCookie(String url, String value) {
        mTbsCookieManager.setCookie(url, value);
    }

    public void setCookie(String url, String value, ValueCallback<Boolean> callback) {
        mTbsCookieManager.setCookie(url, value, callback);
    }

    public boolean hasCookies() {
        return mTbsCookieManager.hasCookies();
    }

    public boolean acceptCookie() {
        return mTbsCookieManager.acceptCookie();
    }

    public String getCookie(String url) {
        return mTbsCookieManager.getCookie(url);
    }

    /**
     * Passes the map unchanged; the TBS manager interprets its keys and value arrays.
     */
    public void setCookies(Map<String, String[]> cookies) {
        mTbsCookieManager.setCookies(cookies);
    }
}
