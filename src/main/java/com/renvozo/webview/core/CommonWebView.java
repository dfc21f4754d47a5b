/*
 * Extends the base web view with fixed settings, its own client pair, JavaScript bridges and a
 * download listener, all installed by initWebView() from every constructor. A page is loaded
 * through request(): it stores the redirect URL and init data, then either loads at once or waits
 * for a module update, whose status callback triggers the load on the UI thread.
 * CommonWebViewClient reads the stored extra data and listeners back from this view during page
 * events. Static fields hold process-wide flags and config shared by every instance. destroy()
 * releases bridge callbacks and, on the system core, detaches the view before the base destroy
 * runs.
 */
package com.renvozo.webview.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.renvozo.library.util.net.NetUtils;
import com.renvozo.webcore.MTWebView;
import com.renvozo.webview.R;
import com.renvozo.webview.download.DownloadHelper;
import com.renvozo.webview.listener.CommonWebViewListener;
import com.renvozo.webview.listener.MTCommandScriptListener;
import com.renvozo.webview.mtscript.MTCommandImageBase64SaveScript;
import com.renvozo.webview.mtscript.MTCommandSharePhotoScript;
import com.renvozo.webview.mtscript.MTJavaScriptFactory;
import com.renvozo.webview.mtscript.WebH5Config;
import com.renvozo.webview.utils.MTCommandWebH5Utils;
import com.renvozo.webview.utils.Utils;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import unnamed.StateListener;
import unnamed.WebCoreManager;

/**
 * 公共的 {@link WebView}
 *
 */
public class CommonWebView extends MTWebView implements MTCommandWebH5Utils.IOnWebViewModularUncompressListener {

    private static final String TAG = "CommonWebView";
    /**
     * Both clients are replaced together with their back-reference only through the overridden
     * setters, so these fields always match what the base view uses.
     */
    private CommonWebViewClient mWebViewClient;
    private CommonWebChromeClient mWebChromeClient;
    /**
     * Extra parameters passed to the page's init dispatch script; read by CommonWebViewClient
     * after each page finishes loading.
     */
    private Map<String, String> mExtraJsInitParams;

    private boolean mIsCanDownloadApk = true;
    private boolean mIsCanSaveImageOnLongPress = true;

    /**
     * Opaque extra data forwarded to the page's init script only for whitelisted hosts, and
     * overwritten on every request() call.
     */
    private String mExtraData;
    private String mRedirectUrl;

    /**
     * Static flags are shared by every instance in the process, so changing one affects all web
     * views.
     */
    private static boolean sWriteLog;
    private static boolean sIsForTest = false;
    private static boolean sIsForDeveloper = false;

    private static WebH5Config sWebH5Config;

    /**
     * Holds pending result callbacks for the pre-KitKat script path; cleared in destroy(), so
     * callbacks still pending then never fire.
     */
    private JavascriptExecutor mJsExecutor = new JavascriptExecutor();

    public CommonWebView(Context context) {
        super(context);
        initWebView();
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
        // The save-image item is appended after the base menu items, and only when a long press
        // hits an image.
        showSaveImageMenu(menu);
    }

    @Override
    public boolean canGoBack() {
        if (mWebViewClient != null) {
            // While the client has recorded a load error, this reports false even if history
            // exists; the flag resets when a later http, https, file or content page starts.
            return !(mWebViewClient.isReceiveError()) && super.canGoBack();
        }

        return super.canGoBack();
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // Only the project client types are accepted because they need a back-reference to this
        // view to read listeners and init data.
        if (!(client instanceof CommonWebChromeClient)) {
            throw new IllegalArgumentException("client must instanceof CommonWebChromeClient");
        }

        mWebChromeClient = (CommonWebChromeClient) client;
        mWebChromeClient.setCommonWebView(this);
        super.setWebChromeClient(client);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        if (!(client instanceof CommonWebViewClient)) {
            throw new IllegalArgumentException("client must instanceof CommonWebViewClient");
        }

        mWebViewClient = (CommonWebViewClient) client;
        mWebViewClient.setCommonWebView(this);
        super.setWebViewClient(client);
    }

    public void setIsCanSaveImageOnLongPress(boolean isCan) {
        this.mIsCanSaveImageOnLongPress = isCan;
    }

    public void setIsCanDownloadApk(boolean isCanDownloadApk) {
        this.mIsCanDownloadApk = isCanDownloadApk;
    }

    public boolean isCanDownloadApk() {
        return mIsCanDownloadApk;
    }

    public void request(String redirectUrl) {
        request(redirectUrl, null, null, null);
    }

    public void request(String redirectUrl, String modularUrl, String objectName, String extraData) {
        request(redirectUrl, modularUrl, objectName, extraData, null);
    }

    public void request(String redirectUrl, Map<String, String> extraJsInitParams) {
        request(redirectUrl, null, null, null, extraJsInitParams);
    }


    /**
     * Fields are stored before the empty check, so an empty redirect URL still overwrites earlier
     * data but loads nothing. With a module URL, loading is deferred until
     * onWebViewModularUncompressStatusChange reports a successful uncompress; otherwise the page
     * loads now without clearing the cache.
     */
    public void request(String redirectUrl, String modularUrl, String objectName, String extraData, final Map<String, String> extraJsInitParams) {
        this.mRedirectUrl = redirectUrl;
        this.mExtraData = extraData;
        this.mExtraJsInitParams = extraJsInitParams;
        if (!TextUtils.isEmpty(mRedirectUrl)) {
            if (!TextUtils.isEmpty(modularUrl)) {
                MTCommandWebH5Utils.checkModularUpdateIfNeed(modularUrl, objectName, this);
            } else {
                requestImpl(false);
            }
        }
    }

    public void executeJavascript(String scriptString) {
        executeJavascript(scriptString, null);
    }

    /**
     * On KitKat and later the result arrives through evaluateJavascript, which reports it as a
     * JSON value; earlier versions route results through JavascriptExecutor when a callback is
     * given, or fire and forget via a javascript: URL. With a null callback on KitKat or later the
     * result is simply discarded.
     */
    public void executeJavascript(String scriptString, final JavascriptCallback callback) {
        Utils.d(TAG, "executeJavascript: " + scriptString);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(scriptString, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (callback != null) {
                        // Unicode decoding runs before the quotes are stripped. A string result
                        // such as "a\nb" arrives wrapped in quotes with an escaped newline, and
                        // becomes a, a real newline, b; a numeric result such as 42 passes through
                        // unchanged.
                        String unicodeValue = Utils.unicodeDecode(value);

                        // value 值需要处理一下
                        if (unicodeValue != null && unicodeValue.startsWith("\"") && unicodeValue.endsWith("\"")) {
                            unicodeValue = unicodeValue.substring(1, unicodeValue.length() - 1);
                            unicodeValue = unescapeJsonString(unicodeValue);

                        }
                        Utils.d(TAG, "onReceiveValue: " + unicodeValue);

                        callback.onReceiveValue(unicodeValue);
                    }
                }
            });
        } else {
            if (callback != null) {
                mJsExecutor.execute(this, scriptString, callback);
            } else {
                loadUrl("javascript:" + scriptString);
            }
        }
    }

    /**
     * Reverses backslash escapes: \n, \t, \r, \b and \f become control characters, and any other
     * escaped character, such as \" or \\, is kept without its backslash. A backslash at the very
     * end has no following character and is kept as is.
     */
    private static String unescapeJsonString(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                switch (n) {
                    case 'n':
                        sb.append('\n');
                        break;
                    case 't':
                        sb.append('\t');
                        break;
                    case 'r':
                        sb.append('\r');
                        break;
                    case 'b':
                        sb.append('\b');
                        break;
                    case 'f':
                        sb.append('\f');
                        break;
                    default:
                        sb.append(n);
                        break;
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private CommonWebViewListener mWebViewListener;

    public void setCommonWebViewListener(CommonWebViewListener listener) {
        this.mWebViewListener = listener;
    }

    private MTCommandScriptListener mSchemeListener;

    public void setMTCommandScriptListener(MTCommandScriptListener listener) {
        this.mSchemeListener = listener;
    }

    public CommonWebViewListener getCommonWebViewListener() {
        return mWebViewListener;
    }

    public MTCommandScriptListener getMTCommandScriptListener() {
        return mSchemeListener;
    }

    public String getExtraData() {
        return mExtraData;
    }

    public Map<String, String> getExtraJsInitParams() {
        return mExtraJsInitParams;
    }

    public String getRedirectUrl() {
        return mRedirectUrl;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWebChromeClient != null) {
            Utils.d(TAG, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
            mWebChromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void initEnvironment(final Context context) {
        initEnvironment(context, null);
    }

    /**
     * Called on the main thread, initialisation runs on a new named thread with the application
     * context, so the caller does not block and no Activity is held by the thread. From any other
     * thread it runs synchronously on that thread, so the callback may be invoked from either.
     */
    public static void initEnvironment(final Context context, final StateListener callback) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Utils.d(TAG, "initEnvironment async");
            final Context application = context.getApplicationContext();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WebCoreManager.initWithCallback(application, callback);
                }
            }, "WebViewInitEnvironment").start();

        } else {
            Utils.d(TAG, "initEnvironment sync");
            WebCoreManager.initWithCallback(context, callback);
        }
    }

    private static int sSoftId;

    public static void setSoftId(int softId) {
        sSoftId = softId;
    }

    public static int getSoftId() {
        return sSoftId;
    }

    /**
     * The same flag is also passed to WebCoreManager.setTbsEnabled, so it toggles both local
     * logging and that setting.
     */
    public static void setWriteLog(boolean isWriteLog) {
        CommonWebView.sWriteLog = isWriteLog;

        WebCoreManager.setTbsEnabled(isWriteLog);

    }

    public static boolean isWriteLog() {
        return sWriteLog;
    }

    public static void setIsForTest(boolean isForTest) {
        CommonWebView.sIsForTest = isForTest;
    }

    public static boolean getIsForTest() {
        return sIsForTest;
    }

    public static void setIsForDeveloper(boolean isForDeveloper) {
        CommonWebView.sIsForDeveloper = isForDeveloper;
    }

    public static boolean getIsForDeveloper() {
        return sIsForDeveloper;
    }

    public static void setWebH5Config(WebH5Config webH5Config) {
        CommonWebView.sWebH5Config = webH5Config;
    }

    public static WebH5Config getWebH5Config() {
        return sWebH5Config;
    }

    private void initWebView() {
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // A failure while applying settings is only printed, so the download listener, clients and
        // script bridges are still installed.
        try {
            initWebSettings();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initDownloadListener();
        initWebViewClient();
        initWebChromeClient();
        initJavaScriptInterface();
    }

    private void initWebSettings() {
        WebSettings webSettings = getSettings();

        // The extra tag is appended after a space to whatever user agent the core reports.
        String userAgent = webSettings.getUserAgentString() + " " + Utils.getMeituUATag(getContext());
        webSettings.setUserAgentString(userAgent);
        Utils.i(TAG, "current userAgent is:" + userAgent);

        try {
            webSettings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setDisplayZoomControls(false);
        webSettings.setTextZoom(100);
        webSettings.setAppCacheEnabled(true);

        // The network check runs once, when the view is built, so the cache mode is not updated if
        // connectivity changes later.
        if (!NetUtils.canNetworking(getContext())) {
            // 无网络时优先使用缓存
            webSettings.setCacheMode(1);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && isSystemCore()) {
            // 兼容模式，允许混合内容
            webSettings.setMixedContentMode(2);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

    }

    private void initJavaScriptInterface() {
        // Three bridges are registered: the script result bridge used by executeJavascript on
        // older versions, and the two script command bridges.
        JavascriptExecutor.addJavascriptInterface(this, mJsExecutor);
        MTCommandImageBase64SaveScript.addJavaScriptInterface(this);
        MTCommandSharePhotoScript.addJavaScriptInterface(this);
    }

    private void initDownloadListener() {
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url,
                                        String userAgent,
                                        String contentDisposition,
                                        String mimetype,
                                        long contentLength) {
                // The APK check runs first, so a blocked APK never reaches the listener. Any other
                // download goes to the listener, and only when it returns false does
                // DownloadHelper handle it, whatever its file type.
                if (!mIsCanDownloadApk && Utils.isApkFile(url)) {
                    Utils.w(TAG, "current can not download apk file!");
                    return;
                }

                if (!(mWebViewListener != null
                        && mWebViewListener.onInterruptDownloadStart(url,
                        userAgent,
                        contentDisposition,
                        mimetype,
                        contentLength))) {
                    DownloadHelper.downloadApp(url);
                }
            }
        });
    }

    private void initWebViewClient() {
        mWebViewClient = new CommonWebViewClient();
        mWebViewClient.setCommonWebView(this);
        setWebViewClient(mWebViewClient);
    }

    private void initWebChromeClient() {
        mWebChromeClient = new CommonWebChromeClient();
        mWebChromeClient.setCommonWebView(this);
        setWebChromeClient(mWebChromeClient);
    }

    private void showSaveImageMenu(ContextMenu menu) {
        if (!mIsCanSaveImageOnLongPress) {
            return;
        }

        // The hit test reflects the last touch on the page, so it identifies what the long press
        // landed on.
        final WebView.HitTestResult result = getHitTestResult();

        if (result == null) {
            return;
        }

        int type = result.getType();
        if (type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE || type == WebView.HitTestResult.IMAGE_TYPE) {
            MenuItem.OnMenuItemClickListener click = new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // 下载图片
                    try {
                        // The image URL from the hit test is parsed into a URL first; a malformed
                        // one is only printed, and the click still counts as handled.
                        DownloadHelper.downloadImage(new URL(result.getExtra()).toString());
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            };
            String saveImage = getContext().getString(R.string.meitu_webview_pic_save_pop);
            menu.add(0, getId(), 0, saveImage).setOnMenuItemClickListener(click);
        }
    }

    /**
     * Loading is skipped when the context is not a live Activity, so a deferred module callback
     * that arrives after the screen closed does nothing. clearCache(false) drops cached content
     * but leaves disk files in place.
     */
    private void requestImpl(boolean isResetCacheMode) {
        if (TextUtils.isEmpty(mRedirectUrl)) {
            return;
        }

        if (!isActivityContext()) {
            return;
        }

        if (isResetCacheMode) {
            clearCache(false);
        }

        loadUrl(mRedirectUrl);
    }

    @Override
    public void onWebViewModularUncompressStatusChange(final int status, final boolean isResetCacheMode) {
        if (!isActivityContext()) {
            return;
        }

        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (status) {
                    // 解压成功
                    case 1004:
                        Utils.i(TAG, "MODULAR_UNCOMPRESS_SUCCESS");
                        requestImpl(isResetCacheMode);
                        // After a successful uncompress the page load starts before the listener
                        // is told that loading has ended.
                        if (mSchemeListener != null) {
                            mSchemeListener.onWebViewLoadingStateChanged(getContext(), false);
                        }

                        break;

                    // 解压中
                    case 1003:
                        Utils.d(TAG, "MODULAR_UNCOMPRESS_ZIPPING");

                        if (mSchemeListener != null) {
                            mSchemeListener.onWebViewLoadingStateChanged(getContext(), true);
                        }
                        break;

                    // 解压失败
                    case 1005:
                        Utils.e(TAG, "MODULAR_UNCOMPRESS_FAILED");

                        if (mSchemeListener != null) {
                            mSchemeListener.onWebViewLoadingStateChanged(getContext(), false);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        // Errors thrown by the base load are only printed, so a bad URL cannot crash the caller.
        try {
            Utils.d(TAG, "loadUrl : " + url);
            super.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        try {
            Utils.d(TAG, "loadUrl : " + url + "\nheaders : " + additionalHttpHeaders);
            super.loadUrl(url, additionalHttpHeaders);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reload() {
        // With no network this does nothing at all, leaving the current page unchanged.
        if (!NetUtils.canNetworking(getContext())) {
            return;
        }

        final String url = getUrl();
        // A current URL is loaded again explicitly unless it is empty or the literal text "null";
        // only then does the base reload run.
        if (!TextUtils.isEmpty(url) && !"null".equals(url)) {
            loadUrl(url);
            return;
        }
        super.reload();
    }

    private boolean isActivityContext() {
        if (!(getContext() instanceof Activity)) {
            return false;
        }

        final Activity activity = (Activity) getContext();
        if (activity.isFinishing()) {
            return false;
        }

        // isDestroyed() exists only from API 17, so older versions rely on the isFinishing() check
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return false;
        }
        return true;
    }

    private boolean mIsPause;

    @Override
    public void onPause() {
        mIsPause = true;
        super.onPause();
    }

    /**
     * 第一次 onResume 时不需要执行 resume js
     */
    private boolean mIsFirstOnResume = true;

    @Override
    public void onResume() {
        // The pause flag is cleared after the base resume, and the resume script is sent only on
        // resumes that follow a pause.
        super.onResume();
        mIsPause = false;

        if (mIsFirstOnResume) {
            mIsFirstOnResume = false;
            return;
        }

        executeJavascript(MTJavaScriptFactory.createResumeJs());
    }

    public boolean isPause() {
        return mIsPause;
    }

    @Override
    public void setLayerType(int layerType, Paint paint) {
        // Layer type changes reach the base view only on the system core; on any other core the
        // call is logged and ignored.
        if (isSystemCore()) {
            super.setLayerType(layerType, paint);
        } else {
            Utils.w(TAG, "X5 CORE can not call webview.setLayerType(). Ignore this invoke.");
        }
    }

    @Override
    public void setDrawingCacheEnabled(boolean enabled) {
        // Disabling the drawing cache always passes through; enabling it is ignored unless the
        // system core is in use.
        if (isSystemCore() || !enabled) {
            super.setDrawingCacheEnabled(enabled);
        } else {
            Utils.w(TAG, "X5 CORE can not call webview.setDrawingCacheEnabled(true). Ignore this invoke.");
        }
    }

    @Override
    public void destroy() {
        // Share script state and system core references are released before pending script
        // callbacks are dropped and the base destroy runs.
        MTCommandSharePhotoScript.release();

        releaseSystemCoreLeak();
        mJsExecutor.clear();
        super.destroy();
    }

    /**
     * 删除系统内核中的内存泄漏点
     */
    protected void releaseSystemCoreLeak() {
        if (isSystemCore()) {
            Utils.d(TAG, "releaseSystemCoreLeak");
            try {
                // Removing children and detaching from the parent happen first, so the view is out
                // of the hierarchy even if the reflection step below fails.
                removeAllViews();
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(this);
                }

                // AccessibilityManager 内存泄漏修复
                AccessibilityManager accessibilityManager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
                // The listener list is reached by reflection because it is a private field of
                // AccessibilityManager; any failure, such as the field not existing, is logged and
                // the rest of destroy() still runs.
                Field field = accessibilityManager.getClass().getDeclaredField("mAccessibilityStateChangeListeners");
                if (field != null) {
                    field.setAccessible(true);
                    List list = (List) field.get(accessibilityManager);
                    if (list != null) {
                        list.clear();
                    }
                }
            } catch (Exception e) {
                Utils.w(TAG, "releaseSystemCoreLeak interrupt\n" + e.toString());
            }
        }
    }

}
