/*
 * Reacts to system broadcasts for the kit's own upkeep. A locale change binds the current device
 * token again with the force argument set. Regained connectivity checks, on a new thread, whether
 * the token needs binding and whether a push channel is specified. Unlocking the screen is only
 * logged.
 */
package com.renvozo.pushkit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import unnamed.LogFacade;

/**
 * 【这部分的广播用来解决sdk内部的逻辑，和外界的回调无关】
 * 这里操作需要放到异步线程
 *
 */
public class InnerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null) {
            LogFacade.debug("  InnerReceiver intent is null");
            return;
        }
        String action = intent.getAction();
        // A null action would throw here, because a switch on a String calls hashCode on it.
        switch (action) {
            case Intent.ACTION_USER_PRESENT:
                //用户摆脱锁屏
                LogFacade.debug("USER_PRESENT  applicationContext=" + context.getApplicationContext());
                break;
            case Intent.ACTION_LOCALE_CHANGED:
                //监听系统Language变化，如果发生变化的话，强制绑定token
                LogFacade.debug("LOCALE_CHANGED");
                // Runs on the receiver's own thread, unlike the connectivity case below.
                PushHelper.bindToken(context, PushHelper.getDeviceToken(), true);
                break;
            case ConnectivityManager.CONNECTIVITY_ACTION:
                //监听网络变化，如果网络畅通，则绑定token
                LogFacade.debug("CONNECTIVITY_ACTION");
                final boolean networkStatus = PushHelper.checkNetConnection(context);
                if (networkStatus) {
                    // onReceive normally runs on the main thread, so the two checks run on a plain
                    // new thread. The receiver returns at once and nothing waits for them. With no
                    // connection, nothing is started.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            PushHelper.checkNeedBindToken(context);
                            PushHelper.checkPushChannelSpecified(context);
                        }
                    }).start();

                }
                break;
            default:
                break;
        }
    }
}
