/*
 * Base type for the processors that run scheme commands sent from a web page. Each processor
 * reports to the page's host through an IDealCallback that it holds only weakly. The host must
 * register itself with setIDealCallback before a command arrives and must keep its own reference
 * alive. Once the reference is cleared or collected, getIDealCallback returns null and processors
 * skip the call. The host strings here are what AccountSdkCommandProtocol matches against.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;

import java.lang.ref.WeakReference;

/**
 * schemeUrl 协议 处理抽象类
 */

public abstract class AccountSdkJsFunDeal  {

    /**
     * scheme protocol
     */
    public static final String SCHEME_MT_COMMAND = "mtcommand";

    public static final String JS_HOST_LOGIN_AUTH = "accountLoginAuth";
    public static final String JS_HOST_LOGIN_CONNECTED = "accountLoginConnect";
    public static final String JS_HOST_WEBVIEW_TITLE = "accountSetWebViewTitle";
    public static final String JS_HOST_CLOSE_WEBVIEW = "accountCloseWebView";
    public static final String JS_HOST_LOGOUT = "accountLogout";
    public static final String JS_HOST_REFRESH_TOKEN = "accountRefreshAccessToken";
    public static final String JS_HOST_SELECT_COUNTRY_CODE = "accountSelectCountryCallingCodes";
    public static final String JS_HOST_SELECT_REGION = "accountSelectRegion";
    public static final String JS_HOST_SELECT_DATE = "accountSelectDate";
    public static final String JS_HOST_RELOGIN = "accountRelogin";
    public static final String JS_THRID_AUTH_FAILED = "accountThirdPartyAccountAuthFailed";
    public static final String JS_SHOW_WEBVIEW = "accountNeedShowWebView";
    public static final String JS_BACK_CONTINE = "accountBacking";
    public static final String JS_BACK_STOP = "accountBackingStop";

    /**
     * Null until setIDealCallback is first called; unBundIDealCallback clears the referent but
     * keeps the reference object.
     */
    protected WeakReference<IDealCallback> mIDealWeakReference;

    public void setIDealCallback(IDealCallback callback) {
        mIDealWeakReference = new WeakReference<>(callback);
    }

    public void unBundIDealCallback() {
        if (mIDealWeakReference != null) {
            mIDealWeakReference.clear();
        }
    }

    public IDealCallback getIDealCallback() {
        if (mIDealWeakReference != null) {
            return mIDealWeakReference.get();
        } else {
            return null;
        }
    }

    /**
     * process shcemeUrl data
     *
     * @param uri scheme parameters
     */

    public abstract void preProcess(Uri uri);

    /**
     * Returns true when the command was handled; subclasses return false when a required activity
     * is missing.
     */
    public abstract boolean process(Uri uri, Activity activity, CommonWebView webview);

    public abstract void afterProcess(Uri uri);

    /**
     * Returns null for a null uri or a missing key; for a uri ending in ?type=wechat, key "type"
     * gives "wechat".
     */
    protected String getParam(Uri uri, String key) {
        if (uri == null) {
            return null;
        }
        return uri.getQueryParameter(key);
    }

    /**
     * Implemented by the screen hosting the page. Processors call it to start a third-party login
     * or bind, set the title, deliver picked values, go back, post script to the page or re-login.
     */
    public interface IDealCallback {
        void WeiXinLogin(boolean isBind);
        void WeiBoLogin(boolean isBind);
        void QQLogin(boolean isBind);
        void FaceBookLogin(boolean isBind);
        void setWebViewTitle(String title);

        void selectCountryCallCodes(String countrycode);

        void selectRegion(String region, String req1, String req2);

        void selectDate(String date);

        void doKeyCodeBack();

        void doJsPostMessage(String callbackJsString);

        void onJsRelogin();
    }
}
