/*
 * Handles the close command by finishing the given activity when there is one, and reports the
 * command as handled in both cases.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;

public class AccountSdkJsFunCloseWebView extends AccountSdkJsFunDeal{

    @Override
    public void preProcess(Uri uri) {

    }

    @Override
    public boolean process(Uri uri, Activity activity, CommonWebView webview) {
        if (null != activity) {
            activity.finish();
        }
        return true;
    }

    @Override
    public void afterProcess(Uri uri) {

    }
}
