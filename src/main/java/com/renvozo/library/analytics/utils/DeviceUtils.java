/*
 * Reads device facts for analytics: the Wi-Fi MAC address, a locale string, an upper-case country
 * code, the screen resolution and the IMEI. Each reader falls back to a default the caller passes
 * (null for the resolution) when a permission is missing, a system service is absent or a call
 * throws. getLocale and getCountry share currentLocale, which uses the JVM default locale if the
 * resource configuration can't be read.
 */
package com.renvozo.library.analytics.utils;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Locale;

/**
 * 获取设备相关信息的工具类
 * <p>
 * Wi-Fi and locale values of the device each return the given default when they can't be read.
 */
public class DeviceUtils {

    /**
     * The Wi-Fi interface's MAC address (needs ACCESS_WIFI_STATE).
     */
    public static String getWifiAddress(Context context, String defaultValue) {
        // The permission is checked before the Wi-Fi service is touched, so without it the default
        // comes back at once.
        if (!PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            return defaultValue;
        }
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm != null ? wm.getConnectionInfo() : null;
            String mac = info != null ? info.getMacAddress() : null;
            // This fixed address is handled like an empty one, so the default is returned instead
            // of it.
            if (!TextUtils.isEmpty(mac) && !"02:00:00:00:00:00".equals(mac)) {
                return mac;
            }
        } catch (Exception e) {
            DebugLog.logError("DeviceUtils", "No Wi-Fi address: " + e.getMessage());
        }
        return defaultValue;
    }

    /**
     * The current locale, e.g. "zh_TW".
     */
    public static String getLocale(Context context, String defaultValue) {
        Locale locale = currentLocale(context);
        // An empty locale string, as well as a null locale, gives the default.
        return locale != null && !TextUtils.isEmpty(locale.toString()) ? locale.toString() : defaultValue;
    }

    /**
     * The country of the SIM, else the network's, else the locale's (ISO code, upper case).
     */
    public static String getCountry(Context context, String defaultValue) {
        String country = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // The SIM's country is preferred, and the network's is used only when the SIM
                // gives none.
                country = tm.getSimCountryIso();
                if (TextUtils.isEmpty(country)) {
                    country = tm.getNetworkCountryIso();
                }
            }
        } catch (Exception e) {
            // A throw drops any value read so far, so the locale's country is used next.
            country = null;
        }
        if (TextUtils.isEmpty(country)) {
            Locale locale = currentLocale(context);
            country = locale != null ? locale.getCountry() : null;
        }
        // Upper-casing with Locale.US keeps the result the same on any device locale, e.g. "tw"
        // becomes "TW".
        return TextUtils.isEmpty(country) ? defaultValue : country.toUpperCase(Locale.US);
    }

    private static Locale currentLocale(Context context) {
        try {
            return context.getResources().getConfiguration().locale;
        } catch (Exception e) {
            return Locale.getDefault();
        }
    }

    /**
     * 获取屏幕分辨率（高x宽），获取不到时返回null
     *
     * @return 如 1920x1080
     */
    public static String getScreenResolution(Context context) {
        if (context == null) {
            return null;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return null;
        }
        Display display = wm.getDefaultDisplay();
        if (display == null) {
            return null;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);


        // Height comes first, so a portrait 1080-wide, 1920-tall screen gives "1920x1080".
        return metrics.heightPixels + "x" + metrics.widthPixels;
    }


    public static String getImei(Context context, String deviceId) {
        try {
            if (!PermissionUtils.hasPermission(context,
                    Manifest.permission.READ_PHONE_STATE)) {
                // The deviceId passed in is the fallback: it comes back on a missing permission or
                // any exception.
                return deviceId;
            }
            //imei(手机唯一识别码) 需要此权限 android.permission.READ_PHONE_STATE
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            // An empty but non-null id from the system still replaces the one passed in.
            if (imei != null) {
                deviceId = imei;
            }
        } catch (Exception e) {
        }

        return deviceId;
    }
}
