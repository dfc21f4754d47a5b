/*
 * Wraps FCM as a PushStrategy. Turning it on binds the FCM token saved in InnerConfig through
 * PushHelper, and turning it off only logs.
 */
package com.renvozo.pushkit;

import android.app.Application;
import android.content.Context;

import unnamed.LogFacade;

/**
 * 【sdk实现】【套壳策略】，FCM推送套壳
 *
 */
 class FCMPushStrategy implements PushStrategy {

    private Context mContext;

    public FCMPushStrategy(Context context) {
        if (context == null) {
            throw new RuntimeException("context should not be null");
        }
        // Keeps the application context, so the strategy holds no Activity or other short-lived
        // context.
        if (!(context instanceof Application)) {
            mContext = context.getApplicationContext();
        } else {
            mContext = context;
        }
    }

    @Override
    public void turnOnPush(Context application) {
        LogFacade.debug("FCMPush On");
        final String mToken = InnerConfig.config().getFCMToken();

        LogFacade.debug("fcmToken  =" + mToken);
        if (mContext == null) {
            LogFacade.debug("Context is null");
        } else {
            // Uses the stored context rather than the argument. It passes false as the third
            // argument, where the locale-change path passes true. An empty token is bound as it
            // is, because getFCMToken defaults to empty.
            PushHelper.bindToken(mContext, mToken, false);
        }
    }

    @Override
    public void turnOffPush(Context application) {
        LogFacade.debug("FCMPush Off");

        if (mContext == null) {
            LogFacade.debug("Context is null");
        }
    }
}
