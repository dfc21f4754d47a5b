/*
 * Reports whether the device's active network is connected, and whether it is a connected Wi-Fi
 * network. Both checks share one helper that looks up the active network through
 * ConnectivityManager.
 */
package com.renvozo.library.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renvozo.library.application.BaseApplication;

/**
 * Network state from ConnectivityManager.
 */
public class NetUtils {

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // A null context falls back to the application object, so callers without a context still
        // get an answer.
        Context ctx = context != null ? context : BaseApplication.getApplication();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network gives null, and both checks treat null as not
        // connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * Whether the active network is connected.
     */
    public static boolean canNetworking(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Whether the active network is a connected Wi-Fi network.
     */
    public static boolean isWIFI(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
