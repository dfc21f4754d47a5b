/*
 * Answers a page query about which of the listed packages are installed. requestParams delivers
 * the parsed Model, each package becomes a 1 or 0 flag in the same order, and the flags are posted
 * back as a JavaScript call tagged with the handler code. When the package list is missing or
 * empty, no reply is posted at all.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.library.util.app.AppUtils;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MTCommandCheckAppInstalledScript extends MTScript {
    public static final String MT_SCRIPT = "isappinstalled";

    public static class Model implements UnProguard {
        public List<String> packages;
        public List<String> schemes;
    }

    public MTCommandCheckAppInstalledScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    public boolean isNeedProcessInterval() {
        return false;
    }

    public boolean execute() {
        requestParams(new MTScriptParamsCallback<Model>(Model.class) {
            public void onReceiveValue(Model model) {
                // An absent or empty list returns without posting, so the page gets no answer for
                // that handler.
                if (model.packages == null || model.packages.size() <= 0) {
                    return;
                }
                MTCommandCheckAppInstalledScript.this.doJsPostMessage(MTCommandCheckAppInstalledScript.this.getJSStringOfInstall(MTCommandCheckAppInstalledScript.this.getHandlerCode(), MTCommandCheckAppInstalledScript.this.isPackagesInstalled(model.packages)));
            }
        });
        return true;
    }

    /**
     * Keeps the input order, so duplicate package names produce duplicate flags.
     */
    private ArrayList<Integer> isPackagesInstalled(List<String> packageNames) {
        ArrayList<Integer> list = new ArrayList();
        for (String packageName : packageNames) {
            list.add(Integer.valueOf(AppUtils.isExistApkPackage(packageName) ? 1 : 0));
        }
        return list;
    }

    private String getJSStringOfInstall(String handler, ArrayList<Integer> isInstalls) {
        // With handler 3 and flags [1, 0], this gives
        // "javascript:MTJs.postMessage({handler:3,result:{platform:'android',apps:[1, 0]}});". The
        // handler code is inserted unquoted.
        return "javascript:MTJs.postMessage({handler:" + handler + ",result:{platform:'android',apps:" + Arrays.toString(isInstalls.toArray()) + "}});";
    }
}
