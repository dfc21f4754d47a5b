package com.renvozo.library.analytics.utils;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Wi-Fi and locale values of the device; each returns the given default when it can't be read.
 */
public class DeviceUtils3 {

    /**
     * The Wi-Fi interface's MAC address (needs ACCESS_WIFI_STATE).
     */
    public static String getWifiAddress(Context context, String defaultValue) {
        if (!PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            return defaultValue;
        }
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm != null ? wm.getConnectionInfo() : null;
            String mac = info != null ? info.getMacAddress() : null;
            if (!TextUtils.isEmpty(mac) && !"02:00:00:00:00:00".equals(mac)) {
                return mac;
            }
        } catch (Exception e) {
            DebugLog.logError("DeviceUtils3", "No Wi-Fi address: " + e.getMessage());
        }
        return defaultValue;
    }

    /**
     * The current locale, e.g. "zh_TW".
     */
    public static String getLocale(Context context, String defaultValue) {
        Locale locale = currentLocale(context);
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
                country = tm.getSimCountryIso();
                if (TextUtils.isEmpty(country)) {
                    country = tm.getNetworkCountryIso();
                }
            }
        } catch (Exception e) {
            country = null;
        }
        if (TextUtils.isEmpty(country)) {
            Locale locale = currentLocale(context);
            country = locale != null ? locale.getCountry() : null;
        }
        return TextUtils.isEmpty(country) ? defaultValue : country.toUpperCase(Locale.US);
    }

    private static Locale currentLocale(Context context) {
        try {
            return context.getResources().getConfiguration().locale;
        } catch (Exception e) {
            return Locale.getDefault();
        }
    }
}
