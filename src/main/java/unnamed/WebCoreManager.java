/*
 * Chooses between the TBS (X5) web core and the system WebView and drives TBS setup.
 * initWithCallback stores the application context in WebRuntime, installs TbsCrashHandler and the
 * TBS log and install listeners. It then fetches a fresh policy when the stored one has expired,
 * or applies the stored core type at once. switchWebType either forces the system WebView or
 * starts X5 init. Once the core is ready, it falls back to the system view when the core version
 * equals a recorded crash version or matches the server's disable regex. A failed fetch is only
 * logged, and the static type field then keeps its value.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.renvozo.webcore.MTWebConst;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.TbsShareManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.utils.TbsLogClient;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.regex.Pattern;

import org.json.JSONObject;

/** Method to manage web type initializing. */

@SuppressWarnings("unused")
public class WebCoreManager {
    /**
     * Current core choice; it is TBS until switchWebType sets another value.
     */
    private static MTWebConst.WebType webType = MTWebConst.WebType.TBS;
    /**
     * Set by forceWebType and never cleared here; once true, syncWebType no longer changes the
     * type.
     */
    private static volatile boolean forced = false;
    /**
     * Receives (CRASH_KEY, message) from reportCrash; while null, stored crash messages stay in
     * the store.
     */
    protected static TwoStringCallback crashReporter = null;

    public static boolean setTbsEnabled(boolean enabled) {
        return TbsSettings.setEnabled(enabled);
    }

    public static void setCrashReporter(TwoStringCallback reporter) {
        crashReporter = reporter;
    }

    public static void clearCrashReporter() {
        crashReporter = null;
    }

    public static void init(Context context) {
        initWithCallback(context, null);
    }

    public static void initWithCallback(final Context context, StateListener listener) {
        // Only the application context is kept, so WebRuntime never holds on to an Activity passed
        // in.
        Context cxt = context.getApplicationContext();
        WebRuntime.setContext(cxt);

        // Each call wraps the current default handler again, so calling init twice chains two
        // TbsCrashHandlers.
        TbsCrashHandler.install();
        QbSdk.setTbsLogClient(new TbsLogRedirector(cxt));
        QbSdk.setTbsListener(new TbsInstallListener(listener));

        PolicyStore store = WebRuntime.getPolicyStore();
        // Any expire time earlier than now triggers a network fetch; otherwise no request is made.
        if (store.getExpireTime() < System.currentTimeMillis()) {
            fetchPolicyAsync(cxt, listener);
        } else {
            initWithCachedType(cxt, listener);
        }
    }

    private static void initWithCachedType(Context context, StateListener listener) {
        PolicyStore store = WebRuntime.getPolicyStore();
        // The stored name is upper-cased and parsed as an enum constant, e.g. "system" becomes
        // SYSTEM. An unknown name throws IllegalArgumentException and a null one
        // NullPointerException; both are logged, and TBS is used.
        String cacheType = store.getCoreType();
        MTWebConst.WebType type = MTWebConst.WebType.TBS;
        try {
            type = MTWebConst.WebType.valueOf(cacheType.toUpperCase());
        } catch (Throwable e) {
            WebLog.log(e);
        }
        switchWebType(context, type, listener);
    }

    public static void forceWebType(Context context, MTWebConst.WebType webType) {
        // forced is set before the switch, and nothing in this class resets it.
        forced = true;
        WebLog.log("Force %s view.", webType.name());
        // Passes no listener, so a forced switch notifies no caller.
        switchWebType(context, webType, null);
    }

    protected static void switchWebType(Context context, MTWebConst.WebType type, StateListener listener) {
        WebCoreManager.webType = type;
        // A type other than SYSTEM or TBS only updates the field; the SDK flag is untouched and no
        // listener is called.
        if (WebCoreManager.webType == MTWebConst.WebType.SYSTEM) {
            QbSdk.forceSysWebView();
            if (listener != null) {
                // SYSTEM reports false at once, since no X5 view will be initialised.
                listener.onStateChanged(false);
            }
        } else if (WebCoreManager.webType == MTWebConst.WebType.TBS) {
            // Clears any earlier force to the system view before X5 init starts.
            QbSdk.unForceSysWebView();
            initTbsCore(context, listener);
        }
    }

    private static void initTbsCore(final Context context, final StateListener listener) {
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                String pkg = getCorePackageName(context);
                WebLog.info(pkg == null ? "" : pkg);
                PolicyStore store = WebRuntime.getPolicyStore();
                int tbsCrashVer = store.getCrashVersion();
                WebLog.info("tbs crash version : " + String.valueOf(tbsCrashVer));
                // A crash version of 0 means none is recorded. When it equals the loaded core's
                // version, the app falls back to the system view and skips the regex check.
                if (tbsCrashVer != 0) {
                    int tbsCurVer = getTbsCoreVersion(context);
                    if (tbsCurVer == tbsCrashVer) {
                        forceWebType(context, MTWebConst.WebType.SYSTEM);
                        WebLog.warn("Disable crash core !");
                        return;
                    } else {
                        // 当前版本不一样啦，恢复默认选项
                        store.setCrashVersion(0);
                    }
                }
                String regx = store.getDisableRegex();
                // With no regex stored, the empty pattern matches only an empty string, so no
                // version is disabled.
                if (regx == null) regx = "";
                WebLog.info("tbs core version:[%s], regx:[%s]", String.valueOf(getTbsCoreVersion(context)), regx);
                // matches() needs the whole version string to match, e.g. "4[0-9]{4}" disables
                // 43903 but not 143903. A malformed pattern throws inside this SDK callback.
                Pattern pattern = Pattern.compile(regx);
                if (pattern.matcher(String.valueOf(getTbsCoreVersion(context))).matches()) {
                    forceWebType(context, MTWebConst.WebType.SYSTEM);
                    WebLog.warn("Server disable current core version !");
                    return;
                }
            }

            @Override
            public void onViewInitFinished(boolean success) {
                WebLog.info("x5 view init result : " + success);
                if (listener != null) {
                    listener.onStateChanged(success);
                }
            }
        });
        // Posted right after X5 init is started, not after it finishes, so a message from an
        // earlier crash is reported early.
        WebRuntime.getExecutor().post(new Runnable() {
            @Override
            public void run() {
                reportCrash();
            }
        });
    }

    /**
     * Returns "" when core info cannot be loaded or has no core_packagename, and never returns
     * null.
     */
    protected static String getCorePackageName(Context context) {
        Properties p = TbsCoreUtils.loadCoreInfo(context);
        if (p == null || p.isEmpty()) {
            return "";
        } else {
            return p.getProperty("core_packagename", "");
        }
    }

    /**
     * Logs the version of a TBS core shared from another app, but only when the core's package
     * differs from this app's.
     */
    private static void logOfficialPackage(Context context) {
        Properties p = TbsCoreUtils.loadCoreInfo(context);
        if (p == null || p.isEmpty()) {
            return;
        }
        String corePkg = p.getProperty("core_packagename", "");
        String curPkg = context.getPackageName();
        if (!curPkg.equals(corePkg)) {
            int coreVer = TbsShareManager.getSharedTbsCoreVersion(context, corePkg);
            WebLog.info("official package name : %s , core version : %d ", corePkg, coreVer);
        }
    }

    private static void reportCrash() {
        PolicyStore store = WebRuntime.getPolicyStore();
        String error = store.getCrashMessage();
        // The message is cleared only after a reporter has taken it; with no reporter it stays
        // stored for a later initTbsCore.
        if (!TextUtils.isEmpty(error) && crashReporter != null) {
            crashReporter.handle(TbsCrashHandler.CRASH_KEY, error);
            store.clearCrashMessage();
        }
    }

    private static void fetchPolicyAsync(final Context context, final StateListener listener) {
        // Off the main thread the fetch runs inline; on it, the fetch is posted to the WebRuntime
        // executor because fetchPolicy blocks on network I/O.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            fetchPolicy(context, listener);
        } else {
            WebRuntime.getExecutor().post(new Runnable() {
                @Override
                public void run() {
                    fetchPolicy(context, listener);
                }
            });
        }
    }

    // work on sub-thread
    protected static boolean fetchPolicy(final Context context, final StateListener listener) {
        // The system property youyan.webview.policy.url overrides the built-in endpoint.
        String host = System.getProperty("youyan.webview.policy.url", "https://strategy.example/webview/strategy");
        String pkg = context.getPackageName();
        SimpleHttpClient requester = SimpleHttpClient.create();
        // Parameters sent: package name, app versionCode, this SDK's version and the Android API
        // level.
        HttpRequest request = new HttpRequest.Builder(host)
                .addParam("app", pkg)
                .addParam("app_version", getAppVersionCode(context))
                .addParam("sdk_version", getSdkVersion())
                .addParam("android_version", String.valueOf(Build.VERSION.SDK_INT))
                .build();
        WebLog.info("Policy url: %s", request.getUrl());
        try {
            String response = requester.execute(request);
            // Only 200 is accepted; any other code, including other 2xx, is treated as a failure.
            if (requester.getResponseCode() != 200) {
                String error = "Response code is not Ok! " + String.valueOf(requester.getResponseCode());
                throw new Exception(error);
            }

            if (!TextUtils.isEmpty(response)) {
                WebLog.info("response : %s ", response);
                // Keys are read and stored in order, so a missing or mistyped later key throws
                // after earlier settings are already saved.
                JSONObject data = NBSJSONObjectInstrumentation.init(response).getJSONObject("Data");
                String app = data.getString("App");
                // The App field must equal this package name, ignoring case; on a mismatch nothing
                // is stored.
                if (!pkg.equalsIgnoreCase(app)) {
                    String error = "Server return wrong app policy! " + app + " != " + pkg;
                    throw new Exception(error);
                }
                PolicyStore store = WebRuntime.getPolicyStore();
                store.setReportRatio((float) data.getDouble("ReportRatio"));
                // Ttl is read as an int and widened to long.
                store.setTtl((long) data.getInt("Ttl"));
                // Upper-cased so the valueOf in initWithCachedType sees an enum-style name.
                store.setCoreType(data.getString("Core").toUpperCase());
                store.setTbsVersion(data.getString("TBSVersion"));
                // Applies the new core type straight away, on this worker thread.
                initWithCachedType(context, listener);
                WebLog.log("get policy success.");
                return true;
            }
            throw new Exception("Response is empty or null!");
        } catch (Throwable e) {
            WebLog.log(e);
        }

        return false;
    }

    private static void syncWebType(Context context) {
        PolicyStore store = WebRuntime.getPolicyStore();
        // Switches only when not forced and when the stored type differs, ignoring case, from the
        // current one.
        if (!forced) {
            String s = store.getCoreType();
            if (!WebCoreManager.getWebType().name().toUpperCase().equalsIgnoreCase(s)) {
                switchWebType(context, MTWebConst.WebType.valueOf(s), null);
            }
        }
    }

    protected static String getAppVersionCode(Context context) {
        // Stays -1 when the package manager cannot find this package.
        String appVersion = "-1";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            appVersion = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appVersion;
    }

    public static MTWebConst.WebType getWebType() {
        return webType;
    }

    public static String getSdkVersion() {
        // Sent as sdk_version in the policy request.
        return "1.0.04";
    }

    /**
     * The TBS SDK's version number. Any failure yields the literal string "null".
     */
    public static String getTbsSdkVersion(Context c) {
        String result = "null";
        try {
            result = String.valueOf(WebView.getTbsSDKVersion(c));
        } catch (Throwable e) {
        }
        return result;
    }

    public static int getTbsCoreVersion(Context c) {
        // Used both to compare with the recorded crash version and, as a decimal string, against
        // the disable regex.
        return WebView.getTbsCoreVersion(c);
    }

    /**
     * Install finish reports (true, 100). Every progress tick reports (false, tick value); the tick
     * value is also logged.
     */
    static class TbsInstallListener implements TbsListener {
        private StateListener listener;

        public TbsInstallListener(StateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDownloadFinish(int i) {
            // Only logs and does not notify the listener.
            WebLog.log("tbs download finish.");
        }

        @Override
        public void onInstallFinish(int i) {
            WebLog.log("tbs install finish. You can restart now.");
            if (listener != null) {
                listener.onStateChanged(true, 100);
            }
        }

        @Override
        public void onDownloadProgress(int i) {
            WebLog.info("download progress : %d ", i);
            if (listener != null) {
                listener.onStateChanged(false, i);
            }
        }
    }

    /**
     * Sends TBS SDK log output into WebLog: e goes to WebLog.error and every other level to
     * WebLog.info. Every level except i also calls the TbsLogClient base method.
     */
    static class TbsLogRedirector extends TbsLogClient {
        public TbsLogRedirector(Context context) {
            super(context);
        }

        @Override
        public void i(String s, String s1) {
            // Unlike the other levels, this one does not call super, so TbsLogClient's own
            // handling of info lines is skipped.
            WebLog.info("tbs_i: %s %s",s,s1);
        }

        @Override
        public void e(String s, String s1) {
            super.e(s, s1);
            WebLog.error("tbs_e: %s %s",s,s1);
        }

        @Override
        public void w(String s, String s1) {
            super.w(s, s1);
            WebLog.info("tbs_w: %s %s",s,s1);
        }

        @Override
        public void d(String s, String s1) {
            super.d(s, s1);
            WebLog.info("tbs_d: %s %s",s,s1);
        }

        @Override
        public void v(String s, String s1) {
            super.v(s, s1);
            WebLog.info("tbs_v: %s %s",s,s1);
        }
    }
}
