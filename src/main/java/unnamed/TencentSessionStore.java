/*
 * Persists a Tencent login and the data cached around it in one preferences file, and rebuilds
 * objects from it. saveToken writes token, open id and expiry, and restoreSession reads them back
 * into a Tencent object. User info, Weibo-style user info and album lists are stored as raw JSON
 * with a save timestamp, which the matching expiry checks compare against a lifetime in seconds,
 * and parse methods turn the strings into TencentUserInfo, WeiboUserProfile or TencentAlbumInfo
 * lists. All methods share the file named by PREFS_NAME, so clear, and saveToken with clear set,
 * wipe every cached entry, not only the token.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TencentSessionStore {

    private static final String PREFS_NAME = "com_tencent_sdk_android";

    private static final String KEY_TOKEN = "TOKEN";

    private static final String KEY_OPENID = "OPENID";

    private static final String KEY_EXPIRES_TIME = "EXPIRESTIME";

    private static final String KEY_USER_INFO = "USERINFO";

    private static final String KEY_USER_INFO_UPDATE_TIME = "USERINFO_UPDATE_TIME";

    private static final String KEY_WB_USER_INFO = "WB_USERINFO";

    private static final String KEY_WB_USER_INFO_UPDATE_TIME = "WB_USERINFO_UPDATE_TIME";

    private static final String KEY_ALBUM_INFO = "ALBUMINFO";

    private static final String KEY_ALBUM_INFO_UPDATE_TIME = "ALBUMINFO_UPDATE_TIME";

    private static final String KEY_LAST_SELECT_ALBUM = "LAST_SELECT_ALBUM";

    private static final String KEY_IS_QQ_VIP = "IS_QQ_VIP";

    private static final String KEY_QQ_VIP_LEVEL = "QQ_VIP_LEVEL";

    /**
     * The stored key carries an ITEM_ prefix the constant name lacks; saved data is found by the
     * string, so keep it unchanged.
     */
    private static final String KEY_IS_QQ_YEAR_VIP = "ITEM_IS_QQ_YEAR_VIP";

    private static final String KEY_USER_NAME = "userName";

    /**
     * Returns true at once when the Tencent object already holds a valid session; otherwise it
     * loads token, expiry and open id from the file into that object and returns whatever validity
     * the object then reports. With nothing stored, the values passed are "", "0" and "".
     */
    public static boolean restoreSession(Context context, Tencent tencent) {
        boolean hasRestored = false;
        if (!tencent.isSessionValid()) {
            String accessToken = TencentSessionStore.getAccessToken(context);
            String expiresTime = TencentSessionStore.getExpiresTime(context);
            tencent.setAccessToken(accessToken, expiresTime);
            tencent.setOpenId(TencentSessionStore.getOpenId(context));
            SNSLog.info("tencent.isSessionValid():" + tencent.isSessionValid());
            hasRestored = tencent.isSessionValid();
        } else {
            hasRestored = true;
        }
        return hasRestored;
    }

    /**
     * Writes token, open id and expiry in one commit and returns that commit's result. With clear
     * true the whole file is wiped first in its own commit, so VIP flags, cached JSON and user
     * name are lost too, and if the second commit fails the file stays empty. The token is logged
     * only as empty or masked; open id and expiry are logged as given.
     */
    public static boolean saveToken(Context context, String token, long expiresTime, String openId, boolean clear) {
        SNSLog.info(KEY_TOKEN + (TextUtils.isEmpty(token) ? "empty" : "***"));
        SNSLog.info(KEY_EXPIRES_TIME + expiresTime);
        SNSLog.info(KEY_OPENID + openId);
        if (clear) {
            clear(context);
        }
        SharedPreferences pref = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        SNSLog.debug("keepAccessToken: pref:" + (TextUtils.isEmpty(token) ? "empty" : "***"));
        editor.putString(KEY_TOKEN, token);
        editor.putString(KEY_OPENID, openId);
        editor.putLong(KEY_EXPIRES_TIME, expiresTime);
        return editor.commit();
    }

    /**
     * Removes every key in the file, token and cached data alike; the commit result is discarded.
     */
    public static void clear(Context context) {
        SharedPreferences pref = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 读取Token
     */
    public static String getAccessToken(Context context) {
        // Returns "" when no token was stored; the file is read twice, once for the masked log
        // line and once for the result.
        SharedPreferences pre = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        SNSLog.debug("readToken: pref:" + (TextUtils.isEmpty(pre.getString(KEY_TOKEN, "")) ? "empty" : "***"));
        return pre.getString(KEY_TOKEN, "");
    }

    public static String getOpenId(Context context) {
        SharedPreferences pre = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        return pre.getString(KEY_OPENID, "");
    }

    /**
     * Expiry is stored as a long but returned as its decimal text, "0" when missing, and
     * restoreSession passes that text on to setAccessToken.
     */
    public static String getExpiresTime(Context context) {
        SharedPreferences pre = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        return pre.getLong(KEY_EXPIRES_TIME, 0) + "";
    }

    /**
     * Writes the three VIP values together in one commit and returns its result; the readers below
     * default to false, 0 and false when nothing was saved.
     */
    public static boolean saveVipInfo(Context context, boolean isQQVip, int level, boolean isQQYearVip) {
        SharedPreferences pref = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_IS_QQ_VIP, isQQVip);
        editor.putInt(KEY_QQ_VIP_LEVEL, level);
        editor.putBoolean(KEY_IS_QQ_YEAR_VIP, isQQYearVip);
        return editor.commit();
    }

    public static boolean isQqVip(Context context) {
        SharedPreferences pre = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        return pre.getBoolean(KEY_IS_QQ_VIP, false);
    }

    public static boolean isQqYearVip(Context context) {
        SharedPreferences pre = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        return pre.getBoolean(KEY_IS_QQ_YEAR_VIP, false);
    }

    public static int getQqVipLevel(Context context) {
        SharedPreferences pre = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        return pre.getInt(KEY_QQ_VIP_LEVEL, 0);
    }

    /**
     * Stores the raw JSON unparsed and stamps the current time in milliseconds in the same commit;
     * isUserInfoExpired measures age from that stamp. Invalid JSON is still saved and only shows
     * up later as a null from getUserInfo.
     */
    public static boolean saveUserInfo(Context context, String json) {
        SharedPreferences pref = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_USER_INFO, json);
        editor.putLong(KEY_USER_INFO_UPDATE_TIME, System.currentTimeMillis());
        boolean result = editor.commit();
        return result;
    }

    /**
     * Like saveUserInfo but with its own JSON and timestamp keys, so the two caches age
     * independently.
     */
    public static boolean saveWbUserInfo(Context context, String json) {
        SharedPreferences pref = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_WB_USER_INFO, json);
        editor.putLong(KEY_WB_USER_INFO_UPDATE_TIME, System.currentTimeMillis());
        boolean result = editor.commit();
        return result;
    }

    /**
     * A stored update time in the future is reset to now and counts as expired.
     */
    public static boolean isUserInfoExpired(Context context, long expireIn) {
        boolean expired = true;
        SharedPreferences pref = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        // With no stamp saved the default 0 makes the age the whole current epoch time, so it
        // counts as expired for any ordinary lifetime.
        long lastUpdateTime = pref.getLong(KEY_USER_INFO_UPDATE_TIME, 0);
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastUpdateTime < 0) {
            pref.edit().putLong(KEY_USER_INFO_UPDATE_TIME, System.currentTimeMillis()).commit();
        } else {
            // expireIn is in seconds, scaled here to milliseconds: expireIn 3600 with a stamp
            // 600000 ms old gives 600000 <= 3600000, not expired, and an age exactly equal to the
            // lifetime still counts as fresh. An expireIn above Long.MAX_VALUE / 1000 wraps in the
            // multiplication and gives an unrelated limit.
            if (currentTime - lastUpdateTime <= expireIn * 1000) {
                expired = false;
            }
        }
        return expired;
    }

    /**
     * Same test as isUserInfoExpired on the Weibo-style timestamp: a future stamp is reset to now
     * and reported expired, otherwise an age up to expireIn seconds counts as fresh.
     */
    public static boolean isWbUserInfoExpired(Context context, long expireIn) {
        boolean expired = true;
        SharedPreferences pref = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        long lastUpdateTime = pref.getLong(KEY_WB_USER_INFO_UPDATE_TIME, 0);
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastUpdateTime < 0) {
            pref.edit().putLong(KEY_WB_USER_INFO_UPDATE_TIME, System.currentTimeMillis()).commit();
        } else {
            if (currentTime - lastUpdateTime <= expireIn * 1000) {
                expired = false;
            }
        }
        return expired;
    }

    /**
     * Returns null when nothing is stored or when the stored JSON lacks any required field.
     */
    public static TencentUserInfo getUserInfo(Context context) {
        SharedPreferences pref = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        String json = pref.getString(KEY_USER_INFO, null);
        TencentUserInfo userInfo = parseUserInfo(json);
        return userInfo;
    }

    /**
     * Every field is read with getString or getInt, which throw on a missing key or wrong type, so
     * one absent field makes the whole result null, with the error logged, rather than a partly
     * filled object. The VIP flags become true only for the integer 1, so is_yellow_vip 2 gives
     * false.
     */
    public static TencentUserInfo parseUserInfo(String json) {
        if (TextUtils.isEmpty(json)) return null;
        TencentUserInfo userInfo = null;
        try {
            userInfo = new TencentUserInfo();
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
            userInfo.nickname = jsonObject.getString(TencentUserInfo.KEY_NICKNAME);
            userInfo.gender = jsonObject.getString(TencentUserInfo.KEY_GENDER);
            userInfo.figureUrl = jsonObject.getString(TencentUserInfo.KEY_FIGUREURL);
            userInfo.figureUrl1 = jsonObject.getString(TencentUserInfo.KEY_FIGUREURL_1);
            userInfo.figureUrl2 = jsonObject.getString(TencentUserInfo.KEY_FIGUREURL_2);
            userInfo.figureUrlQq1 = jsonObject.getString(TencentUserInfo.KEY_FIGUREURL_QQ_1);
            userInfo.figureUrlQq2 = jsonObject.getString(TencentUserInfo.KEY_FIGUREURL_QQ_2);
            userInfo.isYellowVip = jsonObject.getInt(TencentUserInfo.KEY_IS_YELLOW_VIP) == 1;
            userInfo.yellowVipLevel = jsonObject.getInt(TencentUserInfo.KEY_YELLOW_VIP_LEVEL);
            userInfo.isYellowYearVip = jsonObject.getInt(TencentUserInfo.KEY_IS_YELLOW_YEAR_VIP) == 1;
            userInfo.json = json;
        } catch (Exception e) {
            SNSLog.error(e.toString());
            userInfo = null;
        }
        return userInfo;
    }

    public static WeiboUserProfile getWbUserInfo(Context context) {
        SharedPreferences pref = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        String json = pref.getString(KEY_WB_USER_INFO, null);
        WeiboUserProfile userInfo = parseWbUserInfo(json);
        return userInfo;
    }

    /**
     * Expects the profile fields inside a top-level "data" object, for example
     * {"data":{"nick":...}}; a missing data object or any missing field yields null. Birth date,
     * sex and VIP status are kept as the integers given.
     */
    public static WeiboUserProfile parseWbUserInfo(String json) {
        if (TextUtils.isEmpty(json)) return null;
        WeiboUserProfile userProfile = null;
        try {
            userProfile = new WeiboUserProfile();
            JSONObject userInfo = NBSJSONObjectInstrumentation.init(json);
            JSONObject jsonObject = userInfo.getJSONObject("data");
            userProfile.birthDay = jsonObject.getInt(WeiboUserProfile.KEY_BIRTH_DAY);
            userProfile.birthMonth = jsonObject.getInt(WeiboUserProfile.KEY_BIRTH_MONTH);
            userProfile.birthYear = jsonObject.getInt(WeiboUserProfile.KEY_BIRTH_YEAR);
            userProfile.head = jsonObject.getString(WeiboUserProfile.KEY_HEAD);
            userProfile.introduction = jsonObject.getString(WeiboUserProfile.KEY_INTRODUCTION);
            userProfile.isVip = jsonObject.getInt(WeiboUserProfile.KEY_IS_VIP);
            userProfile.location = jsonObject.getString(WeiboUserProfile.KEY_LOCATION);
            userProfile.name = jsonObject.getString(WeiboUserProfile.KEY_NAME);
            userProfile.nick = jsonObject.getString(WeiboUserProfile.KEY_NICK);
            userProfile.sex = jsonObject.getInt(WeiboUserProfile.KEY_SEX);
            userProfile.json = json;
        } catch (Exception e) {
            SNSLog.error(e.toString());
            userProfile = null;
        }
        return userProfile;
    }

    /**
     * Stores the raw album-list JSON with its own save time, which isAlbumInfoExpired checks; the
     * JSON is not validated here.
     */
    public static boolean saveAlbumInfo(Context context, String json) {
        SharedPreferences pref = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_ALBUM_INFO, json);
        editor.putLong(KEY_ALBUM_INFO_UPDATE_TIME, System.currentTimeMillis());
        boolean result = editor.commit();
        return result;
    }

    /**
     * Same age test as the user info checks, on the album timestamp: expireIn in seconds, a future
     * stamp reset to now and reported expired, a missing stamp counted as expired.
     */
    public static boolean isAlbumInfoExpired(Context context, long expireIn) {
        boolean expired = true;
        SharedPreferences pref = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        long lastUpdateTime = pref.getLong(KEY_ALBUM_INFO_UPDATE_TIME, 0);
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastUpdateTime < 0) {
            pref.edit().putLong(KEY_ALBUM_INFO_UPDATE_TIME, System.currentTimeMillis()).commit();
        } else {
            if (currentTime - lastUpdateTime <= expireIn * 1000) {
                expired = false;
            }
        }
        return expired;
    }

    /**
     * Returns null for no stored JSON or a parse failure, and an empty list when the stored JSON
     * reports no albums.
     */
    public static List<TencentAlbumInfo> getAlbumInfo(Context context) {
        SharedPreferences pref = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        String json = pref.getString(KEY_ALBUM_INFO, null);
        List<TencentAlbumInfo> albumInfoList = parseAlbumInfo(json);
        return albumInfoList;
    }

    /**
     * albumnum is read with optInt, so a missing or non-numeric count gives 0 and an empty list,
     * not null. When it is positive, the number of entries comes from the album array's length,
     * not from albumnum: albumnum 1 with a three-element array yields three entries. A missing
     * album array, or any album missing a field, discards the whole list and returns null.
     */
    public static List<TencentAlbumInfo> parseAlbumInfo(String json) {
        if (TextUtils.isEmpty(json)) return null;
        List<TencentAlbumInfo> albumInfoList = null;
        try {
            albumInfoList = new ArrayList<>();
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
            int albumnum = jsonObject.optInt("albumnum");
            if (albumnum > 0) {
                // The string is parsed a second time to reach the album array, and jsonObject is
                // then reused for each album.
                JSONArray jsonArray = NBSJSONObjectInstrumentation.init(json).getJSONArray("album");
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    TencentAlbumInfo info = new TencentAlbumInfo();
                    info.albumId = jsonObject.getString(TencentAlbumInfo.KEY_ALBUM_ID);
                    info.classId = jsonObject.getInt(TencentAlbumInfo.KEY_CLASS_ID);
                    info.coverUrl = jsonObject.getString(TencentAlbumInfo.KEY_COVER_URL);
                    info.createTime = jsonObject.getString(TencentAlbumInfo.KEY_CREATE_TIME);
                    info.desc = jsonObject.getString(TencentAlbumInfo.KEY_DESC);
                    info.name = jsonObject.getString(TencentAlbumInfo.KEY_NAME);
                    info.picNum = jsonObject.getInt(TencentAlbumInfo.KEY_PIC_NUM);
                    info.priv = jsonObject.getInt(TencentAlbumInfo.KEY_PRIV);
                    info.json = json;
                    albumInfoList.add(info);
                }
            }
        } catch (Exception e) {
            SNSLog.error(e.toString());
            albumInfoList = null;
        }
        return albumInfoList;
    }

    /**
     * Stores the string as given with no timestamp; getLastSelectAlbum returns it unchanged, or
     * null when absent.
     */
    public static boolean saveLastSelectAlbum(Context context, String json) {
        SharedPreferences pref = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_LAST_SELECT_ALBUM, json);
        boolean result = editor.commit();
        return result;
    }

    public static String getLastSelectAlbum(Context context) {
        SharedPreferences pref = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        return pref.getString(KEY_LAST_SELECT_ALBUM, null);
    }

    /**
     * The commit result is not returned; getUserName yields "" until a name is saved and again
     * after clear.
     */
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
}
