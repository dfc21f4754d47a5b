/*
 * Gets an upload token for one file path and delivers it to a TokenListener. A token cached
 * earlier through putToken under the file key is used first, and reading it deletes it. Otherwise
 * a signed request goes to the policy endpoint asynchronously. A success body is parsed as a JSON
 * list of MtTokenBean, and an error body is read as err_code and err_msg. Each outcome is posted
 * to the main looper, and appkey and isTest are static state that must be set before getToken.
 */
package com.renvozo.mtuploader;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.renvozo.grace.http.HttpClient;
import com.renvozo.grace.http.HttpRequest;
import com.renvozo.grace.http.callback.TextResponseCallback;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.io.SharedPreferencesUtils;
import com.renvozo.mtuploader.bean.MtTokenBean;
import com.renvozo.secret.SigEntity;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MtTokenUtil {
    //生成签名时使用的appId
    private static final String APP_ID = "APP_ID_PLACEHOLDER";
    /**
     * token请求url
     */
    // Settings (youyan.upload.token.url, youyan.upload.token.test.url) point these at another server.
    private static final String OFFICAL_TOKEN_URL = System.getProperty("youyan.upload.token.url", "https://strategy.upload.example/upload/policy");
    /**
     * Used in place of the official URL only after setIsTest(true).
     */
    private static final String TEST_TOKEN_URL = System.getProperty("youyan.upload.token.test.url", "http://203.0.113.10:8083/upload/policy");
    /**
     * SharedPreferences表名
     */
    private static final String TABLE_NAME = "tokenSp";
    /**
     *  客户端向服务器申请token时的appkey。
     */
    private static String appkey;
    /**
     * 是否是测试模式，若是测试模式会使用测试接口申请token。
     */
    private static boolean isTest = false;

    /**
     * Codes passed to TokenListener: -1 means success and 0 means the request threw. Any other
     * value is the server's err_code, or 2 when a body can't be parsed or a success body holds no
     * token.
     */
    protected static final int CODE_SUCCESS = -1;
    private static final int CODE_TIMEOUT = 0;
    private static Gson gson = new Gson();
    /**
     * Lets Gson build a List<MtTokenBean> from the success body, which is expected to be a JSON
     * array rather than an object.
     */
    private static Type listType = new TypeToken<List<MtTokenBean>>(){}.getType();

    /**
     * Read by every later getToken call, both inside the signature and as the app URL parameter.
     */
    public static void setAppkey(String key) {
        MtTokenUtil.appkey = key;
    }

    /**
     * 是否是测试环境，则测试环境会使用测试接口申请token
     *
     * @param isTest 是否是测试环境
     */
    public static void setIsTest(boolean isTest) {
        MtTokenUtil.isTest = isTest;
    }

    public static void getToken(String accessToken, final String file, final TokenListener tokenListener) {

        // Reading the cache removes the entry, so a token stored by putToken serves exactly one
        // request.
        String local = getToken(file);
        if(!TextUtils.isEmpty(local)){//本地cache有token
            Debug.d("get cache token successful");
            mainThreadCallback(tokenListener, CODE_SUCCESS, null
                    , gson.fromJson(local, MtTokenBean.class));
            return;
        }

        // The signature covers appkey, the file type, count "1" and the access token, and the same
        // values are sent below as URL parameters and the Access-Token header.
        SigEntity sigEntity = SigEntity.generatorSig("upload/policy", new String[]{appkey, getFileTokenType(file), "1", accessToken}, APP_ID);

        HttpRequest httpRequest = new HttpRequest();
        if (isTest) {
            httpRequest.url(TEST_TOKEN_URL);
        } else {
            httpRequest.url(OFFICAL_TOKEN_URL);
        }
        httpRequest.addUrlParam("app", appkey);
        httpRequest.addUrlParam("type", getFileTokenType(file));
        httpRequest.addUrlParam("count", "1");
        httpRequest.addHeader("Access-Token", accessToken);
        httpRequest.addUrlParam("sig", sigEntity.sig);
        httpRequest.addUrlParam("sigTime", sigEntity.sigTime);
        httpRequest.addUrlParam("sigVersion", sigEntity.sigVersion);
        // Whatever thread HttpClient calls back on, each branch re-posts its result to the main
        // looper through mainThreadCallback.
        HttpClient.getInstance().requestAsync(httpRequest, new TextResponseCallback() {
            @Override
            public void onException(HttpRequest request, Exception e) {
                // Any request exception, not only a timeout, is reported as CODE_TIMEOUT (0) with
                // no message and no bean.
                mainThreadCallback(tokenListener, CODE_TIMEOUT, null, null);
            }

            @Override
            public void onResponse(int statusCode, Map<String, List<String>> headers, String responseBody) {
                //成功返回的格式和错误的不一样。需要根据格式判断结果
                if (isResultSuccess(responseBody)) {
                    Debug.d("get new token successful");
                    List<MtTokenBean> list;
                    try {
                        list = gson.fromJson(responseBody, listType);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                        list = null;
                    }
                    // Gson returning null or "[]" both end as code 2, the same as a parse error.
                    if (list == null || list.isEmpty()) {
                        mainThreadCallback(tokenListener, 2, "token response format is not correct", null);
                        return;
                    }
                    // Only the first bean is handed on, since count was sent as "1".
                    MtTokenBean tokenBean = list.get(0);
                    mainThreadCallback(tokenListener, CODE_SUCCESS, null, tokenBean);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        // If either err_code or err_msg is missing, a JSONException is thrown,
                        // which turns the result into code 2.
                        int resultCode = jsonObject.getInt("err_code");
                        String errorMsg = jsonObject.getString("err_msg");
                        mainThreadCallback(tokenListener, resultCode, errorMsg, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mainThreadCallback(tokenListener, 2, "token response format is not correct", null);
                    }
                }
            }
        });
    }

    /**
     * Compares only the lower-cased ending, with no dot check, so "clip.MP4" and even "abcmp4"
     * give "video", "song.mp3" gives "audio", and anything else, such as "a.png", gives "photo".
     */
    public static String getFileTokenType(String filePath) {
        filePath = filePath.toLowerCase();
        if (filePath.endsWith("mp4") || filePath.endsWith("mov") || filePath.endsWith("3gp")) {
            return "video";
        } else if (filePath.endsWith("mp3")) {
            return "audio";
        } else {
            return "photo";
        }
    }

    /**
     * Returns false only when the body parses as a JSON object holding err_code, so arrays, empty
     * text and garbage all count as success and are then judged by the Gson parse.
     */
    private static boolean isResultSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            return !jsonObject.has("err_code");
        } catch (JSONException e) {
            e.printStackTrace();
            return true;
        }
    }

    private static void mainThreadCallback(final TokenListener tokenListener, final int code,
                                           final String errorMsg, final MtTokenBean response) {
        // Posts even when already on the main thread, so a cache hit still reaches the listener
        // only after getToken has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                tokenListener.onResult(code, errorMsg, response);
            }
        });
    }

    /**
     * Returns null for an empty key or a missing entry, and removes any entry it returns, so a
     * second call with the same key yields null.
     */
    public static String getToken(String key) {
        String token = null;
        if(!TextUtils.isEmpty(key)){
            token = getSharedPreferences().getString(key, null);
            if(!TextUtils.isEmpty(token)){
                getSharedPreferences().edit().remove(key).apply();
            }
        }
        return token;
    }

    static void putToken(String key, MtTokenBean value) {
        // Stores the bean as Gson JSON, which the cache branch of getToken parses back into an
        // MtTokenBean.
        putToken(key, gson.toJson(value));
    }

    private static void putToken(String key, String value) {
        // An empty key or value is silently ignored.
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return;
        getSharedPreferences().edit().putString(key, value).apply();
    }

    private static SharedPreferences getSharedPreferences(){
        return SharedPreferencesUtils.getSharedPreferences(TABLE_NAME);
    }

    public interface TokenListener{
        void onResult(int resultCode, String errorMsg, MtTokenBean tokenBean);
    }

}
