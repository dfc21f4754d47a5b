/*
 * A thin MTScript subclass for the account handlers. execute reports success without doing
 * anything, processParams exposes requestParams so a handler can have its call's parameters parsed
 * into a model type, and no processing interval is requested.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.mtscript.MTScript;
import com.renvozo.webview.utils.UnProguard;

public class AccountSdkMTScript extends MTScript {
    public AccountSdkMTScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean execute() {
        return true;
    }

    public <T extends UnProguard> void processParams(MTScriptParamsCallback<T> callback){
        requestParams(callback);
    }

    @Override
    public boolean isNeedProcessInterval() {
        return false;
    }
}
