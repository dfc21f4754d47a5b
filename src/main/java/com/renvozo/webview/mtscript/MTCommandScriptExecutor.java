/*
 * Turns an "mtcommand" URL into a script object and runs it. execute parses the string into a Uri,
 * and createMTScript checks the scheme and maps the host to one script class. The listener is then
 * attached, and the script runs unless it asks for throttling and the same class ran less than 500
 * ms earlier. The throttle state is a static map from class name to last call time, shared by
 * every caller and guarded by the class lock.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.listener.MTCommandScriptListener;

import java.util.HashMap;
import java.util.Map;

public class MTCommandScriptExecutor {

    public static final String MT_COMMAND_SCRIPT = "mtcommand";

    /**
     * Keyed by class name, so hosts that map to the same class share one timer.
     */
    private static Map< String, Long > lastProcessingTimeMap = new HashMap<>();

    /**
     * Records the current time on every call, hit or not, so a burst keeps extending the window:
     * calls at 0, 300 and 700 ms return false, true, true, since each is measured from the call
     * before it. A negative difference, as after a clock change, is not treated as processing.
     */
    public synchronized static boolean isProcessing(String scriptClassName) {
        boolean processing = false;
        Long aLong = lastProcessingTimeMap.get(scriptClassName);
        if (aLong != null) {
            long diff = System.currentTimeMillis() - aLong;
            if (diff >= 0 && diff < 500) {
                processing = true;
            }
        }
        lastProcessingTimeMap.put(scriptClassName, System.currentTimeMillis());
        return processing;
    }

    public static boolean execute(Activity activity, String url, MTCommandScriptListener listener) {
        return execute(activity, null, url, listener);
    }

    public static boolean execute(Activity activity, CommonWebView webView, String url,
            MTCommandScriptListener listener) {
        // An empty or null url returns false without parsing.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            return execute(activity, webView, uri, listener);
        } else {
            return false;
        }
    }

    public static boolean execute(Activity activity, CommonWebView webView, Uri uri, MTCommandScriptListener listener) {
        boolean success = false;
        // A null script, from a different scheme or an unknown host, leaves success false.
        MTScript script = createMTScript(activity, webView, uri);
        if (script != null) {
            script.setCommandScriptListener(listener);
            // A throttled call returns true without running the script.
            if (script.isNeedProcessInterval() && isProcessing(script.getClass().getName())) {
                success = true;
            } else {
                success = script.execute();
            }
        }

        return success;
    }

    public static boolean isMTCommandScript(String url) {
        // A plain prefix test on the raw string, whereas createMTScript compares the parsed scheme
        // exactly.
        return !TextUtils.isEmpty(url) && url.startsWith(MT_COMMAND_SCRIPT);
    }

    public static MTScript createMTScript(Activity activity, CommonWebView webView, Uri uri) {
        MTScript script = null;
        String scheme = uri == null ? null : uri.getScheme();
        if (scheme != null && MTCommandScriptExecutor.MT_COMMAND_SCRIPT.equals(scheme)) {
            script = parseMTCommandScript(activity, webView, uri);
        }
        return script;
    }

    private static MTScript parseMTCommandScript(Activity activity, CommonWebView webView, Uri uri) {
        MTScript script = null;

        String host = uri.getHost();

        // The switch compares hosts case-sensitively; an empty or unmatched host leaves the script
        // null.
        if (!TextUtils.isEmpty(host)) {
            switch (host) {
                case MTCommandOpenWebViewScript.MT_SCRIPT:
                    script = new MTCommandOpenWebViewScript(activity, webView, uri);
                    break;

                case "getImageBase64":
                    script = new MTCommandImageBase64GetScript(activity, webView, uri);
                    break;

                case MTCommandOpenCameraScript.MT_SCRIPT:
                    script = new MTCommandOpenCameraScript(activity, webView, uri);
                    break;

                case MTCommandOpenAlbumScript.MT_SCRIPT:
                    script = new MTCommandOpenAlbumScript(activity, webView, uri);
                    break;

                case "closeWebview":
                    script = new MTCommandCloseScript(activity, webView, uri);
                    break;

                case "goBack":
                    script = new MTCommandGoBackScript(activity, webView, uri);
                    break;

                case "loading":
                    script = new MTCommandLoadingScript(activity, webView, uri);
                    break;

                case "getNetwork":
                    script = new MTCommandGetNetworkTypeScript(activity, webView, uri);
                    break;

                case "downloadmodule":
                    script = new MTCommandDownloadModularScript(activity, webView, uri);
                    break;

                case "saveImage":
                    script = new MTCommandDownloadImageScript(activity, webView, uri);
                    break;

                case MTCommandSharePageInfoScript.MT_SCRIPT:
                    script = new MTCommandSharePageInfoScript(activity, webView, uri);
                    break;

                case "count":
                    script = new MTCommandCountScript(activity, webView, uri);
                    break;

                case MTCommandOpenAppScript.MT_SCRIPT:
                    script = new MTCommandOpenAppScript(activity, webView, uri);
                    break;

                case "isappinstalled":
                    script = new MTCommandCheckAppInstalledScript(activity, webView, uri);
                    break;

                case "localstorageset":
                case "localstorageget":
                    script = new MTCommandStorageScript(activity, webView, uri);
                    break;

                // Both proxy hosts build the same class, which reads the host again to choose GET
                // or POST.
                case MTCommandRequestProxyScript.MT_SCRIPT_GET:
                case MTCommandRequestProxyScript.MT_SCRIPT_POST:
                    script = new MTCommandRequestProxyScript(activity, webView, uri);
                    break;

                case "sharePhoto":
                    script = new MTCommandSharePhotoScript(activity, webView, uri);
                    break;


            }
        }

        return script;
    }

}
