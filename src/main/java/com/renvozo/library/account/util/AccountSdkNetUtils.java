/*
 * Classifies the active network connection into integer status codes, with canNetworking treating
 * OK and WAP as usable. Also builds a fixed user-agent string carrying the default locale.
 */
package com.renvozo.library.account.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.Locale;

/**
 * NetUtil
 */
public class AccountSdkNetUtils {

    /**
     * Only OK is positive; every other status is a negative code.
     */
    public final static int OK = 1; //1有网络

    public final static int DISABLE = -1; //-1无网络

    public final static int FAIL = -2; //-2 失败

    public final static int NOINFO = -3;  //-3 无网络信息

    public final static int EXCEPTION = -4; //-4 检查网络时发生未知异常错误

    public final static int WAP = -5; //-5 wap 模式

    /**
     * 网络检查
     *
     * @return 网络状态码
     */
    public static int checkNetConnection(final Context context) {

        try {
            final ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);

            final NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

            // Null info gives NOINFO before the connected test. WAP needs "wap" anywhere in the
            // lowercased extra info: "cmwap" and "wap" both match.
            if (networkInfo == null) {
                //无网络
                return NOINFO;
            } else if (!networkInfo.isConnected()) {
                //无网络
                return DISABLE;
            } else if (!TextUtils.isEmpty(networkInfo.getExtraInfo()) &&
                    (networkInfo.getExtraInfo().toLowerCase().indexOf("wap") >= 0)) {
                //wap 模式
                return WAP;
            } else {
                //有网络
                return OK;
            }

        } catch (Exception e) {

            e.printStackTrace();
            // Any failure while querying the connectivity service is reported as EXCEPTION instead
            // of being thrown.
            return EXCEPTION;//-4 检查网络时发生未知异常错误
        }
    }


    public static boolean canNetworking(Context context) {
        final int checkResult = checkNetConnection(context);

        // WAP counts as connected; NOINFO, DISABLE, FAIL and EXCEPTION do not.
        return checkResult == OK || checkResult == WAP;
    }

    /**
     * App name, 100 and "version" are literals, not package values. With a default locale of zh_CN
     * the result is "APP_NAME/100(androidversion)/lang:zh_CN", and a locale without a country
     * gives only the language, as in "lang:en".
     */
    public static String getCustomUAInfo() {
        String appname = "APP_NAME";
        String appCode = "version";
        String sUserAgent = appname + "/" + 100
                + "(android" + appCode;

        sUserAgent += ")";

        String lanauage = "";
        Locale aLocale = Locale.getDefault();
        if (aLocale != null) {
            lanauage = aLocale.getLanguage();

            String country = aLocale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                lanauage += "_" + country;
            }
        }

        sUserAgent += "/" + "lang:" + lanauage;
        return sUserAgent;
    }
}
