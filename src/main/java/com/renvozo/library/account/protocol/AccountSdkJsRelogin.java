/*
 * Handles a page's request to log in again: it clears the stored tokens and tells the deal
 * callback. Only when it runs inside AccountSdkWebViewTransActivity does it also read an error
 * code and message from the call, post them as an AccountSdkThirdAuthFailed event on the default
 * EventBus, and finish that activity. With handler code, the data arrives in the bridge's notify
 * message as JSON holding a meta object; without it, the URI's meta parameter is that object
 * itself.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.account.activity.AccountSdkWebViewTransActivity;
import com.renvozo.library.account.event.AccountSdkThirdAuthFailed;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

/**
 * js 重新登录
 */

public class AccountSdkJsRelogin extends AccountSdkJsFunDeal {
    private static final String KEY_META = "meta";
    private static final String KEY_CODE = "code";

    private static final String KEY_MSG = "msg";

    @Override
    public void preProcess(Uri uri) {

    }

    @Override
    public boolean process(Uri uri, final Activity activity, final CommonWebView webView) {
        // The tokens are cleared and the callback told before the activity check, so both happen
        // on every call, whatever the host activity.
        AccountSdkTokenKeeperUtils.clear();
        IDealCallback dealCallback = getIDealCallback();
        if (dealCallback != null) {
            dealCallback.onJsRelogin();
        }
        // Any other host, or a null one, stops here, so it is neither finished nor sent the
        // failure event.
        if (activity == null || !(activity instanceof AccountSdkWebViewTransActivity)) {
            return true;
        }
        AccountSdkMTScript mtScript = new AccountSdkMTScript(activity, webView,uri);
        if (mtScript.hasHandlerCode()) {
            mtScript.processParams(mtScript.new MTScriptParamsCallback<Model>(Model.class) {
                @Override
                public void onReceiveValue(final Model result) {

                }

                @Override
                public void notify(String postMessage) {
                    // Only the raw posted message is used here; onReceiveValue above does nothing.
                    dealJsWithAction(activity, postMessage);
                }
            });
        } else {
            dealOldJsWithAction(activity, getParam(uri, KEY_META));

        }

        return true;
    }

    @Override
    public void afterProcess(Uri uri) {

    }

    private void dealJsWithAction(Activity activity, String postMessage) {
        if (!TextUtils.isEmpty(postMessage)) {

            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(postMessage);
                if (jsonObject != null) {
                    JSONObject meta = jsonObject.optJSONObject(KEY_META);
                    if (meta != null) {
                        // A missing or non-numeric code becomes -1, and a missing msg becomes an
                        // empty string.
                        int code = meta.optInt(KEY_CODE, -1);
                        String msg = meta.optString(KEY_MSG);
                        AccountSdkLog.e("AccountSdkJsRelogin -->  code" + code + " - msg " + msg);
                        //第三方登录授权失败通知
                        EventBus.getDefault().post(new AccountSdkThirdAuthFailed(activity, null, code, msg));
                    }

                }
            } catch (JSONException e) {
            }
        }
        // Runs even when the message is empty or is not valid JSON, so the host always closes,
        // just without the event.
        activity.finish();
    }

    private void dealOldJsWithAction(Activity activity, String meta) {
        if (!TextUtils.isEmpty(meta)) {
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(meta);
                if (jsonObject != null) {
                    // Here code and msg are read from the top level, because the meta parameter is
                    // the inner object itself.
                    int code = jsonObject.optInt(KEY_CODE, -1);
                    String msg = jsonObject.optString(KEY_MSG);
                    AccountSdkLog.e("AccountSdkJsRelogin -->  code" + code + " - msg " + msg);
                    //第三方登录授权失败通知
                    EventBus.getDefault().post(new AccountSdkThirdAuthFailed(activity, null, code, msg));

                }
            } catch (JSONException e) {
            }
        }
        activity.finish();
    }

    /**
     * Empty model; the bridge callback needs a type, but this handler reads the raw message
     * instead.
     */
    public class Model implements  UnProguard{}

}
