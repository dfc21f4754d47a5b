/*
 * Reveals the web view when a page asks for it, but only inside AccountSdkWebViewTransActivity,
 * where it calls showWebview and posts an AccountSdkShowWebviewEvent on the default EventBus. From
 * any other activity, or a null one, it does nothing, and process returns true either way.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.library.account.activity.AccountSdkWebViewTransActivity;
import com.renvozo.library.account.event.AccountSdkShowWebviewEvent;
import com.renvozo.webview.core.CommonWebView;

import org.greenrobot.eventbus.EventBus;

/**
 * 展示AccountSdkWebViewTransActivity
 */
public class AccountShowWebview extends AccountSdkJsFunDeal {

    @Override
    public void preProcess(Uri uri) {

    }

    @Override
    public boolean process(Uri uri, Activity activity, CommonWebView webView) {
        if (activity != null && activity instanceof AccountSdkWebViewTransActivity) {
            ((AccountSdkWebViewTransActivity) activity).showWebview();
            EventBus.getDefault().post(new AccountSdkShowWebviewEvent());
        }
        return true;
    }

    @Override
    public void afterProcess(Uri uri) {

    }
}
