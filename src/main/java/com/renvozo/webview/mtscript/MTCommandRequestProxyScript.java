/*
 * Proxies an HTTP GET or POST for the page through the listener and returns the response to
 * JavaScript. The command's host picks the method: "postproxy" sends model.data as the body, while
 * any other host turns it into a query string appended to the URL. The request runs on a new
 * thread, where the listener performs it synchronously. A result that is null or fails the JSON
 * check becomes an error message with code 110; a valid one is optionally cached under cache_key
 * and posted back as the data of the handler's message. Loading and error UI changes go back
 * through runOnMainThread.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.util.net.NetUtils;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.MTCommandWebH5Utils;
import com.renvozo.webview.utils.UnProguard;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MTCommandRequestProxyScript extends MTScript {

    public static final String MT_SCRIPT_GET = "getproxy";
    public static final String MT_SCRIPT_POST = "postproxy";
    private static final int ERROR_CODE = 110;
    /**
     * Holds the final URL, including any appended query, and is read again by showError when the
     * request fails.
     */
    private String mRequestURL;

    public MTCommandRequestProxyScript(Activity activity, CommonWebView webView, Uri uri) {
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
        return true;
    }

    @Override
    public boolean isNeedProcessInterval() {
        // Proxy commands are never throttled by the executor, so quick repeated requests all run.
        return false;
    }


    private boolean execute(final Model model) {
        boolean success = false;
        Uri protocol = getProtocolUri();
        if (protocol == null) {
            return false;
        }
        String host = protocol.getHost();
        final boolean isPostScript = host != null && MT_SCRIPT_POST.equals(host);

        mRequestURL = model.url;
        if (!TextUtils.isEmpty(mRequestURL)) {

            final boolean isShowError = model.show_error;
            final boolean isShowLoading = model.show_loading;
            final String requestCacheKey = model.cache_key;

            final NetworkConfig config = new NetworkConfig();
            // Loading is switched on here, before the thread starts, and switched off after either
            // outcome only when show_loading was set.
            if (isShowLoading && mCommandScriptListener != null) {
                mCommandScriptListener.onWebViewLoadingStateChanged(getActivity(), true);
            }

            final HashMap< String, String > postPrames;
            if (isPostScript) {
                postPrames = model.data;
            } else {
                postPrames = null;
                String httpGetParameters = getHttpGetParameters(model.data);
                if (!TextUtils.isEmpty(httpGetParameters)) {
                    // Example: url "a.com/x?p=1" and data {q: "a b"} give "?q=a%20b", whose
                    // leading "?" is dropped to yield "a.com/x?p=1&q=a%20b"; without an existing
                    // "?" the string is appended whole.
                    mRequestURL = mRequestURL.contains("?") ? mRequestURL + "&" + httpGetParameters.substring(1)
                            : mRequestURL + httpGetParameters;
                }
            }
            // requestParams always carries model.data, for GET as well as POST.
            config.requestParams = model.data;
            config.timeout = model.timeoutInterval;

            final HashMap headers = model.headers;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    String results = null;


                    // With no network, or with no listener, results stay null and the error path
                    // runs.
                    if (NetUtils.canNetworking(getActivity())) {
                        if (isPostScript) {
                            if (mCommandScriptListener != null) {
                                results = mCommandScriptListener
                                        .onDoHttpPostSyncRequest(getActivity(), mRequestURL, postPrames, headers,
                                                config);
                            }
                        } else {
                            if (mCommandScriptListener != null) {
                                results = mCommandScriptListener
                                        .onDoHttpGetSyncRequest(getActivity(), mRequestURL, headers, config);
                            }
                        }
                    }

                    if (results == null || !MTCommandWebH5Utils.isJSONValid(results)) {
                        doJsPostMessage(getRequestErrJsStr());

                        if (isShowLoading) {
                            dismissLoading();
                        }

                        if (isShowError) {
                            showError();
                        }
                    } else {
                        // Only responses that passed the JSON check are cached, and only when a
                        // cache_key was given.
                        if (!TextUtils.isEmpty(requestCacheKey) && !TextUtils.isEmpty(results)) {
                            MTCommandWebH5Utils.saveKeyValue2File(requestCacheKey, results);
                        }


                        // The response is inserted raw into the script as the data value, so a
                        // response failing the JSON check never reaches this line.
                        doJsPostMessage(getRequestSuccessJsStr(results));

                        if (isShowLoading) {
                            dismissLoading();
                        }
                    }
                }
            }).start();
            success = true;
        }
        return success;
    }

    /**
     * Builds "?k1=v1&k2=v2" with each key and value passed through Uri.encode, skipping entries
     * whose key or value is empty; the order follows HashMap iteration, and the result is null
     * when the map is null or no entry qualifies.
     */
    private String getHttpGetParameters(HashMap< String, String > map) {
        String param = null;
        if (map != null) {
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                if (!TextUtils.isEmpty((CharSequence) entry.getKey()) && !TextUtils
                        .isEmpty((CharSequence) entry.getValue())) {
                    if (TextUtils.isEmpty(param)) {
                        param = "?" + Uri.encode((String) entry.getKey()) + "=" + Uri.encode((String) entry.getValue());
                    } else {
                        param += "&" + Uri.encode((String) entry.getKey()) + "=" + Uri.encode((String) entry.getValue());
                    }
                }
            }
        }
        return param;
    }

    private String getRequestSuccessJsStr(String message) {
        if (TextUtils.isEmpty(message)) {
            // An empty message becomes an empty string literal so the posted object literal stays
            // well formed.
            message = " '' ";
        }
        return "javascript:MTJs.postMessage({handler: " + getHandlerCode() + ", data: " + message + "});";
    }

    private String getRequestErrJsStr() {
        return "javascript:MTJs.postMessage({handler: " + getHandlerCode() + ", data: { code:" + ERROR_CODE + "}});";
    }

    private void dismissLoading() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mCommandScriptListener != null) {
                    mCommandScriptListener.onWebViewLoadingStateChanged(getActivity(), false);
                }
            }
        });
    }

    private void showError() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mCommandScriptListener != null) {
                    mCommandScriptListener
                            .onRequestProxyShowError(getActivity(), getWebView(), mRequestURL);
                }
            }
        });
    }


    public static class Model implements UnProguard {
        public String url;
        public boolean show_error;
        public boolean show_loading;
        public int timeoutInterval;
        public HashMap< String, String > headers;
        public HashMap< String, String > data;
        public String cache_key;
    }
}
