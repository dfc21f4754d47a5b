/*
 * Base receiver that decodes a push intent and hands it to one of four abstract callbacks an app
 * implements. onReceive reads the result code under KEY_ACTION. Token results pass the KEY_TOKEN
 * string to onReceiveToken or onUpdatedToken. Push results deserialize a PushInfo, read the
 * clicked flag and the current channel from InnerConfig, and call onClickedPush or onPush. Unknown
 * codes are ignored.
 */
package com.renvozo.pushkit.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvozo.pushkit.InnerConfig;
import com.renvozo.pushkit.PushConstants;
import com.renvozo.pushkit.sdk.info.PushChannel;
import com.renvozo.pushkit.sdk.info.PushInfo;

import unnamed.LogFacade;

public abstract class MeituPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        // A missing KEY_ACTION reads as 0, which matches no case, so such an intent is ignored.
        switch (extras.getInt(PushConstants.KEY_ACTION)) {
            case PushConstants.RESULT_GET_TOKEN:
                // TOKEN 获取结果
                onReceiveToken(context, extras.getString(PushConstants.KEY_TOKEN));
                break;
            case PushConstants.RESULT_GET_UPDATED_TOKEN:
                onUpdatedToken(context, extras.getString(PushConstants.KEY_TOKEN));
                break;
            case PushConstants.RESULT_GET_PUSH_INFO:
                // Precondition: a Serializable PushInfo must be stored under KEY_PUSH_INFO, since
                // the log line calls toString on it.
                PushInfo pushInfo = (PushInfo) extras.getSerializable(PushConstants.KEY_PUSH_INFO);
                // A missing flag reads as false, so the intent is handled as a plain push.
                boolean clicked = extras.getBoolean(PushConstants.KEY_CLICKED);
                // The channel comes from stored config at dispatch time, not from the intent.
                PushChannel channel = InnerConfig.config().getPushChannel();
                LogFacade.debug(" channel " + channel + " clicked=" + clicked + "  pushInfo=" + pushInfo.toString());

                if (clicked) {
                    onClickedPush(context, pushInfo, channel);
                } else {
                    onPush(context, pushInfo, channel);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 获取到 token
     *
     * @param context
     * @param token
     */
    public abstract void onReceiveToken(Context context, String token);

    /**
     * token 刷新回调
     *
     * @param context
     * @param token
     */
    public abstract void onUpdatedToken(Context context, String token);

    /**
     * 普通 push 给 App 配送的消息, 详见 {@link com.renvozo.pushkit.sdk.info.PushInfo}
     *
     * @param context
     * @param pushInfo
     * @param pushChannel
     */
    public abstract void onPush(Context context, PushInfo pushInfo, PushChannel pushChannel);

    /**
     * 点击了 push 即通知被点击 Push 后给 App 配送的消息
     *
     * @param context
     * @param pushInfo
     * @param pushChannel
     */
    public abstract void onClickedPush(Context context, PushInfo pushInfo, PushChannel pushChannel);

}
