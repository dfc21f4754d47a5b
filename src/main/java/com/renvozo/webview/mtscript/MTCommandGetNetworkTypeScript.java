package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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
        ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            networkType = "0";
        } else if (networkInfo.getType() == 1) {
            networkType = "wifi";
        } else if (networkInfo.getType() == 0) {
            networkType = networkInfo.getSubtypeName();
            Utils.d("MTScript", "Network getSubtypeName : " + networkType);
            switch (networkInfo.getSubtype()) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                    networkType = "2g";
                    break;
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                    networkType = "3g";
                    break;
                case 13:
                    networkType = "4g";
                    break;
                default:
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
        return "javascript:MTJs.postMessage({handler:" + handler + ",result:{platform:'android',type:'" + (TextUtils.isEmpty(type) ? "0" : type) + "'}});";
    }
}
