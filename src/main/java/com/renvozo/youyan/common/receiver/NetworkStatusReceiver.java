/*
 * On each broadcast it receives, reads the type name of the active network from
 * ConnectivityManager. It stores that name in the default preferences under KEY_NETWORK_TYPE and
 * posts it on the default EventBus as an EventNetworkTypeChange, so other modules can read the
 * latest value or react to the change.
 */
package com.renvozo.youyan.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.youyan.YouyanApplication;
import com.renvozo.youyan.common.eventbus.EventNetworkTypeChange;

import org.greenrobot.eventbus.EventBus;
import unnamed.SharedPrefUtils;

public class NetworkStatusReceiver extends BroadcastReceiver {
    public static final String TAG = NetworkStatusReceiver.class.getSimpleName();
    /**
     * Preference key for the latest network type name; an empty value means there was no active
     * network.
     */
    public static final String KEY_NETWORK_TYPE = "network_type";

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        String type;
        // With no active network, for example when offline, the type is an empty string rather
        // than null, so both the preference and the event always carry a string.
        if (networkInfo == null) {
            type = "";
        } else {
            type = networkInfo.getTypeName();
        }

        Debug.d(TAG, "network_type : " + type);

        // The application context is used here rather than the receiver's context.
        SharedPrefUtils.putDefaultPref(YouyanApplication.getYouyanApplication(), KEY_NETWORK_TYPE, type);
        // 抛出事件，通知各模块网络状态发生改变
        EventNetworkTypeChange eventNetworkTypeChange = new EventNetworkTypeChange();
        eventNetworkTypeChange.setType(type);
        EventBus.getDefault().post(eventNetworkTypeChange);
    }
}
