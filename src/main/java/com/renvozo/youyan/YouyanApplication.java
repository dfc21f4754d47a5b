/*
 * Application class that sets up the app's libraries when each process starts. onCreate stores the
 * instance in a static field and then, in order, sets the log level by build channel and installs
 * the crash handler, permission and toast helpers. It then loads the test config, installs the
 * default EventBus with a generated index, and configures sharing, the web view, the media codec
 * table, the account SDK and its UI, and Umeng analytics. Analytics, native init, the uploader and
 * push run only when three manifest meta-data values are all present, and push initialisation only
 * in the main process. Several switches go to test settings only when
 * TestConfigLoader.isConfigOverride and HostConfig.isPreEnvironment are both true.
 */
package com.renvozo.youyan;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.renvozo.core.NativeLibrary;
import com.renvozo.library.account.util.AccountSdk;
import com.renvozo.library.account.util.AccountUIClient;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.AnalyticsClient;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.app.AppUtils;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.library.util.ui.widgets.MTToast;
import com.renvozo.mtpermission.MTPermission;
import com.renvozo.mtuploader.MtUpload;
import com.renvozo.pushkit.sdk.InitOptions;
import com.renvozo.pushkit.sdk.MeituPush;
import com.renvozo.pushkit.sdk.info.PushChannel;
import com.renvozo.webview.core.CommonWebView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import unnamed.UserManager;
import unnamed.BuildChannel;
import unnamed.CrashHandler;
import org.greenrobot.eventbus.EventBus;
import unnamed.PushRegistrar;
import unnamed.HostConfig;
import unnamed.MediaDbHelper;
import unnamed.ShareManager;
import unnamed.SubscriberIndex;
import unnamed.TestConfigLoader;

public class YouyanApplication extends BaseApplication {
    public final String logTag = getClass().getSimpleName();
    /**
     * Null until onCreate runs; isMainProcess and other static callers depend on it.
     */
    private static Application application = null;

    public static Application getYouyanApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the other setup steps so that static helpers such as isMainProcess can reach
        // the context during them.
        application = this;
        // The default channel logs everything, and every other channel logs errors only.
        Debug.setDebugLevel(BuildChannel.isDefaultChannel() ? Debug.DebugLevel.VERBOSE : Debug.DebugLevel.ERROR);
        // The crash handler is installed before the remaining setup steps run.
        CrashHandler.getInstance().install();
        MTPermission.init(this);
        MTToast.init(getApplicationContext());

        // Loaded before the account, analytics, upload and push steps, which all read
        // isConfigOverride.
        TestConfigLoader.getInstance().loadConfig();

        // installDefaultEventBus sets what EventBus.getDefault returns and throws if a default bus
        // already exists, so it has to run once, before any getDefault call.
        EventBus.builder().addIndex(new SubscriberIndex()).installDefaultEventBus();

        // 加载分享SDK配置
        ShareManager.setXmlConfigPath("ShareSDK/ShareSDK_Release.xml", true);
        CommonWebView.setSoftId(48); //设置软件ID
        CommonWebView.initEnvironment(this);
        // The device codec table that the video editor reads (VideoEditorFactory).
        MediaDbHelper.init(this);
        // 设置账户服务API, 正式: 0/测试: 1
        AccountSdk.setApiVersion(TestConfigLoader.getInstance().isConfigOverride() && HostConfig.isPreEnvironment() ? 1 : 0);
        // 账号SDK日志开关
        AccountSdk.setLogPrint(TestConfigLoader.getInstance().isConfigOverride());
        AccountSdk.init(YouyanApplication.this, AppUtils.getApkVersionName());

        //初始化更新美图账号UI配置
        AccountUIClient accountUiClient = new AccountUIClient.Builder()
                .setTopBarBackIconResId(R.drawable.ic_top_bar_back)
                .setTopBarBackTextGone(true)
                .setTopBarBackIconMarginLeft(DeviceUtils.dip2px(10.0F))
                .build();
        AccountSdk.setAccountUiClient(accountUiClient);
        MobclickAgent.e(TestConfigLoader.getInstance().isConfigOverride());
        MobclickAgent.a(true);
        // 友盟appkey 取自 AndroidManifest 的 meta-data
        MobclickAgent.a(new MobclickAgent.a(this, getMetaDataString("UMENG_APPKEY"), BuildChannel.getChannel(),
                MobclickAgent.EScenarioType.E_UM_NORMAL, true));
            String appKey = getMetaDataString("ANA_APP_KEY");
            String rsaKey = getMetaDataString("ANA_RSA_KEY");
            String password = getMetaDataString("ANA_PASSWORD");
            // All three values are needed; if any is missing, only a warning is logged and native
            // init, the uploader and push setup are skipped too.
            if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(rsaKey) && !TextUtils.isEmpty(password)) {
                AnalyticsClient.Builder analyticsB = new AnalyticsClient.Builder();
                analyticsB.setApplication(this);
                analyticsB.setChannel(BuildChannel.getChannel());
                analyticsB.setAppKey(appKey);
                analyticsB.setRsaKey(rsaKey);
                analyticsB.setPassword(password);
                analyticsB.setVersion(1);
                analyticsB.setIsAndroidLogEnabled(TestConfigLoader.getInstance().isConfigOverride());
                analyticsB.setIsToastLogEnabled(false);
                AnalyticsAgent.init(analyticsB.build());

                NativeLibrary.ndkInit(this);
                MtUpload.setAppKey("youyan");
                // The upload test mode uses the same two switches as the account API and push.
                if (TestConfigLoader.getInstance().isConfigOverride() && HostConfig.isPreEnvironment()) {
                    MtUpload.setIsTest();
                }
                // Application.onCreate runs in every process of the app, so push is initialised
                // only in the main one.
                if (isMainProcess()) {
                    InitOptions initOptions = new InitOptions();
                    initOptions.setFlavor(BuildChannel.getChannel());
                    initOptions.setCountry("zh-TW");
                    // The uid is bound only for a signed-in user, meaning an id above 0.
                    if (UserManager.getCurrentUserId() > 0L) {
                        Debug.d(logTag, "push bind :\u3000" + UserManager.getCurrentUserId());
                        initOptions.setUid(String.valueOf(UserManager.getCurrentUserId()));
                    }
                    MeituPush.initAsync(this, initOptions, TestConfigLoader.getInstance().isConfigOverride() && HostConfig.isPreEnvironment(), new PushChannel[]{PushChannel.GE_TUI});
                }
                // Unlike the push init above, this check runs in every process that has the
                // analytics data.
                if (!PushRegistrar.isPushRegistered(this)) {
                    PushRegistrar.registerPush(this);
                }
            } else {
                Debug.w(logTag, "init MT AnalyticsClient has no need data.");
            }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before any class from a secondary dex file is loaded,
        // and so before onCreate.
        MultiDex.install(base);

    }

    /**
     * Returns the manifest meta-data string for key, or null when the key is absent or the package
     * info cannot be found.
     */
    private String getMetaDataString(String key) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                return appInfo.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Debug.w(e);
        }
        return null;
    }


    /**
     * Compares the current process name with the package name. A process named after the package
     * plus a :suffix gives false, while an empty name (pid not found) or any exception counts as
     * the main process.
     */
    public static boolean isMainProcess() {
        try {
            int pid = android.os.Process.myPid();
            String processName = getProcessNameForPid(getYouyanApplication(), pid);
            if (!TextUtils.isEmpty(processName)) {
                if (!getYouyanApplication().getPackageName().equalsIgnoreCase(processName)) {
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return true;
        }
    }

    /**
     * Scans the running processes linearly and returns the name of the one with a matching pid, or
     * an empty string when none matches.
     */
    public static String getProcessNameForPid(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningApps) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return "";
    }
}
