/*
 * Shared constants for the push module: intent actions, extra keys, the result codes telling a
 * receiver which payload an intent carries, the class-name prefix for channel classes, and the
 * debug and release server base URLs.
 */
package com.renvozo.pushkit;

public class PushConstants {
    public static final int PUSH_SDK_COMMAND = 1;

    public static final String SDK_VERSION = "1.3.2";
    public static final String META_DATA_MT_APP_ID = "MT_APPID";

    /**
     * Stored under KEY_ACTION; MeituPushReceiver switches on these to pick its callback.
     */
    public static final int RESULT_GET_PUSH_INFO = 10000;
    public static final int RESULT_GET_TOKEN = 10001;
    public static final int RESULT_GET_UPDATED_TOKEN = 10002;

    public static final String ACTION_PUSH = "com.renvozo.pushkit.action";

    public static final String KEY_PAYLOAD = "key_payload";
    public static final String KEY_ACTION = "key_action";

    /**
     * PushChannelProxy appends a channel id to this to form the class name it loads.
     */
    public static final String PUSH_CHANNEL_CLASSPATH_PREFIX = "com.renvozo.library.pushkit.PushChannel";

    /********* action 类型************/

    public static final String ACTION_DISPATCH = "com.renvozo.pushkit.action.dispatch";
    public static final String KEY_PUSH_INFO = "key_push_info";
    public static final String KEY_CLICKED = "key_clicked";


    /***********token 类型**********/
    public static final String KEY_TOKEN = "key_token";

    public static final String DEBUG_URL_BASE = "http://prepush.vendor.example/";
    public static final String RELEASE_URL_BASE = "https://push.vendor.example/";
}
