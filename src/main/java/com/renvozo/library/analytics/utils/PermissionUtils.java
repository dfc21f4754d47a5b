/*
 * Answers yes/no questions about this app's permissions, process and network, and reads device
 * values that need no phone permission: the device id, primary ABI, user agent and carrier name.
 * hasPermission is the gate that isWifiConnected uses before touching ConnectivityManager.
 * getDeviceId prefers ANDROID_ID and otherwise falls back to an id kept through SpUtils, so once
 * generated it stays the same across calls and launches. Several methods catch exceptions and
 * return false or a default rather than throwing, but isMainProcess needs a non-null context.
 */
package com.renvozo.library.analytics.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;
import java.util.UUID;

/**
 * Permission and process checks, and the device values that need no phone permission.
 */
public class PermissionUtils {

    /**
     * True when this app holds the permission.
     */
    public static boolean hasPermission(Context context, String permission) {
        // A null context or permission counts as not granted instead of throwing.
        if (context == null || permission == null) {
            return false;
        }
        try {
            // Outside an incoming binder call this checks this app's own grant; inside one it also
            // passes when the calling process holds the permission.
            return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when this process is the app's main one, named as the package.
     */
    public static boolean isMainProcess(Context context) {
        // The name is found by matching this process's pid in the running-process list.
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        processName = info.processName;
                        break;
                    }
                }
            }
        }
        // On API 28 and later Application.getProcessName() fills in when the list had no match;
        // below that a missing name stays null, equals(null) is false, and the process is treated
        // as not the main one.
        if (processName == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = android.app.Application.getProcessName();
        }
        return context.getPackageName().equals(processName);
    }

    /**
     * The device's ANDROID_ID; where there is none, an id made once and kept in the SDK's
     * preferences. Never null.
     */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // A failed read is logged and then handled like an empty ANDROID_ID.
            DebugLog.logError("PermissionUtils", "No ANDROID_ID: " + e.getMessage());
        }
        if (TextUtils.isEmpty(id)) {
            // The fallback id is stored in the preferences file "analytics_sdk_common_data" under
            // "device_id", so the first generated value is what every later call returns.
            id = SpUtils.getString(context, "analytics_sdk_common_data", "device_id", null);
            if (TextUtils.isEmpty(id)) {
                // A random UUID with its dashes removed, 32 hex characters; putString writes it
                // with apply, and the id is returned straight away.
                id = UUID.randomUUID().toString().replace("-", "");
                SpUtils.putString(context, "analytics_sdk_common_data", "device_id", id);
            }
        }
        return id;
    }

    /**
     * The first ABI the device supports, e.g. "arm64-v8a".
     */
    public static String getCpuArch() {
        // SUPPORTED_ABIS is ordered by preference, so index 0 is the primary ABI; when it is
        // missing or empty, os.arch is used, and "" when that is absent too.
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis != null && abis.length > 0 && !TextUtils.isEmpty(abis[0])) {
            return abis[0];
        }
        String arch = System.getProperty("os.arch");
        return arch != null ? arch : "";
    }

    public static boolean isWifiConnected(Context context) {
        if (!hasPermission(context, android.Manifest.permission.ACCESS_NETWORK_STATE)) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            // Only an active network that is connected and of TYPE_WIFI counts; a mobile or
            // disconnected network gives false.
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The runtime's HTTP user agent, or null.
     */
    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }

    /**
     * The name of the mobile network operator, or defaultValue when there is none.
     */
    public static String getCarrier(Context context, String defaultValue) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // An empty name, as when no network is registered, and any error both lead to
            // defaultValue.
            String name = tm != null ? tm.getNetworkOperatorName() : null;
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        } catch (Exception e) {
            DebugLog.logError("PermissionUtils", "No carrier: " + e.getMessage());
        }
        return defaultValue;
    }
}
