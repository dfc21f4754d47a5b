/*
 * Handles a web page's request to pick a date. The handler name from the URI goes into a static
 * field, and the date that the script bridge parses from the call is forwarded to the deal
 * callback when one is set.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

/**
 * js 获取日期
 */

public class AccountSdkJsFunSelectDate extends AccountSdkJsFunDeal {

    public static String mHandler;

    public static String PARAM_HANDLER = "handler";

    @Override
    public void preProcess(Uri uri) {

    }

    @Override
    public boolean process(Uri uri, final Activity activity, final CommonWebView webView) {
        // Unlike the country and region handlers, a missing activity ends the call here with
        // false, before the handler field or the bridge is touched.
        if (activity == null) {
            return false;
        }

        mHandler = getParam(uri, PARAM_HANDLER);

        AccountSdkMTScript mtScript = new AccountSdkMTScript(activity, webView,uri);
        mtScript.processParams(mtScript.new MTScriptParamsCallback<Model>(Model.class) {
            @Override
            public void onReceiveValue(final Model result) {
                if (result == null) {
                    return;
                }
                IDealCallback dealCallback = getIDealCallback();
                if (dealCallback != null) {
                    dealCallback.selectDate(result.date);
                }

            }
        });

        return true;
    }

    @Override
    public void afterProcess(Uri uri) {

    }

    public class Model implements UnProguard {
        public String date;
    }
}
