package com.renvozo.library.analytics.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Phone and SIM identifiers. Each needs READ_PHONE_STATE and returns the given default without it,
 * when the value is empty, or when the system refuses it.
 */
public class TelephonyUtils {

    /**
     * The hardware serial number.
     */
    public static String getSerialNumber(Context context, String defaultValue) {
        String serial = null;
        if (PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            try {
                serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
            } catch (Exception e) {
                serial = null;
            }
        }
        return TextUtils.isEmpty(serial) || Build.UNKNOWN.equals(serial) ? defaultValue : serial;
    }

    /**
     * The IMSI of the SIM.
     */
    public static String getImsi(Context context, String defaultValue) {
        TelephonyManager tm = telephony(context);
        if (tm == null) {
            return defaultValue;
        }
        try {
            String imsi = tm.getSubscriberId();
            return TextUtils.isEmpty(imsi) ? defaultValue : imsi;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * The SIM card's serial number (ICCID), which tells the SIM in use.
     */
    public static String getSubscriberId(Context context, String defaultValue) {
        TelephonyManager tm = telephony(context);
        if (tm == null) {
            return defaultValue;
        }
        try {
            String iccid = tm.getSimSerialNumber();
            return TextUtils.isEmpty(iccid) ? defaultValue : iccid;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private static TelephonyManager telephony(Context context) {
        if (!PermissionUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
