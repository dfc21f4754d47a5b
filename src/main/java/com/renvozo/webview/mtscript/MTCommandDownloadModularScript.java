/*
 * Starts a download of a named H5 module from a URL supplied by the page. When both values are
 * present, it calls MTCommandWebH5Utils.downloadModule with the activity, the script listener and,
 * if the web view supports it, an uncompress listener. A default reply is then posted to the page.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.MTCommandWebH5Utils;
import com.renvozo.webview.utils.UnProguard;

public class MTCommandDownloadModularScript extends MTScript {
    public static final String MT_SCRIPT = "downloadmodule";

    public static class Model implements UnProguard {
        public String module;
        public String url;
    }

    public MTCommandDownloadModularScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    public boolean isNeedProcessInterval() {
        return false;
    }

    public boolean execute() {
        requestParams(new MTScriptParamsCallback<Model>(Model.class) {
            public void onReceiveValue(Model model) {
                CommonWebView webView = MTCommandDownloadModularScript.this.getWebView();
                String url = model.url;
                String module = model.module;
                // Both the module name and the URL are required, and a missing one skips the
                // download.
                if (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(module))) {
                    // The web view is passed as the uncompress listener only when it implements
                    // that interface. Otherwise null is passed.
                    MTCommandWebH5Utils.downloadModule(MTCommandDownloadModularScript.this.getActivity(), module, url, (webView == null || !(webView instanceof MTCommandWebH5Utils.IOnWebViewModularUncompressListener)) ? null : (MTCommandWebH5Utils.IOnWebViewModularUncompressListener) webView, MTCommandDownloadModularScript.this.mCommandScriptListener);
                }
                // The default reply is posted whether or not a download was started.
                MTCommandDownloadModularScript.this.doJsPostMessage(MTCommandDownloadModularScript.this.getDefaultCmdJsPost());
            }
        });
        return true;
    }
}
