/*
 * Defines the callbacks through which script commands hand host-specific work back to the
 * embedding app: synchronous HTTP calls, file download, album and camera, opening pages, sharing,
 * event logging and the loading indicator. In this document, the count script calls
 * onWebViewLogEvent, the loading and image-base64 scripts call onWebViewLoadingStateChanged, and
 * the module download script passes the listener on.
 */
package com.renvozo.webview.listener;

import android.content.Context;

import com.renvozo.webview.mtscript.NetworkConfig;
import com.renvozo.webview.mtscript.OpenWebViewConfig;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

public interface MTCommandScriptListener {

    /**
     * Reports the outcome of onDownloadFile back to its caller.
     */
    interface DownloadCallback {
        void onError();

        void onSuccess();
    }

    String onDoHttpGetSyncRequest(Context context, String url, HashMap<String, String> headers, NetworkConfig config);

    String onDoHttpPostSyncRequest(Context context, String url, HashMap<String, String> form, HashMap<String, String> headers, NetworkConfig config);

    void onDownloadFile(Context context, String url, String path, DownloadCallback callback);

    boolean onOpenAlbum(Context context, String data);

    boolean onOpenCamera(Context context, String data);

    void onOpenWebViewActivity(Context context, boolean isLocal, String url, String data, OpenWebViewConfig config);

    void onRequestProxyShowError(Context context, WebView webView, String url);

    /**
     * The image-base64 script calls this with true before its worker thread starts and with false
     * on the main thread once it ends.
     */
    void onWebViewLoadingStateChanged(Context context, boolean loading);

    void onWebViewLogEvent(Context context, String eventId, HashMap<String, String> params);

    void onWebViewShare(Context context, String image, String title, String content, String link);

    boolean onWebViewSharePhoto(Context context, String title, String image, int type);
}
