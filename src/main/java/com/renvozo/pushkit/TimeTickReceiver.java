/*
 * Runs periodic push maintenance from repeated broadcasts, counting calls to decide when work is
 * due. Every CHECK_INTERVAL calls it starts a thread for PushHelper's token and channel checks.
 * Every CHECK2_INTERVAL calls it runs asyncCheck, which compares the last times stored in
 * InnerConfig against randomized intervals to force a token rebind or poll the push channel. Both
 * paths need a network connection. The counters are instance fields, so counting only carries
 * across calls to the same receiver instance.
 */
package com.renvozo.pushkit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Random;

import unnamed.LogFacade;

public class TimeTickReceiver extends BroadcastReceiver {

    // checkNeedBindToken/checkPushChannelSpecified 每 CHECK_INTERVAL 次触发
    private static final int INITIAL_VALUE = 1;
    /**
     * Counted in onReceive calls. Starting from 1, the first check runs on the third call (1→2,
     * 2→3, then 3 triggers) and again on every third call after the reset; the second check runs
     * every 30th call.
     */
    private static final int CHECK_INTERVAL = 3;
    private static final int CHECK2_INTERVAL = 30;

    // 定时强制绑定 CID. 7~8h 间
    private static final int BIND_TOKEN_INTERVAL = new Random().nextInt(60 * 60) + 7 * 3600;
    //定时轮询 push_channel 接口. 2~3h 间
    private static final int PUSH_CHANNEL_INTERVAL = new Random().nextInt(60 * 60) + 2 * 3600;

    /**
     * Start at INITIAL_VALUE and are reset to 1, not 0, after each run, so every interval takes
     * the same number of calls.
     */
    private volatile long checkCount = INITIAL_VALUE;
    private volatile long check2Count = INITIAL_VALUE;


    @Override
    public void onReceive(final Context context, Intent intent) {
        if (checkCount >= CHECK_INTERVAL) {
            // When offline, this returns before the counter is reset or incremented, so the check
            // is retried on the next call; it also skips the second counter for that call.
            if (!PushHelper.checkNetConnection(context)) {
                LogFacade.debug("TimeTickReceiver network doesn't works");
                return;
            }

            // Reset before the thread starts, so the next check waits a full interval whatever the
            // thread's outcome.
            checkCount = 1;
            // A separate thread lets onReceive return without waiting for PushHelper.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PushHelper.checkNeedBindToken(context);
                    PushHelper.checkPushChannelSpecified(context);
                }
            }).start();
        } else {
            checkCount += 1;
        }


        // Reached only when the first block did not return early.
        if (check2Count >= CHECK2_INTERVAL) {
            if (!PushHelper.checkNetConnection(context)) {
                LogFacade.debug("TimeTickReceiver network doesn't works");
                return;
            }

            check2Count = 1;
            asyncCheck(context);
        } else {
            check2Count += 1;
        }
    }


    private void asyncCheck(final Context context) {

        Thread asyncCheckThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 间隔强制绑定 CID
                long lastBindTokenTime = InnerConfig.config().getBindTokenLastTime();
                // A negative stored time means never set. It is replaced by now and saved, so the
                // first interval counts from this check rather than from the epoch.
                if (lastBindTokenTime < 0) {
                    lastBindTokenTime = System.currentTimeMillis();
                    InnerConfig.config().setBindTokenLastTime(lastBindTokenTime);
                }
                // Elapsed seconds. E.g. 27000 s passes only if BIND_TOKEN_INTERVAL, drawn once at
                // class load from 25200 to 28799, is at most 27000.
                long bindTokenDeltaTime = (System.currentTimeMillis() - lastBindTokenTime) / 1000;
                if (bindTokenDeltaTime >= BIND_TOKEN_INTERVAL) {
                    LogFacade.debug(" bindToken Polling");
                    // Rebinds only when a device token exists, and passes force = true.
                    if (!TextUtils.isEmpty(PushHelper.getDeviceToken())) {
                        PushHelper.bindToken(context, PushHelper.getDeviceToken(), true);
                    }
                }

                // 定时轮询 push_channel 接口
                long pushChannelLastTime = InnerConfig.config().getPushChannelLastTime();
                if (pushChannelLastTime < 0) {
                    pushChannelLastTime = System.currentTimeMillis();
                    InnerConfig.config().setPushChannelLastTime(pushChannelLastTime);
                }

                // Same pattern with PUSH_CHANNEL_INTERVAL (7200 to 10799 s); the request also
                // needs the polling switch stored in InnerConfig to be on.
                long pushChannelDeltaTime = (System.currentTimeMillis() - pushChannelLastTime) / 1000;
                if (pushChannelDeltaTime >= PUSH_CHANNEL_INTERVAL) {
                    boolean pushChannelPollingSwitch = InnerConfig.config().getPushChannelPollingSwitch();
                    LogFacade.debug(" push_channel Polling  switch  = " + pushChannelPollingSwitch);
                    if (pushChannelPollingSwitch) {
                        PushHelper.requestPushChannel(context);
                    }
                }
            }
        });

        asyncCheckThread.setName("TimeTickReceiver-AsyncCheck");
        asyncCheckThread.start();
    }
}
