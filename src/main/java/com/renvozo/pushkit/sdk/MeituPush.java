/*
 * Static public entry point of the push SDK, handing each call to MeituPushControl, PushHelper or
 * InnerConfig. initAsync runs MeituPushControl.initSync on a named background thread and returns
 * at once, so calls made right after it can run before initialization finishes. The bind and set
 * methods store the new uid, language or country in InnerConfig, then run PushHelper's
 * token-rebind check on the caller's thread. The getters read values back from InnerConfig.
 */
package com.renvozo.pushkit.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.pushkit.InnerConfig;
import com.renvozo.pushkit.MeituPushControl;
import com.renvozo.pushkit.PushHelper;
import com.renvozo.pushkit.sdk.info.PushChannel;

import unnamed.MStore;

public class MeituPush {

    /**
     * 异步初始化 push
     *
     * @param appContext
     * @param isDebug
     * @param channels   初始化多个 push_channel
     */
    public static void initAsync(final Context appContext, boolean isDebug, PushChannel[] channels) {
        // Passes null options, so only isDebug and channels reach initSync.
        initAsync(appContext, null, isDebug, channels);
    }

    /**
     * 异步初始化 push
     *
     * @param appContext
     * @param options    添加启动参数，目前为 channel/诊断日志开关/uid/applang/country
     * @param isDebug
     * @param channels   初始化多个 push_channel
     */
    public static void initAsync(final Context appContext, final InitOptions options, final boolean isDebug, final PushChannel[] channels) {
        // Each call starts a new thread, so calling initAsync twice runs initSync twice, possibly
        // at the same time.
        Thread asyncInitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                MeituPushControl.instance().initSync(appContext, options, isDebug, channels);
            }
        });
        asyncInitThread.setName("PushKit-Init");
        asyncInitThread.start();
    }

    /**
     * 初始化 config 需要的 context
     *
     * @param context
     */
    public static void initConfigContext(Context context) {
        // Hands the context to MStore; nothing else is set up here.
        MStore.init(context);
    }

    /**
     * 保存 uid 并检查是否需要重新绑定 token
     *
     * @param uid
     */
    public static void bindUid(Context context, String uid) {
        // Saved first, then the rebind check runs synchronously on the caller's thread.
        InnerConfig.config().setUid(uid);
        PushHelper.checkNeedBindToken(context);
    }

    /**
     * 保存 applang 并检查是否需要重新绑定 token
     *
     * @param applang
     */
    public static void setAppLang(Context context, String applang) {
        InnerConfig.config().setAppLang(applang);
        PushHelper.checkNeedBindToken(context);
    }

    /**
     * 保存 country 并检查是否需要重新绑定 token
     *
     * @param country
     */
    public static void bindCountry(Context context, String country) {
        InnerConfig.config().setCountry(country);
        PushHelper.checkNeedBindToken(context);
    }

    /**
     * 切换 push provider 来初始化 sdk
     *
     * @param context
     * @param pushChannel
     */
    public static void switchPushChannel(final Context context, PushChannel pushChannel) {
        // Delegates directly; the switch is done by MeituPushControl on the caller's thread.
        MeituPushControl.instance().switchPushChannel(context, pushChannel);
    }

    public static boolean debuggable() {
        return InnerConfig.config().isDebuggable();
    }

    public static String getUid() {
        return InnerConfig.config().getUid();
    }

    public static PushChannel getPushChannel() {
        return InnerConfig.config().getPushChannel();
    }

    /**
     * Returns the stored token under the name CID.
     */
    public static String getCID() {
        return InnerConfig.config().getToken();
    }

    /**
     * 开启 Push 消息服务
     *
     * @param context
     */
    public static void turnOnPush(Context context) {
        // Delegates to MeituPushControl, which holds the active channel.
        MeituPushControl.instance().turnOnPush(context);
    }

    public static void turnOffPush(Context context) {
        MeituPushControl.instance().turnOffPush(context);
    }

    public static void unbindUid(Context context) {
        // Skipped when no uid is stored (null or empty), so an unbind request follows only after a
        // uid was set.
        if (!TextUtils.isEmpty(getUid())) {
            PushHelper.unbindUid(context);
        }
    }

    public static void bindToken(Context context, String token, boolean force) {
        // force is passed through unchanged; TimeTickReceiver passes true for its periodic rebind.
        PushHelper.bindToken(context, token, force);
    }

    public static void requestMsgClick(Context context, String pushId, String channelId) {
        // Delegates with the pushId and channelId unchanged.
        PushHelper.requestMsgClicked(context, pushId, channelId);
    }

}
