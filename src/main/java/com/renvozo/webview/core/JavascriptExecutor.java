package com.renvozo.webview.core;

import android.webkit.JavascriptInterface;

import com.renvozo.webview.utils.Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Returns script results to Java on API levels without evaluateJavascript. execute() stores the
 * callback under a new numeric id and runs a javascript: URL that passes that id and the script's
 * value to onResultForScript, which removes and invokes the matching callback. clear() drops all
 * pending callbacks.
 */
public class JavascriptExecutor {
    /**
     * Callbacks are added by execute() and removed from the script bridge, which may run on
     * another thread, so a concurrent map is used.
     */
    private Map<String, JavascriptCallback> mCallbackMap = new ConcurrentHashMap<>();

    private static final String NAME = "commonJsExecute";

    public static void addJavascriptInterface(CommonWebView webView, JavascriptExecutor executor) {
        webView.addJavascriptInterface(executor, NAME);
    }

    private long mJsResultUniqueId = 0;

    public void execute(CommonWebView webView, String scriptString, JavascriptCallback callback) {
        String uniqueId = String.valueOf(++mJsResultUniqueId);
        mCallbackMap.put(uniqueId, callback);
        // The id is written as a number literal and the script as a call argument. With id 1 and
        // script document.title the URL is
        // javascript:window.commonJsExecute.onResultForScript(1,document.title), so the script
        // must be a single JavaScript expression.
        webView.loadUrl("javascript:window." + NAME + ".onResultForScript" + "(" + uniqueId + "," + scriptString + ")");
    }

    public void clear() {
        mCallbackMap.clear();
    }

    @JavascriptInterface
    public void onResultForScript(String uniqueId, String result) {
        String unicodeValue = Utils.unicodeDecode(result);
        Utils.i("CommonWebView", "onReceiveValue:" + unicodeValue);
        // Removing the entry means each callback fires at most once; an unknown or already used id
        // is ignored.
        JavascriptCallback callback = mCallbackMap.remove(uniqueId);
        if (callback != null) {
            callback.onReceiveValue(unicodeValue);
        }
    }
}
