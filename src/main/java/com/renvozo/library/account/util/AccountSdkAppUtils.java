/*
 * Static helpers that read device, SIM, network and package details for the account SDK. Most of
 * them turn a failure into a default value instead of throwing: the caller's default, "", null or
 * 0. Device id, SIM serial and version code are kept in public static fields after a successful
 * read, so later calls skip the system services. These fields are shared by every caller in the
 * process. Telephony reads check READ_PHONE_STATE first and return their default when it is not
 * granted, and AccountSdkHttpUtils gathers most of these values into its common request
 * parameters.
 */
package com.renvozo.library.account.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class AccountSdkAppUtils {
    /**
     * Cached across calls; a null or empty value makes the next getDeviceId call query the
     * telephony service again.
     */
    public static String mDeviceId;
    public static String mSimId;
    /**
     * -1 marks a version code not yet read; getAppVersionCode stores the real value here on its
     * first successful lookup.
     */
    public static int mVersionCode = -1;

    /**
     * Returns the cached id, else the telephony device id, else defaultResult; a denied permission
     * or any exception gives defaultResult and stores nothing.
     */
    public static String getDeviceId(Context context, String defaultResult) {
        String androidId = defaultResult;
        if (!TextUtils.isEmpty(mDeviceId)) {
            androidId = mDeviceId;
        } else {
            try {
                //readPhoneState permission check
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    androidId = defaultResult;
                    return androidId;
                }

                // The cache is written before the null test, so a null result leaves it empty and
                // falls through to defaultResult; an empty string is returned as it is, but the
                // isEmpty test above makes the next call query again.
                mDeviceId = ((TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE))
                        .getDeviceId();
                if (null != mDeviceId) {
                    return mDeviceId;
                }
            } catch (Exception ex) {
            }
        }

        return androidId;
    }


    /**
     * Same flow as getDeviceId, but reads the SIM serial number and caches it in mSimId.
     */
    public static String getSimIccid(Context context, String defaultResult) {
        String androidId = defaultResult;
        if (!TextUtils.isEmpty(mSimId)) {
            androidId = mSimId;
        } else {
            try {
                //readPhoneState permission check
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    androidId = defaultResult;
                    return androidId;
                }

                mSimId = ((TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE))
                        .getSimSerialNumber();
                if (null != mSimId) {
                    return mSimId;
                }
            } catch (Exception ex) {
            }
        }

        return androidId;
    }


    public static int getAppVersionCode(Context context) {
        // A failed lookup returns 0 without caching, so the next call asks the package manager
        // again.
        if (mVersionCode != -1) {
            return mVersionCode;
        }

        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (pi != null) {
            mVersionCode = pi.versionCode;
            return pi.versionCode;
        }

        return 0;
    }


    public static String getClientModel() {
        return Build.MODEL;
    }

    /**
     * Returns the user-visible release string, not the numeric API level.
     */
    public static String getClientSDK() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Only the codes listed in the switch map to fixed names; any other code, a denied permission,
     * a null operator or an exception gives an empty string.
     */
    public static String getSimOperatorInfo(Context context) {
        try {
            //readPhoneState permission check
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }

            final String simOperator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                    .getSimOperator();
            if (null == simOperator) {
                return "";
            }

            switch (simOperator) {
                case "46000":
                case "46002":
                    return "中国移动";
                case "46001":
                    return "中国联通";
                case "46003":
                    return "中国电信";
                default:
                    break;
            }
        } catch (Exception ex) {
            AccountSdkLog.e(ex.toString());
        }

        return "";
    }

    /**
     * 返回当前网络类型
     */
    public static String getNetWorkType(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // A missing or disconnected network, or any exception, yields an empty string.
            if (info != null && info.isConnected()) {
                String typeName = info.getTypeName();
                if (typeName.toLowerCase().contains("wifi")) { // WiFi
                    return "wifi";
                }

                // Checks run in the order 3g, net, wap on the lowercased extra info, so a value
                // containing both "3g" and "net" becomes "3g". A value matching none is returned
                // lowercased as it is, and a connection with no extra info gives "other".
                if (info.getExtraInfo() != null) { // 3g net wap
                    typeName = info.getExtraInfo().toLowerCase();
                    if (typeName.contains("3g")) {
                        typeName = "3g";
                    } else if (typeName.contains("net")) {
                        typeName = "net";
                    } else if (typeName.contains("wap")) {
                        typeName = "wap";
                    }

                    return typeName;
                }

                return "other";
            }

        } catch (Exception ex) {

        }

        return "";
    }


    public static String getAndroidId(Context context) {
        // Starts as "" so an exception from the settings lookup returns an empty string; otherwise
        // the lookup's own result is returned.
        String result = "";

        try {
            result = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

        } catch (Exception ex) {
            AccountSdkLog.e(ex.toString());
        }
        return result;
    }


    /**
     * Reads one manifest meta-data entry and converts it with toString, so a numeric entry comes
     * back as its digits; a missing key or any exception gives null.
     */
    public static String getMetaStringValue(Context context, String key) {
        String value = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object metaValue = applicationInfo.metaData.get(key);
            if (metaValue != null) {
                value = metaValue.toString();
            }
        } catch (Exception e) {
            AccountSdkLog.e(e.toString());
        }
        return value;
    }

    /**
     * Tries WifiManager first. Only a null, empty or placeholder (02:00:00:00:00:00) result falls
     * back to reading the first line of the wlan0 address file through a shell process. Returns
     * null when both give nothing.
     */
    public static String getMacValue(Context context) {
        String mac = null;
        try {
            mac = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            AccountSdkLog.d(e.toString());
        }
        // Resetting to null makes an empty WifiManager result come back as null when the shell
        // read also yields nothing.
        if (TextUtils.isEmpty(mac) || "02:00:00:00:00:00".equals(mac)) {
            mac = null;
            Process p = null;
            LineNumberReader input = null;
            try {
                String strMacAddr = "";
                p = Runtime.getRuntime().exec(
                        "cat /sys/class/net/wlan0/address ");
                InputStreamReader ir = new InputStreamReader(p.getInputStream());
                input = new LineNumberReader(ir);
                // Stops at the first line read; with no output readLine returns null, the loop
                // ends and mac stays null.
                for (; null != strMacAddr; ) {
                    strMacAddr = input.readLine();
                    if (strMacAddr != null) {
                        mac = strMacAddr.trim();
                        break;
                    }
                }
            } catch (Exception e) {
                AccountSdkLog.d(e.toString());
            } finally {
                // Part of the finally block, so the reader is closed and the shell process
                // destroyed even when the read throws.
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        AccountSdkLog.d(e.toString());
                    }
                }
                if (p != null) {
                    p.destroy();
                }
            }
        }
        return mac;
    }

    /**
     * Uses the application from BaseApplication rather than a passed context; returns null when
     * the package is not found.
     */
    public static PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        try {
            PackageManager pm = BaseApplication.getApplication().getPackageManager();
            pi = pm.getPackageInfo(BaseApplication.getApplication().getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return pi;
    }

    /**
     * 获取APP版本号
     *
     * @return 版本串
     */
    public static String getApkVersionName() {
        PackageInfo pi = getPackageInfo();
        if (pi == null)
            return "";

        return pi.versionName;
    }

}
