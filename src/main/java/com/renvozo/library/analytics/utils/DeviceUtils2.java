package com.renvozo.library.analytics.utils;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 获取设备相关信息的工具类
 */
public class DeviceUtils2 {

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


        // Height comes first, so a portrait screen gives e.g. "1920x1080". The order flips when
        // the display rotates.
        return metrics.heightPixels + "x" + metrics.widthPixels;
    }


    /**
     * Returns the IMEI when it can be read. Otherwise it returns the deviceId passed in: on
     * missing READ_PHONE_STATE, a null IMEI, or any exception.
     */
    public static String getDeviceId2(Context context, String deviceId) {
        try {
            if (!PermissionUtils.hasPermission(context,
                    Manifest.permission.READ_PHONE_STATE)) {
                return deviceId;
            }
            //imei(手机唯一识别码) 需要此权限 android.permission.READ_PHONE_STATE
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (imei != null) {
                deviceId = imei;
            }
        } catch (Exception e) {
        }

        return deviceId;
    }


}
