/*
 * Base for fragments that host a CommonWebView and bridge its page scripts to native code.
 * onCreate reads an AccountSdkExtra from the arguments. A subclass then calls initWebview to
 * attach the two listener objects, then firstRequest to load either a local asset module or a
 * network URL. The navigation listener routes URIs whose scheme matches getJSScheme into the
 * subclass's progressJS. The command listener serves page requests for synchronous HTTP proxying,
 * file downloads, new web activities, and camera or album picks. mWebView, initJsParamsMap and
 * mBaseExtra are state that requestURL reads, so initWebview must run before firstRequest.
 */
package com.renvozo.library.account.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.renvozo.grace.http.HttpClient;
import com.renvozo.grace.http.HttpClientConfig;
import com.renvozo.grace.http.HttpRequest;
import com.renvozo.grace.http.callback.FileResponseCallback;
import com.renvozo.grace.http.utils.FileResponseHelper;
import com.renvozo.library.account.activity.AccountSdkExtra;
import com.renvozo.library.account.activity.AccountSdkWebViewActivity;
import com.renvozo.library.account.provider.ProviderUtil;
import com.renvozo.library.account.util.AccountSdk;
import com.renvozo.library.account.util.AccountSdkHttpUtils;
import com.renvozo.library.account.util.AccountSdkLog;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.io.StorageUtils;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.listener.CommonWebViewListener;
import com.renvozo.webview.listener.MTCommandScriptListener;
import com.renvozo.webview.mtscript.NetworkConfig;
import com.renvozo.webview.mtscript.OpenWebViewConfig;
import com.renvozo.webview.utils.FileNameGenerator;
import com.renvozo.webview.utils.Utils;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import unnamed.ResourceIds2;

public abstract class AbstractAccountSdkWebViewFragment extends AccountSdkBaseFragment {
    /**
     * Parameters handed to the page on load, but only when mBaseExtra.mIsInitMTAppClientInfo is
     * true; set by initWebview, so it is null until that runs.
     */
    private HashMap initJsParamsMap;
    /**
     * Body of the most recent proxied HTTP response, or an empty string after a failed request;
     * each requestProxyScriptData call overwrites it.
     */
    private String mRequestProxyScriptData;

    protected CommonWebView mWebView;
    /**
     * Path of the file the camera was told to write; null until onOpenCamera reaches the launch
     * step, and replaced on every launch.
     */
    protected String sImagePath = null;
    /**
     * Never null once onCreate has finished, so later code reads its flags without checks.
     */
    protected AccountSdkExtra mBaseExtra;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be created with an arguments Bundle; the extra is looked up under the
        // AccountSdkExtra class's simple name.
        mBaseExtra =
                getArguments().getParcelable(AccountSdkExtra.class.getSimpleName());
        // With no extra in the arguments, a default one built from the app client key is used
        // instead.
        if (mBaseExtra == null) {
            mBaseExtra = new AccountSdkExtra(AccountSdk.getAppClientKey());
        }
    }

    /**
     * 用作JS和native交互的protocol字段
     */
    public abstract String getJSScheme();

    /**
     * Receives the full URI string of a navigation whose scheme equals getJSScheme; both scheme
     * callbacks return its result unchanged.
     */
    public abstract boolean progressJS(String jsUrl);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mWebView stays null if initWebview never ran, hence the check.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    /**
     * Returns true only when a WebView exists and had history to step back through; false means
     * nothing was consumed.
     */
    public boolean onBack() {
        boolean handler = false;
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            handler = true;
        }

        return handler;
    }

    /**
     * 触发js的back行为
     */
    public boolean onCallJsActionBack() {
        // Reports handled whenever a WebView exists, without checking whether the page reacts to
        // the event.
        boolean handler = false;
        if (mWebView != null) {
            callWebviewBackJsAction();
            handler = true;
        }

        return handler;
    }

    /**
     * 调用Web页面的触发返回键行为
     */
    private void callWebviewBackJsAction() {
        // Dispatches the named event through the page's WebviewJsBridge object, so it has an
        // effect only if the loaded page defines that bridge.
        mWebView.loadUrl("javascript:WebviewJsBridge.dispatchEvent(\'_account_backing_dispatch_\');");
    }
    /**
     * 调用Web首页触发退出登录行为
     */
    public void callAccountLogoutAction(){
        // Does nothing when initWebview has not yet attached a WebView.
        if (mWebView != null) {
            mWebView.loadUrl("javascript:WebviewJsBridge.dispatchEvent(\'_account_logout_dispatch_\');");
        }
    }

    /**
     * 不管是本地还是网络url都需要初始化mWebView
     * @param webView 要绑定监听的WebView
     */
    protected void initWebview(CommonWebView webView, HashMap<String, String> initJsParamsMap){
        // The map is stored on every call, even for the same WebView, so the next firstRequest
        // uses the newest parameters.
        this.initJsParamsMap = initJsParamsMap;
        // Listeners are attached only when the WebView changes, so repeat calls with the same view
        // don't register them again.
        if (webView != mWebView) {
            mWebView = webView;
            mWebView.setCommonWebViewListener(mWebViewListener);
            mWebView.setMTCommandScriptListener(listener);
        }
    }
    /**
     * Starts the initial load; initWebview must have run first because requestURL dereferences
     * mWebView.
     */
    protected void firstRequest(String url){
        requestURL(url);
    }

    /**
     * Sends script navigations to progressJS and page-finished to onCallPageSuccess; the remaining
     * callbacks only log or do nothing.
     */
    CommonWebViewListener mWebViewListener = new CommonWebViewListener() {
        @Override
        public boolean onInterruptInitJavaScript(CommonWebView webView) {
            return false;
        }

        @Override
        public boolean onInterruptDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            return false;
        }

        @Override
        public boolean onInterruptExecuteScript(CommonWebView webView, Uri scriptUri) {
            AccountSdkLog.d("WebView shouldOverrideUrlLoading url is " + scriptUri);
            String scheme = scriptUri.getScheme();
            String jsScheme = AbstractAccountSdkWebViewFragment.this.getJSScheme();
            if (TextUtils.isEmpty(jsScheme) || !jsScheme.equals(scheme)) {
                return false;
            }
            return progressJS(scriptUri.toString());
        }

        @Override
        public boolean onExecuteUnKnownScheme(CommonWebView webView, Uri unknownSchemeUri) {
            // Applies the same scheme filter as onInterruptExecuteScript, here to URIs the WebView
            // reports as having an unknown scheme.
            AccountSdkLog.d("WebView shouldOverrideUrlLoading url is " + unknownSchemeUri);
            String scheme = unknownSchemeUri.getScheme();
            String jsScheme = AbstractAccountSdkWebViewFragment.this.getJSScheme();
            if (TextUtils.isEmpty(jsScheme) || !jsScheme.equals(scheme)) {
                return false;
            }
            return progressJS(unknownSchemeUri.toString());
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            AccountSdkLog.d("onPageStarted->url=" + url);
        }

        @Override
        public void onPageSuccess(WebView webView, String url) {
            AccountSdkLog.d("onPageFinished url=" + url);
            // Hook for subclasses; the base onCallPageSuccess does nothing.
            onCallPageSuccess(webView,url);
        }



        @Override
        public void onPageError(WebView webView, int i, String s, String s1) {

        }
    };

    /**
     * Native handlers for page commands. The share, log, loading-state and proxy-error callbacks
     * are left empty.
     */
    MTCommandScriptListener listener = new MTCommandScriptListener() {
        @Override
        public void onWebViewShare(Context context, String s, String s1, String s2, String s3) {

        }

        @Override
        public boolean onWebViewSharePhoto(Context context, String s, String s1, int i) {
            return false;
        }

        @Override
        public void onWebViewLogEvent(Context context, String s, HashMap<String, String> hashMap) {

        }

        @Override
        public void onOpenWebViewActivity(Context context, boolean islocalUrl, String url, String s2, OpenWebViewConfig openWebViewConfig) {
            // Starts from a fresh extra rather than mBaseExtra, so this fragment's settings carry
            // over only where they are set again below.
            AccountSdkExtra accountSdkExtra = new AccountSdkExtra(AccountSdk.getAppClientKey());
            if (islocalUrl) {
                // Local pages always open the fixed MTAccountWebUI module zipped in assets, with
                // app client parameters enabled; getLocalOrDevUrl resolves the URL.
                accountSdkExtra.url = AccountSdkWebViewActivity.getLocalOrDevUrl(url);
                accountSdkExtra.mIsLocalUrl = true;
                accountSdkExtra.mLocalModular = "MTAccountWebUI";
                accountSdkExtra.mIsInitMTAppClientInfo = true;
                accountSdkExtra.mLocalModularAssetsPath = "webH5/MTAccountWebUI/v1.5.5.2.zip";
            } else {
                accountSdkExtra.url = url;
                accountSdkExtra.mIsLocalUrl = false;
            }
            // The cast requires the command's context to be an Activity; a different Context type
            // throws ClassCastException here.
            AccountSdkWebViewActivity.start((Activity) context, accountSdkExtra, -1);
        }

        @Override
        public String onDoHttpGetSyncRequest(Context context, String url, HashMap<String, String> headers, NetworkConfig networkConfig) {
            // GET carries no form map, so query parameters come from networkConfig.requestParams
            // during signing instead.
            return AbstractAccountSdkWebViewFragment.this.requestProxyScriptData(url, null, headers, networkConfig, true);
        }

        @Override
        public String onDoHttpPostSyncRequest(Context context, String url, HashMap<String, String> formParams, HashMap<String, String> headers, NetworkConfig networkConfig) {
            // POST sends the page's form map, which requestProxyScriptData may modify in place.
            return AbstractAccountSdkWebViewFragment.this.requestProxyScriptData(url, formParams, headers, networkConfig, false);
        }

        @Override
        public void onRequestProxyShowError(Context context, WebView webView, String s) {

        }

        @Override
        public void onDownloadFile(Context context, String s, String s1, DownloadCallback downloadCallback) {
            // Hands the download to downloadFile, which reports back only success or failure
            // through downloadCallback.
            downloadFile(s, s1, downloadCallback);
        }

        @Override
        public void onWebViewLoadingStateChanged(Context context, boolean b) {

        }

        @Override
        public boolean onOpenCamera(Context context, String path) {
            // Every branch returns true, including when no activity is attached or storage is
            // unusable and nothing was launched.
            Activity activity = getActivity();
            if (activity == null) {
                return true;
            }
            // The camera writes to a new file, so external storage must be both readable and
            // writable; otherwise only a warning is logged and no message is posted to the page.
            if (StorageUtils.isExternalStorageReadable() &&
                    StorageUtils.isExternalStorageWriteable()) {
                try {
                    sImagePath = FileNameGenerator.generateImageSavePath();
                    Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(
                                activity,
                                ProviderUtil.getAccountFileProviderAuthority(getActivity()),
                                new File(sImagePath));
                        //添加这一句表示对目标应用临时授权该Uri所代表的文件
                        imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        imageUri = Uri.fromFile(new File(sImagePath));
                    }
                    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // Started from the activity, not the fragment, so the photo result reaches the
                    // activity's onActivityResult with code 680.
                    activity.startActivityForResult(imageCaptureIntent, JSBRIDGE_REQUEST_CODE_CAMERA);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The camera did not open, so the page gets the empty image result instead of waiting.
                    Utils.postMTCommandMessage(mWebView, Utils.fromImageMessage(null));
                }
            } else {
                AccountSdkLog.w("无法读写存储卡, 不能启动相机");
            }

            return true;
        }

        @Override
        public boolean onOpenAlbum(Context context, String path) {
            Activity activity = getActivity();
            if (activity == null) {
                return true;
            }
            // Opens a chooser for any openable image content; the result reaches the activity's
            // onActivityResult with code 681.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");

            activity.startActivityForResult(Intent.createChooser(intent, activity.getString(ResourceIds2.StringIds.accountsdk_choose_file)), JSBRIDGE_REQUEST_CODE_ALBUM);
            return true;
        }
    };

    //------JSBridge打开的相册和相机的请求码-------


    private static final int JSBRIDGE_REQUEST_CODE_CAMERA = 680;
    /**
     * Kept distinct from the camera code 680 so activity-result handling can tell the two pickers
     * apart.
     */
    private static final int JSBRIDGE_REQUEST_CODE_ALBUM = 681;

    /**
     * 请求来自本地还是网络的webui
     * @param url
     */
    private void requestURL(String url) {
        AccountSdkLog.d("requestURL url=" + url);
        // Local mode turns a bare path into a loadable URI and also passes the module name and
        // assets path from mBaseExtra; network mode loads the URL as given.
        if (mBaseExtra.mIsLocalUrl) {
            String launchUrl = url;
            if (!URLUtil.isFileUrl(launchUrl) && !TextUtils.isEmpty(launchUrl) && !URLUtil.isContentUrl(launchUrl)) {
                File file = new File(launchUrl);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = FileProvider.getUriForFile(
                            this.getActivity(),
                            ProviderUtil.getAccountFileProviderAuthority(getActivity()),
                            file);
                    launchUrl = uri.toString();
                } else {
                    launchUrl = Uri.fromFile(file).toString();
                }
            }
            // Both branches send initJsParamsMap only when mIsInitMTAppClientInfo is set, and null
            // otherwise.
            mWebView.request(launchUrl, mBaseExtra.mLocalModular, mBaseExtra.mLocalModularAssetsPath, null, mBaseExtra.mIsInitMTAppClientInfo ? initJsParamsMap : null);
        }else {
            mWebView.request(url, mBaseExtra.mIsInitMTAppClientInfo ? initJsParamsMap:null);
        }
    }


//------------------MTCommandScriptListener的内容---------
    private String requestProxyScriptData(String requestUrl, HashMap<String, String> requestParams, HashMap<String, String> header, NetworkConfig requestConfig, boolean useGetMethod) {
        // Runs the page's request synchronously on the calling thread and returns the body. It
        // returns null for an empty body or a failed request, so callers never receive an empty
        // string.
        String requestResultData = null;

        // A page-supplied timeout becomes the socket connect timeout of a fresh HttpClientConfig
        // set on the shared HttpClient instance; without a NetworkConfig the existing config is
        // left untouched.
        if (requestConfig != null) {
            HttpClientConfig config = new HttpClientConfig();
            config.setSocket_connect_time_out(requestConfig.timeout);
            HttpClient.getInstance().setDefaultHttpClientConfig(config);
        }

        HttpRequest commonRequest = new HttpRequest();

        // Null form values are replaced with empty strings in the caller's own map, before signing
        // and form building, so neither step sees a null.
        if (requestParams != null && !requestParams.isEmpty()) {
            Iterator iterator = requestParams.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry entry = (Entry) iterator.next();
                if (entry.getValue() == null) {
                    entry.setValue("");
                }
            }
        }

        String accessToken = null;
        // Every header is copied onto the request; the value under the exact key "Access-Token" is
        // also kept for signing.
        if (header != null && !header.isEmpty()) {
            Iterator iterator = header.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry entry = (Entry) iterator.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                if ("Access-Token".equals(key)) {
                    accessToken = value;
                }
                commonRequest.addHeader(key, value);
            }
        }

        // GET appends the signature to the URL using networkConfig.requestParams. POST passes the
        // form map to the signer before the form fields are copied, so anything it adds to the map
        // is sent too.
        if (useGetMethod) {
            requestUrl = AccountSdkHttpUtils.addParamsSign2GetUrlSuffix(requestUrl, accessToken, requestConfig != null ? requestConfig.requestParams : null);
        } else {
            AccountSdkHttpUtils.addParamsSignHashMap(requestUrl, accessToken, requestParams);
        }
        commonRequest.url(requestUrl);

        if (requestParams != null && !requestParams.isEmpty()) {
            Iterator iterator = requestParams.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry entry = (Entry) iterator.next();
                commonRequest.addForm((String) entry.getKey(), (String) entry.getValue());
            }
        }

        try {
            // Any exception is logged and stored as an empty body, which the check below turns
            // into a null result.
            mRequestProxyScriptData =
                    HttpClient.getInstance().requestSync(commonRequest).bodyString();
        } catch (Exception e) {
            mRequestProxyScriptData = "";
            AccountSdkLog.e(e.getMessage());
        }

        AccountSdkLog.d(mRequestProxyScriptData);

        // For example, an empty body yields null, while "{}" is returned unchanged.
        if (!TextUtils.isEmpty(mRequestProxyScriptData)) {
            requestResultData = mRequestProxyScriptData;
        }

        return requestResultData;
    }

    private void downloadFile(final String url, final String filePath, final MTCommandScriptListener.DownloadCallback downloadCallback) {
        // Starts an asynchronous download of url into filePath. Only completion or failure reaches
        // the page's callback, which may be null.
        HttpRequest commonRequest = new HttpRequest();

        File downloadLocalFile = new File(filePath);
        // Creates the target's parent directories before the response writer opens the file.
        if (downloadLocalFile != null && !downloadLocalFile.exists()) {
            downloadLocalFile.getParentFile().mkdirs();
        }

        AccountSdkLog.d(url);
        AccountSdkLog.d(filePath);

        commonRequest.url(url);
        // The progress callbacks are empty; only finish and exception are passed on to
        // downloadCallback.
        HttpClient.getInstance().requestAsync(commonRequest, new FileResponseCallback(filePath, new
                FileResponseHelper(BaseApplication.getApplication())) {
            @Override
            public void onWriteStart(long l, long l1) {

            }

            @Override
            public void onWirte(long l, long l1, long l2) {

            }

            //下载完成时回调
            @Override
            public void onWriteFinish(long l, long l1, long l2) {
                AccountSdkLog.d("success");
                if (downloadCallback != null) {
                    downloadCallback.onSuccess();
                }
            }

            //下载失败回调
            public void onException(HttpRequest request, int errorCode, Exception e) {
                AccountSdkLog.d("error" + e.toString());
                // The page learns only that the download failed; the error code and exception are
                // only logged.
                if (downloadCallback != null) {
                    downloadCallback.onError();
                }
            }
        });
    }
//-----------------MTCommandScriptListener的内容结束--------------------------
    protected void onCallPageSuccess(WebView webView, String url) {

    }
}
