/*
 * Returns the base64 content of an image file to the page. The listener turns the loading state
 * on, and a new thread resolves the path and builds the reply. The reply is posted, and the
 * loading state is turned off again on the main thread. The path may be an existing file or be
 * relative to the H5 module folder.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.util.io.FileUtils;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.MTCommandWebH5Utils;
import com.renvozo.webview.utils.UnProguard;

public class MTCommandImageBase64GetScript extends MTScript {
    /**
     * Error code sent when no image could be read. The literal 110 below has the same value.
     */
    private static final int ERROR_CODE = 110;
    public static final String MT_SCRIPT = "getImageBase64";

    public static class Model implements UnProguard {
        public String pic;
    }

    public MTCommandImageBase64GetScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    public boolean isNeedProcessInterval() {
        return false;
    }

    public boolean execute() {
        requestParams(new MTScriptParamsCallback<Model>(Model.class) {
            public void onReceiveValue(Model model) {
                MTCommandImageBase64GetScript.this.execute(model);
            }
        });
        return true;
    }

    /**
     * The loading state is switched on before the thread starts. The thread always reaches
     * dismissLoading, because exceptions are caught inside it, so the on and off calls stay
     * paired.
     */
    private void execute(final Model model) {
        if (this.mCommandScriptListener != null) {
            this.mCommandScriptListener.onWebViewLoadingStateChanged(getActivity(), true);
        }
        new Thread() {
            public void run() {
                // The error reply is the default and is replaced only when the file is found and
                // encoded.
                String postMessage = MTJavaScriptFactory.createJsPostString(MTCommandImageBase64GetScript.this.getHandlerCode(), 110);
                try {
                    String path = model.pic;
                    if (!TextUtils.isEmpty(path)) {
                        // Not an existing file path: resolve it inside the H5 module folder
                        if (!FileUtils.isFileExist(path)) {
                            // For example, "img/a.png" becomes getH5ModularPath("") +
                            // "/img/a.png".
                            path = MTCommandWebH5Utils.getH5ModularPath("") + "/" + path;
                        }
                        // Checked again after resolving, so a file missing in both places keeps
                        // the error reply.
                        if (FileUtils.isFileExist(path)) {
                            postMessage = MTJavaScriptFactory.createImageBase64JsString(MTCommandImageBase64GetScript.this.getHandlerCode(), path);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The reply is posted from the worker thread, while dismissLoading moves its
                // listener call onto the main thread.
                MTCommandImageBase64GetScript.this.doJsPostMessage(postMessage);
                MTCommandImageBase64GetScript.this.dismissLoading();
            }
        }.start();
    }

    private void dismissLoading() {
        runOnMainThread(new Runnable() {
            public void run() {
                if (MTCommandImageBase64GetScript.this.mCommandScriptListener != null) {
                    MTCommandImageBase64GetScript.this.mCommandScriptListener.onWebViewLoadingStateChanged(MTCommandImageBase64GetScript.this.getActivity(), false);
                }
            }
        });
    }
}
