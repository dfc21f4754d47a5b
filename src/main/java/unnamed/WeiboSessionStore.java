/*
 * Persists a Weibo authorization and cached user info in the file named com_weibo_sdk_android and
 * rebuilds them. saveToken writes uid, access token, refresh token and expiry, loadToken turns
 * them back into an OAuthToken, and isTokenValid asks that token whether it is usable. User info
 * is kept as raw JSON with a save time for isUserInfoExpired and parsed into WeiboUserInfo on
 * read. clear wipes the whole file, token and cache alike.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class WeiboSessionStore {

    private static final String PREFS_NAME = "com_weibo_sdk_android";

    private static final String KEY_UID = "uid";

    private static final String KEY_ACCESS_TOKEN = "access_token";

    private static final String KEY_REFRESH_TOKEN = "refresh_token";

    private static final String KEY_EXPIRES_IN = "expires_in";

    private static final String KEY_USER_INFO = "user_info";

    private static final String KEY_USER_NAME = "userName";

    private static final String KEY_USERINFO_UPDATE_TIME = "USERINFO_UPDATE_TIME";

    /**
     * 保存 Token 对象到 SharedPreferences。
     *
     * @param context 应用程序上下文环境
     * @param token   Token 对象
     * @param uid     授权用户唯一标识
     */
    public static void saveToken(Context context, OAuthToken token, String uid) {
        // A null context or token returns without writing anything, and the commit result is not
        // reported either.
        if (context == null || token == null) {
            return;
        }
        SharedPreferences pref = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_UID, uid);
        editor.putString(KEY_ACCESS_TOKEN, token.getToken());
        editor.putString(KEY_REFRESH_TOKEN, token.getRefreshToken());
        // The token's expiry time goes under the key expires_in, and loadToken reads it back into
        // setExpiresTime.
        editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
        editor.commit();
    }

    /**
     * 读取Token
     */
    public static String getAccessToken(Context context) {
        // Returns "" when absent; the token itself is logged only as empty or masked.
        SharedPreferences pre = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        SNSLog.debug("readToken: pref:" + (TextUtils.isEmpty(pre.getString(KEY_ACCESS_TOKEN, "")) ? "empty" : "***"));
        return pre.getString(KEY_ACCESS_TOKEN, "");
    }

    /**
     * 读取刷新的Token
     */
    public static String getRefreshToken(Context context) {
        SharedPreferences pre = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        SNSLog.debug("refreshToken: pref:" + (TextUtils.isEmpty(pre.getString(KEY_REFRESH_TOKEN, "")) ? "empty" : "***"));
        return pre.getString(KEY_REFRESH_TOKEN, "");
    }

    /**
     * 从 SharedPreferences 读取 Token 信息。
     *
     * @param context 应用程序上下文环境
     *
     * @return 返回 Token 对象
     */
    public static OAuthToken loadToken(Context context) {
        // For a non-null context this never returns null: missing values come back as "", "" and
        // 0. Unlike the other methods here, it opens the file through Context.getSharedPreferences
        // directly, not through SnsPreferences.
        if (context == null)
            return null;
        OAuthToken token = new OAuthToken();
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
        token.setRefreshToken(pref.getString(KEY_REFRESH_TOKEN, ""));
        token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
        return token;
    }

    /**
     * 清空 SharedPreferences 中保存的全部信息。
     *
     * @param context 应用程序上下文环境
     */
    public static void clear(Context context) {
        // A null context is ignored; otherwise every key is removed, including uid, user name and
        // cached user info.
        if (context == null)
            return;
        SharedPreferences pref = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 判断当前 Token 是否有效。
     *
     * @param context 应用程序上下文环境
     * @return true：Token 有效， false：Token 无效
     */
    public static boolean isTokenValid(Context context) {
        // Returns false for a null context; otherwise the answer comes from isSessionValid on the
        // loaded token, including when nothing was stored.
        if (context == null)
            return false;
        OAuthToken token = loadToken(context);
        return token.isSessionValid();
    }

    public static void saveUserName(Context context, String name) {
        SharedPreferences pref = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_USER_NAME, name);
        editor.commit();
    }

    public static String getUserName(Context context) {
        SharedPreferences pref = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        return pref.getString(KEY_USER_NAME, "");
    }

    public static WeiboUserInfo getUserInfo(Context context) {
        SharedPreferences pref = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        String json = pref.getString(KEY_USER_INFO, null);
        WeiboUserInfo userInfo = parseUserInfo(json);
        return userInfo;
    }

    /**
     * Stores the raw JSON unparsed and stamps the current time in milliseconds in the same commit;
     * isUserInfoExpired measures age from that stamp.
     */
    public static boolean saveUserInfo(Context context, String json) {
        SharedPreferences pref = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_USER_INFO, json);
        editor.putLong(KEY_USERINFO_UPDATE_TIME, System.currentTimeMillis());
        boolean result = editor.commit();
        return result;
    }

    /**
     * Returns "" until saveToken has stored a uid.
     */
    public static String getUid(Context context) {
        SharedPreferences pref = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        return pref.getString(KEY_UID, "");
    }

    /**
     * A stored update time in the future is reset to now and counts as expired.
     */
    public static boolean isUserInfoExpired(Context context, long expireIn) {
        boolean expired = true;
        SharedPreferences pref = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        // With no stamp, the default 0 makes the age the whole epoch time, so it counts as
        // expired. expireIn is in seconds: expireIn 600 with a stamp 300000 ms old gives 300000 <=
        // 600000, still fresh.
        long lastUpdateTime = pref.getLong(KEY_USERINFO_UPDATE_TIME, 0);
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastUpdateTime < 0) {
            pref.edit().putLong(KEY_USERINFO_UPDATE_TIME, System.currentTimeMillis()).commit();
        } else {
            if (currentTime - lastUpdateTime <= expireIn * 1000) {
                expired = false;
            }
        }
        return expired;
    }

    /**
     * Reads every field with optString or optInt, so missing keys give defaults instead of
     * failing, and only JSON that cannot be parsed at all returns null. Gender is mapped to a
     * code: "m" becomes "1", and anything else, including "f", empty or missing, becomes "2".
     */
    public static WeiboUserInfo parseUserInfo(String json) {
        if (TextUtils.isEmpty(json)) return null;
        WeiboUserInfo userInfo = null;
        try {
            userInfo = new WeiboUserInfo();
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
            userInfo.screenName = jsonObject.optString(WeiboUserInfo.KEY_SCREEN_NAME);
            String genderFlag = jsonObject.optString(WeiboUserInfo.KEY_GENDER);
            userInfo.gender = genderFlag.equals("m") ? "1" : "2";
            userInfo.profileImageUrl = jsonObject.optString(WeiboUserInfo.KEY_PROFILE_IMAGE_URL);
            userInfo.profileUrl = jsonObject.optString(WeiboUserInfo.KEY_PROFILE_URL);
            userInfo.json = json;

            {
                // -1 marks a missing or non-numeric province or city and becomes ""; any other
                // number becomes its decimal text, so province 11 gives "11".
                int province = jsonObject.optInt(WeiboUserInfo.KEY_PROVINCE, -1);
                if (province == -1) {
                    userInfo.province = "";
                } else {
                    userInfo.province = province + "";
                }
                int city = jsonObject.optInt(WeiboUserInfo.KEY_CITY, -1);
                if (city == -1) {
                    userInfo.city = "";
                } else {
                    userInfo.city = city + "";
                }
                SNSLog.debug("weibo province:" + userInfo.province + " city:" + userInfo.city);
            }
        } catch (Exception e) {
            SNSLog.error(e.toString());
            userInfo = null;
        }
        return userInfo;
    }
}
