package com.renvozo.library.util.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

/**
 * Display sizes and unit conversions from the display metrics, and device facts.
 */
public class DeviceUtils {

    private static DisplayMetrics getDisplayMetrics(Context context) {
        return (context != null ? context : BaseApplication.getApplication()).getResources().getDisplayMetrics();
    }

    public static int dip2px(float dipValue) {
        return dip2px(BaseApplication.getApplication(), dipValue);
    }

    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * getDisplayMetrics(context).density + 0.5f);
    }

    /**
     * dip to pixels without rounding.
     */
    public static float dip2fpx(float dipValue) {
        return dipValue * getDisplayMetrics(null).density;
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / getDisplayMetrics(context).density + 0.5f);
    }

    public static int getScreenWidth() {
        return getDisplayMetrics(null).widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics(null).heightPixels;
    }

    /**
     * Height of the status bar from the framework's status_bar_height dimension, 0 when the
     * platform has none.
     */
    public static int getStatusHeight(Context context) {
        Context ctx = context != null ? context : BaseApplication.getApplication();
        int resId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? ctx.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static String getDeviceMode() {
        return Build.MODEL;
    }

    public static String getDeviceVersionoRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The IMEI (or MEID), when READ_PHONE_STATE is granted and the platform hands it out;
     * otherwise null.
     */
    public static String getImeiValue() {
        Context context = BaseApplication.getApplication();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return null;
            }
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
        } catch (Exception e) {
            // Since Android 10 only privileged apps may read it.
            Debug.w(e);
            return null;
        }
    }

    /**
     * The IMEI when it can be read, else the ANDROID_ID of this app on this device.
     */
    public static String getDeviceId() {
        String imei = getImeiValue();
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        return Settings.Secure.getString(BaseApplication.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
