/*
 * Handles a web page's request to pick a country calling code. process stores the handler name
 * from the URI in a static field. It then asks the script bridge to parse the call's parameters
 * and passes the received country to the deal callback, if one is set.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

public class AccountSdkJsFunSelectCountryCodes extends AccountSdkJsFunDeal {

    /**
     * Static, so each call overwrites the handler saved by the call before it, and every instance
     * shares the one value.
     */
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
                    dealCallback.selectCountryCallCodes(result.country);
                }

            }
        });
        return true;
    }

    @Override
    public void afterProcess(Uri uri) {

    }

    public class  Model implements  UnProguard{
        public String country;
    }
}
