/*
 * Handles a web page's request to pick a region. It saves the URI's handler name in a static
 * field, then lets the script bridge parse the call into a country, province and city, which go
 * together to the deal callback if one is set.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

/**
 * js 获取地区
 */

public class AccountSdkJsFunSelectRegion extends AccountSdkJsFunDeal {

    public static String mHandler;

    public static String PARAM_HANDLER = "handler";

    @Override
    public void preProcess(Uri uri) {

    }

    @Override
    public boolean process(Uri uri, final Activity activity, final CommonWebView webView) {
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
                    // The three fields are passed on as parsed, with no check on any of them; only
                    // a null model is dropped above.
                    dealCallback.selectRegion(result.country, result.province, result.city);
                }

            }
        });

        return true;
    }

    @Override
    public void afterProcess(Uri uri) {

    }

    public class Model implements UnProguard {
        public String country;

        public String province;

        public String city;

    }

}
