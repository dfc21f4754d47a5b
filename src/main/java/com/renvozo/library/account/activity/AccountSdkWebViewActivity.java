/*
 * Static launchers build an AccountSdkExtra for a client id and page route, apply the local
 * defaults and start this activity. The extra is stored under its simple class name, where the
 * base activity reads it back. Page URLs come from getLocalOrDevUrl, which uses the packaged
 * module on disk unless the deprecated dev methods stored a debug URL in the shared static field.
 * The lifecycle overrides report each event to the tracing engine before delegating to the
 * superclass.
 */
package com.renvozo.library.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvozo.library.account.util.AccountSdk;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.utils.MTCommandWebH5Utils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@NBSInstrumented
public class AccountSdkWebViewActivity extends BaseAccountSdkWebViewActivity implements TraceFieldInterface {

    /**
     * 打开账户中心
     *
     * @param activity           调起的 Activity 以获取 intent 和 activity result 消息
     * @param accountSdkExtraStr C端业务平台标识
     */
    public static void start(Activity activity, String accountSdkExtraStr) {
        AccountSdkExtra extra = new AccountSdkExtra(accountSdkExtraStr);
        extra.url = MTCommandWebH5Utils.getAbsoluteIndexPath("MTAccountWebUI", "index.html");

        AccountSdkExtraWrapper.baseLocalWrapper(extra);
        start(activity, extra, -1);
    }

    /**
     * 打开客户端注册界面
     *
     * @param activity           调起的 Activity 以获取 intent 和 activity result 消息
     * @param accountSdkExtraStr C端业务平台标识
     */
    public static void startRegister(Activity activity, String accountSdkExtraStr) {
        AccountSdkExtra extra = new AccountSdkExtra(accountSdkExtraStr);
        extra.url = getLocalOrDevUrl("index.html#!/register");
        extra.mCurClientId = accountSdkExtraStr;
        AccountSdkExtraWrapper.baseLocalWrapper(extra);
        start(activity, extra, -1);
    }

    /**
     * 打开账户界面功能页
     *
     * @param activity           调起的 Activity 以获取 intent 和 activity result 消息
     * @param accountSdkExtraStr C端业务平台标识
     */
    public static void startAccountFunction(Activity activity, String accountSdkExtraStr, String pAccountFunction) {
        AccountSdkExtra extra = new AccountSdkExtra(accountSdkExtraStr);

        if (!TextUtils.isEmpty(pAccountFunction)) {
            // The value is appended as a route relative to the module root, for example
            // "index.html#!/register"; a null or empty value falls back to the plain index page.
            extra.url = getLocalOrDevUrl(pAccountFunction);
        } else {
            extra.url = getLocalOrDevUrl("index.html");
        }

        extra.mCurClientId = accountSdkExtraStr;
        AccountSdkExtraWrapper.baseLocalWrapper(extra);
        start(activity, extra, -1);
    }

    public static void start(Activity activity, AccountSdkExtra extra, int requestCode) {
        // The transparent class is chosen only when mIsInvisibleActivity is set. The key must stay
        // the simple class name, because BaseAccountSdkWebViewActivity.onCreate reads the extra
        // with that same key.
        Intent intent = new Intent(activity, extra.mIsInvisibleActivity ? AccountSdkWebViewTransActivity.class : AccountSdkWebViewActivity.class);
        intent.putExtra(AccountSdkExtra.class.getSimpleName(), extra);

        // A negative request code, such as the -1 the other launchers pass, starts the page
        // without expecting a result.
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * 内部调用，通过 accessToken 转换 clientId
     *
     * @param pCurClientId 当前平台标识
     * @param pMtAccessToken 账号的 token
     */
    public static void start(String pCurClientId, String pMtAccessToken) {
        AccountSdkExtra extra = new AccountSdkExtra(pCurClientId);
        String gotoUrl = null;
        try {
            // The token is URL-encoded so characters such as & or # cannot break the query string
            // inside the hash route.
            gotoUrl = "index.html#!/grant_client_callback?data=" + URLEncoder.encode(pMtAccessToken, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // the token itself is not written to the log
        AccountSdkLog.e("transformTokenByClientId: gotoUrl:index.html#!/grant_client_callback");

        extra.url = getLocalOrDevUrl(gotoUrl);
        extra.mCurClientId = pCurClientId;
        AccountSdkExtraWrapper.baseLocalWrapper(extra);

        // Starting from the application context instead of an activity is why
        // FLAG_ACTIVITY_NEW_TASK is added; Android requires that flag when a non-activity context
        // starts an activity.
        Intent intent = new Intent(BaseApplication.getApplication(), AccountSdkWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AccountSdkExtra.class.getSimpleName(), extra);
        BaseApplication.getApplication().startActivity(intent);
    }

    /**
     * 打开本地调试页面
     *
     * @param pCurActivity 启动的 Activity
     * @param pUrl         调试的 url
     */
    @Deprecated
    public static void devOpenDebugUrl(Activity pCurActivity, String pUrl) {
        if (TextUtils.isEmpty(pUrl)) {
            pUrl = "http://presdk.account.example/";
        }
        devSetDebugUrl(pUrl);

        AccountSdkExtra extra = new AccountSdkExtra(AccountSdk.getHostClientId());
        extra.url = pUrl;
        // Marks the page as remote. baseLocalWrapper is not applied here, so the local module
        // fields keep their defaults.
        extra.mIsLocalUrl = false;
        start(pCurActivity, extra, -1);
    }

    @Deprecated
    public static void devSetDebugUrl(String pUrl) {
        if (TextUtils.isEmpty(pUrl)) {
            ONLINE_DEV_URL = null;
        } else {
            // Adds a trailing slash so getLocalOrDevUrl can append a route directly; for example
            // "x" is stored as "x/", and the index route then becomes "x/index.html".
            ONLINE_DEV_URL = pUrl.endsWith("/") ? pUrl : pUrl + "/";
        }
    }

    /**
     * 线上调试使用 url，默认使用本地文件
     */
    private static String ONLINE_DEV_URL = null;

    @Deprecated
    public static String getLocalOrDevUrl(String pIndexPath) {
        return TextUtils.isEmpty(ONLINE_DEV_URL)
                ? "file://" + MTCommandWebH5Utils.getAbsoluteIndexPath("MTAccountWebUI", pIndexPath)
                : ONLINE_DEV_URL + pIndexPath;
    }

    @Deprecated
    public static String getDevUrl() {
        return ONLINE_DEV_URL;
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(
                this.getClass().getName());
        super.onStart();

    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(
                this.getClass().getName());
        super.onStop();
    }
}
