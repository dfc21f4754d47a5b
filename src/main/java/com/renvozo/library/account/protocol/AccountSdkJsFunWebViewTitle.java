/*
 * Sets the web view's title when a page asks for it. When the call carries handler code, the title
 * comes from the text field that the script bridge parses. Otherwise it is read straight from the
 * URI's text parameter. Either way dealJsWithAction passes it to the deal callback.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

/**
 * 设置webview标题
 */

public class AccountSdkJsFunWebViewTitle extends AccountSdkJsFunDeal {
    private final String TITLE_NAME="text";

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
                    dealJsWithAction(result.text);
                }
            });
        } else {
            dealJsWithAction(getParam(uri, TITLE_NAME));
        }

        return true;
    }

    @Override
    public void afterProcess(Uri uri) {

    }

    private void dealJsWithAction(String title) {
        // A null or empty title is ignored, so the current title stays; for example, a call with
        // text= changes nothing.
        if (!TextUtils.isEmpty(title)) {
            IDealCallback dealCallback = getIDealCallback();
            if (dealCallback != null) {
                dealCallback.setWebViewTitle(title);
            }

        }
    }

    public class Model implements  UnProguard{
        public String text;
    }
}
