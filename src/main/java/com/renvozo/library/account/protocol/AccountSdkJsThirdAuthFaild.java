/*
 * Forwards a page's report that third-party login authorization failed. It builds an
 * AccountSdkThirdAuthFailed event from a type, code and message and posts it on the default
 * EventBus. The values come from the bridge-parsed model when the call has handler code, or
 * otherwise from the URI's query parameters.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.library.account.event.AccountSdkThirdAuthFailed;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import org.greenrobot.eventbus.EventBus;

/**
 * js  第三方登录授权失败
 */

public class AccountSdkJsThirdAuthFaild extends AccountSdkJsFunDeal {
    private static final String KEY_TYPE = "type";
    private static final String KEY_CODE = "code";
    private static final String KEY_MESSAGE = "message";

    @Override
    public void preProcess(Uri uri) {

    }

    @Override
    public boolean process(Uri uri, final Activity activity, final CommonWebView webView) {
        AccountSdkMTScript mtScript = new AccountSdkMTScript(activity, webView,uri);
        if (mtScript.hasHandlerCode()) {
            mtScript.processParams(mtScript.new MTScriptParamsCallback<Model>(Model.class) {
                @Override
                public void onReceiveValue(final Model result) {
                    if (result == null) {
                        return;
                    }
                    EventBus.getDefault().post(new AccountSdkThirdAuthFailed(activity, result.type, result.code, result.message));
                }
            });
        } else {
            // Type and message are passed on as read, with no check for null or empty values.
            String type = getParam(uri, KEY_TYPE);
            String message = getParam(uri, KEY_MESSAGE);
            String strCode = getParam(uri, KEY_CODE);
            // This default is used when the code is absent or not a number: for example, code=abc
            // makes parseInt throw, the stack trace is printed, and the event carries -1.
            int code = -1;
            try {
                code = Integer.parseInt(strCode);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            EventBus.getDefault().post(new AccountSdkThirdAuthFailed(activity, type, code, message));
        }
        return true;
    }

    @Override
    public void afterProcess(Uri uri) {

    }


    public class  Model implements  UnProguard{
        public String type;
        public String message;
        public int code;
    }

}
