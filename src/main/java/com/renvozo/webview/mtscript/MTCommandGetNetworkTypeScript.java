/*
 * Reports the current connection type to the page. The result is "0" when there is no connection
 * or the transport is not Wi-Fi or mobile, "wifi" for Wi-Fi, and "2g", "3g" or "4g" for mobile. An
 * unmapped mobile subtype falls back to its raw name. It runs synchronously in execute and needs
 * no parameters.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.Utils;

public class MTCommandGetNetworkTypeScript extends MTScript {
    public static final String MT_SCRIPT = "getNetwork";

    public MTCommandGetNetworkTypeScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    public boolean isNeedProcessInterval() {
        return false;
    }

    public boolean execute() {
        String jsString = getJSStringOfNetType(getHandlerCode(), getNetWorkType());
        if (!TextUtils.isEmpty(jsString)) {
            doJsPostMessage(jsString);
        }
        return true;
    }

    public String getNetWorkType() {
        String networkType;
        // Assumes the activity is still attached, since getActivity() is dereferenced directly.
        ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        // No active network, or one that is not connected, reports "0".
        if (networkInfo == null || !networkInfo.isConnected()) {
            networkType = "0";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            networkType = "wifi";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Starting from the subtype name lets the default case keep that name when the subtype
            // number is not mapped.
            networkType = networkInfo.getSubtypeName();
            Utils.d("MTScript", "Network getSubtypeName : " + networkType);
            // Subtype numbers map to generations: GPRS, EDGE, CDMA, 1xRTT and iDEN give "2g";
            // UMTS, EVDO, HSPA variants and eHRPD give "3g"; LTE gives "4g".
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkType = "2g";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    networkType = "3g";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkType = "4g";
                    break;
                default:
                    // For an unmapped subtype number, the names TD-SCDMA, WCDMA and CDMA2000 (in
                    // any case) still give "3g". Any other name, for example "NR", is returned as
                    // is.
                    if (networkType.equalsIgnoreCase("TD-SCDMA") || networkType.equalsIgnoreCase("WCDMA") || networkType.equalsIgnoreCase("CDMA2000")) {
                        networkType = "3g";
                        break;
                    }
            }
            Utils.d("MTScript", "Network getSubtype : " + Integer.valueOf(networkInfo.getSubtype()).toString());
        } else {
            networkType = "0";
        }
        Utils.d("MTScript", "Network Type : " + networkType);
        return networkType;
    }

    private String getJSStringOfNetType(String handler, String type) {
        // For handler 5 and type "wifi", this gives
        // "javascript:MTJs.postMessage({handler:5,result:{platform:'android',type:'wifi'}});". An
        // empty type, such as a blank subtype name, becomes "0".
        return "javascript:MTJs.postMessage({handler:" + handler + ",result:{platform:'android',type:'" + (TextUtils.isEmpty(type) ? "0" : type) + "'}});";
    }
}
