/*
 * Sends SDK diagnostics to logcat under the fixed tag "MTAnalyticsSDK", to a Toast, or to a file
 * on external storage. Methods taking an AnalyticsConfig do nothing when it is null or its
 * matching flag is off, and they prefix the app key. logError(tag, message) and logWarning always
 * write.
 */
package com.renvozo.library.analytics.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.renvozo.library.analytics.config.AnalyticsConfig;

/**
 * Debug模式
 */
public class DebugLog {

    /**
     * 显示Toast
     */
    public static void showToast(final AnalyticsConfig config, final String message) {
        // TextUtils.isEmpty treats both null and "" as empty, so no blank Toast is shown.
        if (config == null || !config.isToastLogEnabled() ||
                TextUtils.isEmpty(message)) {
            return;
        }
        // get to main thread
        new Handler(Looper.getMainLooper()) //加入主线程  执行显示Toast的动作
                .post(new Runnable() {
                    @Override
                    public void run() {
                        // Toast runs from a Runnable posted to the main looper, so showToast may
                        // be called from any thread.
                        Toast.makeText(config.getContext(), message,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 打印错误日志
     */
    public static void logError(AnalyticsConfig config, String tag, String message) {
        if (config == null || !config.isAndroidLogEnabled()) {
            return;
        }
        // Produces lines like "[APP_KEY: k][tag]message" with no spaces between the bracketed
        // parts.
        Log.e("MTAnalyticsSDK", "[APP_KEY: " + config.getAppKey() + "]" +
                "[" + tag + "]" + message);
    }

    /**
     * 打印错误日志
     */
    public static void logError(String tag, String message) {
        Log.e("MTAnalyticsSDK", "[" + tag + "]" + message);
    }

    /**
     * 暂存本地
     */
    public static void saveToFile(AnalyticsConfig config, String message) {
        if (config == null || !config.isLocalLogEnabled()) {
            return;
        }
        message = "[APP_KEY: " + config.getAppKey() + "]" + message;
        // Each call opens the file in append mode, writes one entry and closes it, so no handle
        // stays open between calls. When storage is not mounted, FileLogger writes nothing.
        FileLogger fileLogger = new FileLogger(Environment.
                getExternalStorageDirectory() + "/", "统计SDK本地日志.log");
        fileLogger.writeLine(message);
        fileLogger.close();
    }

    /**
     * 打印调试日志
     */
    public static void logDebug(AnalyticsConfig config, String tag, String message) {
        if (config == null || !config.isAndroidLogEnabled()) {
            return;
        }
        Log.d("MTAnalyticsSDK", "[APP_KEY: " + config.getAppKey() + "]" +
                "[" + tag + "]" + message);
    }


    /**
     * 打印警告日志
     */
    public static void logWarning(String tag, String message) {
        Log.w("MTAnalyticsSDK", "[" + tag + "]" + message);
    }
}
