/*
 * Handles the "openapp" command, using a package name, scheme and URL from the page to either open
 * an app or send the user toward getting it. If the package is named but not installed, the URL
 * decides between downloading an APK, loading the URL in the WebView, or opening the app market.
 * Otherwise a scheme is opened with ACTION_VIEW, and without one an installed package is launched
 * directly.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.renvozo.library.util.app.AppUtils;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.download.DownloadHelper;
import com.renvozo.webview.utils.UnProguard;
import com.renvozo.webview.utils.Utils;

public class MTCommandOpenAppScript extends MTScript {

    public static final String MT_SCRIPT = "openapp";

    public MTCommandOpenAppScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    @Override
    public boolean execute() {
        requestParams(new MTScriptParamsCallback< Model >(Model.class) {
            @Override
            public void onReceiveValue(Model value) {
                execute(value);
            }
        });
        // Returns true whatever the inner execute decides, because its success flag is not passed
        // back.
        return true;
    }

    private boolean execute(Model params) {
        boolean success = true;
        String packageName = params.packageName;
        String scheme = params.scheme;
        String url = params.url;

        // Example: package "x" not installed with a url that Utils.isApkFile accepts leads to a
        // direct download if the WebView allows it, or else the market; the same package with no
        // url goes straight to the market.
        if (!TextUtils.isEmpty(packageName) && !AppUtils.isExistApkPackage(packageName)) {
            CommonWebView webView = getWebView();
            if (webView == null) {
                // Without a WebView none of the install paths can run, so the command counts as
                // failed.
                success = false;
            } else if (!TextUtils.isEmpty(url)) {
                if (Utils.isApkFile(url)) {
                    if (webView.isCanDownloadApk()) {
                        DownloadHelper.downloadApp(url);
                    } else {
                        // use the app market to download the APK
                        Utils.startAppMarket(webView.getContext(), packageName);
                    }
                } else {
                    webView.loadUrl(url);
                }
            } else {
                // use the app market to download the APK
                Utils.startAppMarket(webView.getContext(), packageName);
            }
        } else {
            Activity activity = getActivity();
            // Reached when no package is given or the package is installed; a scheme takes
            // priority over launching the package, and an empty package with an empty scheme does
            // nothing.
            if (activity != null && !TextUtils.isEmpty(scheme)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(scheme));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!TextUtils.isEmpty(packageName) && AppUtils.isExistApkPackage(packageName)) {
                AppUtils.launchApp(activity, packageName);
            }
        }

        return success;
    }


    @Override
    public boolean isNeedProcessInterval() {
        return true;
    }

    public static class Model implements UnProguard {
        @SerializedName("package")
        public String packageName;
        public String scheme;
        public String url;
    }
}
