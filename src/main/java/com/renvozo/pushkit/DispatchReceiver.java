/*
 * Handles push broadcasts whose extras carry a command code, the sending channel and a token or
 * payload, and acts only when the sender matches the channel stored in InnerConfig. Code 1000
 * binds the new token. Code 1001 parses the payload, may report arrival and hands the message to
 * PushHelper.push. Code 1002 only reports arrival. Exceptions are printed rather than propagated.
 */
package com.renvozo.pushkit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvozo.pushkit.sdk.info.PushChannel;
import com.renvozo.pushkit.sdk.info.PushInfo;

import unnamed.LogFacade;

public class DispatchReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // Bundle.getInt returns 0 for a missing key, and 0 matches no case, so such a
            // broadcast does nothing.
            int cmdType = bundle.getInt("cmd");

            LogFacade.debug("cmd = " + cmdType);

            // The sender's id is mapped to a PushChannel and compared with == against the
            // configured channel. Messages from any other channel are only logged.
            PushChannel pushChannel = PushChannel.getPushChannel(bundle.getInt("channel"));

            PushChannel targetPushChannel = InnerConfig.config().getPushChannel();

            switch (cmdType) {
                case 1000:
                    String token = bundle.getString("token");
                    LogFacade.debug("GET TOKEN " + token + " FROM " + pushChannel + "  Current PushChannel = " + targetPushChannel);

                    // A token from a channel that is not the configured one is dropped without
                    // being stored.
                    if (targetPushChannel == pushChannel) {
                        //喜欢的是哪家家的Token
                        PushHelper.bindToken(context, token);
                    }
                    break;
                case 1001:
                    String pushMsg = bundle.getString("payload");
                    LogFacade.debug(" payload=" + pushMsg);

                    LogFacade.debug("GET PAYLOAD FROM " + pushChannel + "  Current PushChannel = " + targetPushChannel);
                    if (targetPushChannel == pushChannel) {
                        //喜欢的是哪家家的payload
                        PushInfo pushInfo = PushHelper.parsePushInfo(context, pushMsg);
                        // A null result means the payload is not a PushKit message, so it is
                        // neither reported nor pushed.
                        if (pushInfo == null) {
                            LogFacade.debug("GET_PAYLOAD is not PushKit Schema");
                            return;
                        }
                        // Both flags default to false when the sender leaves them out.
                        boolean isClicked = bundle.getBoolean("clicked", false);

                        boolean isArrivalStatistics = bundle.getBoolean("arrival_statistic", false);

                        // Arrival is reported before the message is pushed. An empty id skips only
                        // the report, not the call to PushHelper.push.
                        if (isArrivalStatistics) {
                            if (!TextUtils.isEmpty(pushInfo.id)) {
                                PushHelper.requestMsgReceived(context, pushInfo.id, pushInfo.taskType);
                            } else {
                                LogFacade.debug("PushInfo Id is null");
                            }
                        }
                        PushHelper.push(pushInfo, context, isClicked);
                    }
                    break;
                case 1002:
                    //这里只做消息上报
                    pushMsg = bundle.getString("payload");
                    LogFacade.debug(" pushMsg=" + pushMsg);

                    LogFacade.debug("GET PAYLOAD FROM " + pushChannel + "  Current PushChannel = " + targetPushChannel);
                    // This uses the same channel filter as 1001, but ignores the arrival_statistic
                    // flag. A parsed message with an id is reported as received, and
                    // PushHelper.push is not called.
                    if (targetPushChannel == pushChannel) {
                        //喜欢的是哪家家的payload
                        PushInfo pushInfo = PushHelper.parsePushInfo(context, pushMsg);
                        if (pushInfo == null) {
                            LogFacade.debug("GET_PAYLOAD is not PushKit Schema");
                            return;
                        }
                        //上报设备接收
                        if (!TextUtils.isEmpty(pushInfo.id)) {
                            PushHelper.requestMsgReceived(context, pushInfo.id, pushInfo.taskType);
                        } else {
                            LogFacade.debug("PushInfo Id is null");
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            // Any exception in parsing or dispatch is printed and swallowed here, so it does not
            // leave onReceive.
            e.printStackTrace();
        }
    }
}
