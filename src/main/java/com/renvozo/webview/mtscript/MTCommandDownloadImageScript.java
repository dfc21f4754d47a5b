/*
 * Handles the saveImage command by passing the page-supplied URL to DownloadHelper.downloadImage.
 * The result is not reported back to the page.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.download.DownloadHelper;
import com.renvozo.webview.utils.UnProguard;

public class MTCommandDownloadImageScript extends MTScript {
    public static final String MT_SCRIPT = "saveImage";

    public static class Model implements UnProguard {
        public String url;
    }

    public MTCommandDownloadImageScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    public boolean isNeedProcessInterval() {
        // Only saveImage, among the scripts in this document, returns true here.
        return true;
    }

    public boolean execute() {
        requestParams(new MTScriptParamsCallback<Model>(Model.class) {
            public void onReceiveValue(Model model) {
                // The boolean result is dropped. An empty URL or unwritable storage is only logged
                // inside the helper.
                DownloadHelper.downloadImage(model.url);
            }
        });
        return true;
    }
}
