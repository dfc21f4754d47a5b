/*
 * Handles callbacks from the push SDK: token callbacks are only logged and clicks are ignored.
 * Each incoming push with a non-empty uri is classified by SchemeJumperUtils. A supported uri that
 * is also a notification uri is shown as a notification, and any other supported uri goes to
 * PushNotificationHelper.handleUnreadPush. Pushes with an empty or unsupported uri are dropped.
 */
package com.renvozo.youyan.common.receiver;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.pushkit.sdk.MeituPushReceiver;
import com.renvozo.pushkit.sdk.info.PushChannel;
import com.renvozo.pushkit.sdk.info.PushInfo;
import com.renvozo.youyan.common.scheme.SchemeJumperUtils;

import unnamed.PushNotificationHelper;

public class PushReceiver extends MeituPushReceiver {
    public static final String TAG = PushReceiver.class.getSimpleName();

    @Override
    public void onReceiveToken(Context context, String token) {
        Debug.d(TAG, "onReceiveCID : " + token);
    }

    @Override
    public void onUpdatedToken(Context context, String token) {
        Debug.d(TAG, "onUpdatedCID : " + token);
    }

    @Override
    public void onClickedPush(Context context, PushInfo pushInfo, PushChannel pc) {
    }

    /**
     * 支持的uri：需要通知的显示通知，其余直接处理
     */
    @Override
    public void onPush(Context context, PushInfo pushInfo, PushChannel pc) {
        Debug.d(TAG, "onPush : " + pushInfo.toString());
        if (!TextUtils.isEmpty(pushInfo.uri)) {
            Uri uri = Uri.parse(pushInfo.uri);
            boolean isSupport = SchemeJumperUtils.isSupportedUri(uri);
            if (isSupport) {
                boolean isNotificationUri = SchemeJumperUtils.isNotificationUri(uri);
                if (isNotificationUri) {
                    // The notification id is Math.random() times 1000, truncated to an int in the
                    // range 0 to 999; for example, 0.4271 gives 427.
                    PushNotificationHelper.showNotification(context, (int) (Math.random() * 1000), pushInfo);
                } else {
                    PushNotificationHelper.handleUnreadPush(pushInfo);
                }
            }
        }
    }
}
