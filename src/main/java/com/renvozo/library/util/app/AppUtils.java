package com.renvozo.library.util.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

/**
 * Facts about this and other installed packages.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    private static PackageInfo getOwnPackageInfo() {
        Context context = BaseApplication.getApplication();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Debug.w(e);
            return null;
        }
    }

    /**
     * This app's versionCode, 0 when the package info can't be read.
     */
    public static int getApkVersionCode() {
        PackageInfo info = getOwnPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * This app's versionName, null when the package info can't be read.
     */
    public static String getApkVersionName() {
        PackageInfo info = getOwnPackageInfo();
        return info == null ? null : info.versionName;
    }

    /**
     * Whether a package of this name is installed.
     */
    public static boolean isExistApkPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            BaseApplication.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the launcher activity of the package; from the application context (as a new task)
     * when no activity is given. Returns false when the package has no launch intent or the start
     * fails.
     */
    public static boolean launchApp(Activity activity, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        Context context = activity != null ? activity : BaseApplication.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Debug.w(TAG, "no launch intent for " + packageName);
            return false;
        }
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Debug.w(e);
            return false;
        }
    }
}
