package com.renvozo.pushkit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.renvozo.pushkit.sdk.info.PushChannel;
import com.renvozo.pushkit.sdk.info.PushInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import unnamed.LogFacade;

/**
 * The push kit's work behind MeituPush and its receivers: the app's push id and facts, the push
 * server's requests (channel choice, token and uid binding, arrival and click reports, each a form
 * POST to InnerConfig's base url answering JSON with code 0 on success), payload parsing and the
 * broadcasts to the app's MeituPushReceiver. Requests run one at a time on their own thread, so any
 * caller (receivers on the main thread included) returns at once.
 */
public class PushHelper {

    private static final int TIMEOUT_MS = 10000;

    private static final ExecutorService REQUESTS = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "PushKit-Request");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** The last token a channel handed over, bound or not yet. */
    private static volatile String deviceToken;

    /** The manifest's meta-data MT_APPID (a number or a string), or null when missing. */
    public static String getPushKitAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(PushConstants.META_DATA_MT_APP_ID) != null) {
                return String.valueOf(info.metaData.get(PushConstants.META_DATA_MT_APP_ID));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceToken() {
        return TextUtils.isEmpty(deviceToken) ? InnerConfig.config().getToken() : deviceToken;
    }

    public static boolean checkNetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Asks the server which of the app's channels to use; a different answer switches channel. The
     * answer also sets whether TimeTickReceiver polls this again.
     */
    public static void requestPushChannel(final Context context) {
        final Context appContext = context.getApplicationContext();
        REQUESTS.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = baseParams(appContext);
                params.put("channels", InnerConfig.config().getChannelArray());
                JSONObject result = post("push/channel.json", params);
                if (result == null) {
                    return;
                }
                InnerConfig.config().setPushChannelLastTime(System.currentTimeMillis());
                InnerConfig.config().setPushChannelPollingSwitch(result.optInt("polling", 0) == 1);
                PushChannel channel = PushChannel.getPushChannel(result.optInt("channel", 0));
                LogFacade.debug("server push channel " + channel);
                if (channel != PushChannel.NONE && channel != InnerConfig.config().getPushChannel()) {
                    MeituPushControl.instance().switchPushChannel(appContext, channel);
                }
            }
        });
    }

    /** Binds the token again when a setting it carries changed (uid, language...) or it never bound. */
    public static void checkNeedBindToken(Context context) {
        InnerConfig.config().setLang(Locale.getDefault().toString());
        String token = getDeviceToken();
        if (!TextUtils.isEmpty(token) && (InnerConfig.config().isRebindFlag()
                || InnerConfig.config().getBindTokenSuccessLastTime() < 0)) {
            bindToken(context, token, true);
        }
    }

    /** Asks for the server's channel when it has never answered. */
    public static void checkPushChannelSpecified(Context context) {
        if (InnerConfig.config().getPushChannelLastTime() < 0) {
            requestPushChannel(context);
        }
    }

    public static void bindToken(Context context, String token) {
        bindToken(context, token, false);
    }

    /**
     * Binds the channel's token to this device, app and uid on the server. Without force a token
     * already bound with unchanged settings is not sent again. On success the app's receiver gets
     * the token (RESULT_GET_TOKEN the first time, RESULT_GET_UPDATED_TOKEN when it changed).
     */
    public static void bindToken(Context context, final String token, boolean force) {
        if (TextUtils.isEmpty(token)) {
            LogFacade.debug("bindToken: token is empty");
            return;
        }
        deviceToken = token;
        final Context appContext = context.getApplicationContext();
        final String oldToken = InnerConfig.config().getToken();
        if (!force && token.equals(oldToken) && !InnerConfig.config().isRebindFlag()
                && InnerConfig.config().getBindTokenSuccessLastTime() > 0) {
            LogFacade.debug("bindToken: already bound");
            return;
        }
        REQUESTS.execute(new Runnable() {
            @Override
            public void run() {
                InnerConfig.config().setBindTokenLastTime(System.currentTimeMillis());
                Map<String, String> params = baseParams(appContext);
                params.put("token", token);
                params.put("channel", String.valueOf(InnerConfig.config().getPushChannel().getPushChannelId()));
                params.put("uid", InnerConfig.config().getUid());
                params.put("lang", InnerConfig.config().getLang());
                params.put("app_lang", InnerConfig.config().getAppLang());
                params.put("flavor", InnerConfig.config().getFlavor());
                if (post("token/bind.json", params) == null) {
                    return;
                }
                InnerConfig.config().setToken(token).setRebindFlag(false)
                        .setBindTokenSuccessLastTime(System.currentTimeMillis());
                Intent intent = receiverIntent(appContext, TextUtils.isEmpty(oldToken) || token.equals(oldToken)
                        ? PushConstants.RESULT_GET_TOKEN : PushConstants.RESULT_GET_UPDATED_TOKEN);
                intent.putExtra(PushConstants.KEY_TOKEN, token);
                appContext.sendBroadcast(intent);
            }
        });
    }

    /** Unbinds the current uid from this device's token on the server. */
    public static void unbindUid(Context context) {
        final Context appContext = context.getApplicationContext();
        final String uid = InnerConfig.config().getUid();
        REQUESTS.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = baseParams(appContext);
                params.put("token", getDeviceToken());
                params.put("uid", uid);
                post("token/unbind_uid.json", params);
            }
        });
    }

    /** Reports that the user opened push message pushId, delivered through channel channelId. */
    public static void requestMsgClicked(Context context, final String pushId, final String channelId) {
        final Context appContext = context.getApplicationContext();
        REQUESTS.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = baseParams(appContext);
                params.put("id", pushId);
                params.put("channel", channelId);
                params.put("token", getDeviceToken());
                post("msg/click.json", params);
            }
        });
    }

    /** Reports that push message id of task taskType reached this device. */
    public static void requestMsgReceived(Context context, final String id, final String taskType) {
        final Context appContext = context.getApplicationContext();
        REQUESTS.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = baseParams(appContext);
                params.put("id", id);
                params.put("task_type", taskType);
                params.put("token", getDeviceToken());
                post("msg/arrive.json", params);
            }
        });
    }

    /**
     * Reads a channel payload in the push kit's schema: a JSON object with the message id and at
     * least a uri or a title. Anything else gives null.
     */
    public static PushInfo parsePushInfo(Context context, String payload) {
        if (TextUtils.isEmpty(payload)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(payload);
            if (!json.has("id") || !(json.has("uri") || json.has("title"))) {
                return null;
            }
            PushInfo info = new PushInfo();
            info.id = json.optString("id");
            info.taskType = json.optString("taskType", null);
            info.title = json.optString("title", null);
            info.desc = json.optString("desc", null);
            info.uri = json.optString("uri", null);
            Object extra = json.opt("extra");
            info.extra = extra == null ? null : extra.toString();
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Hands a message to the app's MeituPushReceiver; an opened one is also reported as a click. */
    public static void push(PushInfo pushInfo, Context context, boolean clicked) {
        Intent intent = receiverIntent(context, PushConstants.RESULT_GET_PUSH_INFO);
        intent.putExtra(PushConstants.KEY_PUSH_INFO, pushInfo);
        intent.putExtra(PushConstants.KEY_CLICKED, clicked);
        context.sendBroadcast(intent);
        if (clicked && !TextUtils.isEmpty(pushInfo.id)) {
            requestMsgClicked(context, pushInfo.id,
                    String.valueOf(InnerConfig.config().getPushChannel().getPushChannelId()));
        }
    }

    private static Intent receiverIntent(Context context, int action) {
        Intent intent = new Intent(PushConstants.ACTION_PUSH);
        intent.setPackage(context.getPackageName());
        Bundle extras = new Bundle();
        extras.putInt(PushConstants.KEY_ACTION, action);
        intent.putExtras(extras);
        return intent;
    }

    private static Map<String, String> baseParams(Context context) {
        if (TextUtils.isEmpty(InnerConfig.config().getDeviceId())) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            InnerConfig.config().setDeviceId(TextUtils.isEmpty(androidId) ? "unknown" : androidId);
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("app_id", InnerConfig.config().getMtAppId());
        params.put("device_id", InnerConfig.config().getDeviceId());
        params.put("sdk_version", PushConstants.SDK_VERSION);
        params.put("version", InnerConfig.config().getVersion());
        params.put("os_version", InnerConfig.config().getOsVersion());
        params.put("country", InnerConfig.config().getCountry());
        return params;
    }

    /** POSTs the form to the push server; the answer's JSON when its code is 0, else null. */
    private static JSONObject post(String path, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(InnerConfig.config().getBaseUrl() + path).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = read(in);
            LogFacade.debug(path + " -> " + status + " " + text);
            if (status != HttpURLConnection.HTTP_OK) {
                return null;
            }
            JSONObject json = new JSONObject(text);
            return json.optInt("code", -1) == 0 ? json : null;
        } catch (IOException | JSONException e) {
            LogFacade.debug(path + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }
}
