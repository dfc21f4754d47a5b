/*
 * Controls the push kit as a whole. initSync writes the app's options, supported channels and
 * version data to InnerConfig, restarts the stored channel with forcible set, and then asks
 * PushHelper for a channel. Switching a channel turns the old one off, saves the new one, loads it
 * into the proxy and turns it on. Turning on also registers a time-tick receiver, and turning off
 * unregisters it. A single eagerly created instance holds the context set by the switch methods.
 */
package com.renvozo.pushkit;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.renvozo.pushkit.sdk.InitOptions;
import com.renvozo.pushkit.sdk.MeituPush;
import com.renvozo.pushkit.sdk.info.PushChannel;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import org.json.JSONArray;

import unnamed.LogFacade;

/**
 * 【主要SDK流程控制类】
 *
 */
public class MeituPushControl implements PushStrategy {
    /**
     * The private constructor keeps this the only instance.
     */
    private static MeituPushControl instance = new MeituPushControl();
    /**
     * The same receiver object is registered for minute ticks on every turn-on and unregistered on
     * every turn-off.
     */
    TimeTickReceiver mBroadcastReceiver = new TimeTickReceiver();
    /**
     * Stays null until a switchPushChannel variant runs, and the tick receiver is skipped while it
     * is null. The two-argument switch sets it even when no switch follows.
     */
    private Context mContext;
    private PushChannelProxy mPushChannelProxy = new PushChannelProxy();

    public static MeituPushControl instance() {
        return instance;
    }

    private MeituPushControl() {
    }

    private void loadPushChannel(PushChannel pushChannel) {
        mPushChannelProxy.loadPushChannel(pushChannel);
    }

    /**
     * 【在Application关键位置进行初始化】
     *
     * @param application    Application
     * @param strOpts        配置信息
     * @param isDebuggable   开关调试日志
     * @param supportChannel 支持哪些推送渠道
     */
    public void initSync(final Context application, InitOptions strOpts, boolean isDebuggable,
                         PushChannel[] supportChannel) {

        try {
            String appId = PushHelper.getPushKitAppId(application);
            LogFacade.debug("init appId = " + appId);
            // Without a PushKit app id nothing is set up or stored.
            if (TextUtils.isEmpty(appId)) {
                LogFacade.debug(" PushkitAppId is null");
            } else if (application != null) {

                MeituPush.initConfigContext(application);
                LogFacade.debug(" application = " + application + " isDebuggable " + isDebuggable);
                // The debug flag picks the default server in getBaseUrl, so a change marks the
                // token for rebinding. The comparison has to come before setDebuggable overwrites
                // the stored value.
                if (isDebuggable != InnerConfig.config().isDebuggable()) {
                    InnerConfig.config().setRebindFlag(true);
                }
                InnerConfig.config().setDebuggable(isDebuggable);
                InnerConfig.config().setMtAppId(appId);

                if (strOpts != null) {
                    // This can only turn logging on; a false option keeps whatever setDebuggable
                    // just chose.
                    if (strOpts.getShowLog()) {//应该考虑一下作用范围
                        LogFacade.setEnabled(true);
                    }
                    // Empty options are skipped here, and the setters also skip unchanged values,
                    // so the rebind flag rises only on a real change.
                    if (!TextUtils.isEmpty(strOpts.getFlavor())) {
                        InnerConfig.config().setFlavor(strOpts.getFlavor());
                    }
                    if (!TextUtils.isEmpty(strOpts.getCountry())) {
                        InnerConfig.config().setCountry(strOpts.getCountry());
                    }
                    if (!TextUtils.isEmpty(strOpts.getUid())) {
                        InnerConfig.config().setUid(strOpts.getUid());
                    }
                    if (!TextUtils.isEmpty(strOpts.getAppLang())) {
                        InnerConfig.config().setAppLang(strOpts.getAppLang());
                    }
                }
                JSONArray jsonArray = new JSONArray();
                // Ids are written in the given order, so channels with ids 1 and 2 become the text
                // [1,2]. A null array throws here and ends in the catch below.
                for (PushChannel pushChannel : supportChannel) {
                    jsonArray.put(pushChannel.getPushChannelId());
                }
                String supportChannelStr = NBSJSONArrayInstrumentation.toString((jsonArray));
                InnerConfig.config().setChannelArray(supportChannelStr);

                LogFacade.debug("Client Channel Array " + supportChannelStr);

                // A new app or OS version also raises the rebind flag through these setters.
                InnerConfig.config().setVersion(PushHelper.getVersionName(application));
                InnerConfig.config().setOsVersion(PushHelper.getOSVersion());

                //1.获取推送渠道，这里的推送渠道可以是之前存储了，也可以是获取到（国内，国外），也可以是之前存储的
                PushChannel initPushChannel = InnerConfig.config().getPushChannel();

                //这里启动推送，并不需要考虑绑定，因为绑定的操作在InnerReceiver里面，当然需要包括push channel 的切换，也是通过内部的receiver人进行处理
                switchPushChannel(application, initPushChannel, true);

                // Runs after the stored channel has been restarted. On a first run the stored
                // channel is NONE, which switchPushChannel skips, so push stays off until a
                // channel is chosen.
                PushHelper.requestPushChannel(application);
            }
        } catch (Exception e) {
            // Settings written before a failure stay stored.
            LogFacade.debug(" MeituPush init failed");
            e.printStackTrace();
        }
    }

    public void switchPushChannel(final Context application,
                                  PushChannel pushChannel) {
        // Records the context before delegating with forcible false, even when the switch then
        // turns out to be unnecessary.
        mContext = application;//这里注册全网络时间广播
        switchPushChannel(application, pushChannel, false);
    }

    /**
     * 切换push渠道
     *
     * @param application
     * @param forcible    强制Push
     */
    public void switchPushChannel(final Context application,
                                  PushChannel pushChannel, boolean forcible) {

        LogFacade.debug(" cur Channel " + InnerConfig.config().getPushChannel() + " toChannel " + pushChannel + " forcible " + forcible);

        // NONE is never turned on, and the stored channel is left as it was.
        if (pushChannel == PushChannel.NONE) {
            LogFacade.debug(" No PushChannel ");
            return;
        }
        // Channels are compared by id. With the same channel, forcible false leaves it running,
        // and forcible true restarts it, as initSync does at startup.
        boolean isSameChannel = (InnerConfig.config().getPushChannel().getPushChannelId() == pushChannel.getPushChannelId());
        if (isSameChannel) {
            //相同渠道,不切换
            LogFacade.debug(" Same push channel, No Need to Switch");
            if (!forcible) {
                return;
            }
        } else {
            //不同渠道,切换
            LogFacade.debug(" different push channel, start to Switch");
        }
        // The proxy is turned off while it still holds the old channel, and the new channel is
        // saved and loaded before being turned on. Any exception stops the remaining steps.
        try {
            mContext = application;//这里注册全网络时间广播
            //关闭旧的
            turnOffPush(application);
            //存储配置
            InnerConfig.config().setPushChannel(pushChannel);
            //加载对应的PUSH
            loadPushChannel(pushChannel);
            //打开新的
            turnOnPush(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void turnOnPush(Context application) {
        try {
            if (mPushChannelProxy != null) {
                mPushChannelProxy.turnOnPush(application);
            }
            if (mContext != null) {
                IntentFilter mFilter = new IntentFilter();
                mFilter.addAction(Intent.ACTION_TIME_TICK);
                // Because a switch always turns off first, the earlier registration is removed
                // before this one is added.
                mContext.registerReceiver(mBroadcastReceiver, mFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void turnOffPush(Context application) {
        try {
            if (mPushChannelProxy != null) {
                mPushChannelProxy.turnOffPush(application);
            }
            if (mContext != null) {
                // On the first switch nothing is registered yet, so this throws
                // IllegalArgumentException. The catch below absorbs it after the proxy has already
                // been turned off.
                mContext.unregisterReceiver(mBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
