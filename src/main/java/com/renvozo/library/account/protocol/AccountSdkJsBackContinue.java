/*
 * Handles the back command by asking the registered callback to perform a back-key action. It
 * returns false only when no activity is given, and true otherwise, even if no callback is set.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;

public class AccountSdkJsBackContinue extends AccountSdkJsFunDeal {

    @Override
    public void preProcess(Uri uri) {

    }

    @Override
    public boolean process(Uri uri, Activity activity, CommonWebView webview) {
        boolean finished = false;
        if (activity == null) {
            return false;
        }

        AccountSdkJsFunDeal.IDealCallback callback = getIDealCallback();
        if (callback != null) {
            callback.doKeyCodeBack();
        }
        finished = true;
        return finished;
    }

    @Override
    public void afterProcess(Uri uri) {

    }
}
