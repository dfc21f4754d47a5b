/*
 * Maps the host part of a scheme command to the processor that handles it. setHost finds the
 * constant whose host matches, and getSchemeProcessor builds that constant's processor on first
 * use and caches it. Because each enum constant exists once, each cached processor and the
 * callback it holds are shared by every caller. clearCallBack detaches those callbacks from all of
 * them.
 */
package com.renvozo.library.account.protocol;

import android.support.annotation.Nullable;

public enum AccountSdkCommandProtocol {
    LOGIN_AUTHORIZATION(AccountSdkJsFunDeal.JS_HOST_LOGIN_AUTH, AccountSdkJsFunLoginAuth.class),
    LOGIN_CONNECTED(AccountSdkJsFunDeal.JS_HOST_LOGIN_CONNECTED, AccountSdkJsFunLoginConnected.class),
    WEBVIEW_TITLE(AccountSdkJsFunDeal.JS_HOST_WEBVIEW_TITLE, AccountSdkJsFunWebViewTitle.class),
    LOGIN_CLOSE_WEBVIEW(AccountSdkJsFunDeal.JS_HOST_CLOSE_WEBVIEW, AccountSdkJsFunCloseWebView.class),
    LOGOUT(AccountSdkJsFunDeal.JS_HOST_LOGOUT, AccountSdkJsFunLogout.class),
    REFRESH_TOKEN(AccountSdkJsFunDeal.JS_HOST_REFRESH_TOKEN, AccountSdkJsFunRefreshToken.class),
    SELECT_COUNTRY_CODE(AccountSdkJsFunDeal.JS_HOST_SELECT_COUNTRY_CODE, AccountSdkJsFunSelectCountryCodes.class),
    SELECT_REGION(AccountSdkJsFunDeal.JS_HOST_SELECT_REGION, AccountSdkJsFunSelectRegion.class),
    SELECT_DATE(AccountSdkJsFunDeal.JS_HOST_SELECT_DATE, AccountSdkJsFunSelectDate.class),
    RELOGIN(AccountSdkJsFunDeal.JS_HOST_RELOGIN, AccountSdkJsRelogin.class),
    THIRD_AUTH_FAILED(AccountSdkJsFunDeal.JS_THRID_AUTH_FAILED, AccountSdkJsThirdAuthFaild.class),
    SHOW_WEBVIEW(AccountSdkJsFunDeal.JS_SHOW_WEBVIEW, AccountShowWebview.class),
    JS_BACK(AccountSdkJsFunDeal.JS_BACK_CONTINE, AccountSdkJsBackContinue.class);

    private String mHost;

    private AccountSdkJsFunDeal mSchemeProcessor;
    private Class<? extends AccountSdkJsFunDeal> mSchemeProcessorCls;

    AccountSdkCommandProtocol(String host, Class<? extends AccountSdkJsFunDeal> processorCls) {
        mHost = host;
        mSchemeProcessorCls = processorCls;
    }

    /**
     * Compares case-insensitively, so "ACCOUNTLOGOUT" finds LOGOUT, and returns null when no host
     * matches. host must not be null, since toLowerCase is called on it.
     */
    public static AccountSdkCommandProtocol setHost(String host) {
        AccountSdkCommandProtocol[] allCmds = AccountSdkCommandProtocol.values();
        for (AccountSdkCommandProtocol cmd : allCmds) {
            if (cmd.mHost.toLowerCase().equals(host.toLowerCase())) {
                return cmd;
            }
        }
        return null;
    }

    @Nullable
    public AccountSdkJsFunDeal getSchemeProcessor() {
        if (mSchemeProcessor != null) {
            return mSchemeProcessor;
        }

        // Builds the processor through its public no-argument constructor. If that throws, the
        // field stays null, null is returned, and the next call tries again.
        if (mSchemeProcessorCls != null) {
            try {
                mSchemeProcessor = mSchemeProcessorCls.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mSchemeProcessor;
    }

    /**
     * Touches only constants whose processor has already been created; the processors themselves
     * stay cached.
     */
    public static void clearCallBack() {
        AccountSdkCommandProtocol[] allCmds = AccountSdkCommandProtocol.values();
        for (AccountSdkCommandProtocol cmd : allCmds) {
            cmd.unbindCallBack();
        }
    }

    public void unbindCallBack() {
        if (mSchemeProcessor != null) {
            mSchemeProcessor.unBundIDealCallback();
        }
    }
}
