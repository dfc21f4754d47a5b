/*
 * Persists login values and the user profile JSON as separate entries in one SharedPreferences
 * file obtained through SnsPreferences. It also turns the stored profile back into a
 * WeixinUserInfo. Each save uses commit, which writes synchronously. The public getters return an
 * empty string or null when nothing is stored. saveUserInfo also stamps the current time, which
 * isUserInfoExpired later compares against a validity period given in seconds.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class WeixinUserInfoStore {
    private static final String PREFS_NAME = "com_weixin_sdk_android";

    /**
     * Values are saved under these exact key strings, so renaming a key leaves data saved under
     * the old one unread.
     */
    private static final String KEY_USERINFO_UPDATE_TIME = "USERINFO_UPDATE_TIME";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_EXPIRES_IN = "express_in";

    private static final String KEY_AUTH_CODE = "auth_code";
	private static final String KEY_OPEN_ID = "open_id";
	private static final String KEY_USER_INFO = "user_info";

    /**
     * Clears every entry in the file, including the user info timestamp, so isUserInfoExpired
     * reports expired afterwards. A null Context does nothing.
     */
    public static void clearAll(Context context) {
        if (context != null) {
        	SharedPreferences prefs = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        	SharedPreferences.Editor editor = prefs.edit();
        	editor.clear();
        	editor.commit();
        }
    }

    public static void saveAuthCode(Context context, String authCode) {
    	SharedPreferences.Editor editor = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND)
    			.edit();
		editor.putString(KEY_AUTH_CODE, authCode);
		editor.commit();
    }
    
    public static String getAuthCode(Context context){
    	SharedPreferences preferences = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
		// Returns an empty string, not null, when no code is saved.
		String accessToken = preferences.getString(KEY_AUTH_CODE, "");
    	return accessToken;
    }

	public static void saveToken(Context context, String accessToken) {
		SharedPreferences.Editor editor = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND)
				.edit();
		editor.putString(KEY_TOKEN, accessToken);
		editor.commit();
	}

	public static String getToken(Context context){
		SharedPreferences preferences = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
		String accessToken = preferences.getString(KEY_TOKEN, "");
		return accessToken;
	}
	
	public static void saveOpenId(Context context, String openId) {
    	SharedPreferences.Editor editor = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND)
    			.edit();
		editor.putString(KEY_OPEN_ID, openId);
		editor.commit();
    }
    
    public static String getOpenId(Context context){
    	SharedPreferences preferences = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
    	String openId = preferences.getString(KEY_OPEN_ID, "");
    	return openId;
    }
    
    private static void saveExpiresIn(Context context, int expiresIn) {
		SharedPreferences.Editor editor = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND)
				.edit();
		editor.putInt(KEY_EXPIRES_IN, expiresIn);
		editor.commit();
	}
	
	private static int getExpiresIn(Context context) {
		SharedPreferences preferences = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
		int expiresIn = preferences.getInt(KEY_EXPIRES_IN, 0);
		return expiresIn;
	}
    
    public static boolean saveUserInfo(Context context, String userInfo){
    	SharedPreferences.Editor editor = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND)
    			.edit();
		editor.putString(KEY_USER_INFO, userInfo);
		// The time is written in the same commit as the JSON, so the profile and its timestamp
		// change together.
		editor.putLong(KEY_USERINFO_UPDATE_TIME, System.currentTimeMillis());
		return editor.commit();
    }
    
    public static WeixinUserInfo getUserInfo(Context context) {
    	SharedPreferences preferences = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
    	// The null default makes parseUserInfo return null when no profile is saved.
    	String userInfoStr = preferences.getString(KEY_USER_INFO, null);
    	return parseUserInfo(userInfoStr);
    }
    
    
    
    /**
     * 从Json转换成user对象
     *
     * @param json
     * @return WeixinUserInfo 对象, 解析失败时为null
     */
    public static WeixinUserInfo parseUserInfo(String json) {
		if (!TextUtils.isEmpty(json)) {
			WeixinUserInfo userInfo = new WeixinUserInfo();
			// Any exception while parsing is logged and yields null rather than a partly filled
			// object.
			try {
				JSONObject object = NBSJSONObjectInstrumentation.init(json);
				// optString returns an empty string for a missing key, so absent fields become
				// empty rather than null.
				userInfo.nickname = object.optString(WeixinUserInfo.KEY_NICKNAME);
				// sex becomes SEX_MALE ("1") when the value is 1 or missing, and SEX_FEMALE ("2")
				// for any other number; for example, 0 maps to female.
				userInfo.sex = (object.optInt(WeixinUserInfo.KEY_SEX, 1) == 1) ? SexConstants.SEX_MALE
						: SexConstants.SEX_FEMALE;
				userInfo.province = object.optString(WeixinUserInfo.KEY_PROVINCE);
				userInfo.city = object.optString(WeixinUserInfo.KEY_CITY);
				userInfo.country = object.optString(WeixinUserInfo.KEY_COUNTRY);
				userInfo.headImgUrl = object.optString(WeixinUserInfo.KEY_HEAD_IMG_URL);
				userInfo.rawJson = json;
			} catch (Exception e) {
				SNSLog.error(e.toString());
				return null;
			}
			return userInfo;
		}
		return null;
	}
	

    public static boolean isUserInfoExpired(Context context,long validityPeriod){
        boolean flag = true;
		long lastUserInfoTime = 0;

        SharedPreferences preferences = SnsPreferences.getSharedPreferences(context, PREFS_NAME, Context.MODE_APPEND);
        lastUserInfoTime = preferences.getLong(KEY_USERINFO_UPDATE_TIME, 0);
        long currentTime = System.currentTimeMillis();
        // A stored time later than now resets the stamp to now and still reports expired.
        if(currentTime - lastUserInfoTime < 0 ){
            preferences.edit().putLong(KEY_USERINFO_UPDATE_TIME,System.currentTimeMillis()).commit();
        } else if(currentTime - lastUserInfoTime <= 1000 * validityPeriod){
            flag = false;
        }
        return flag;
    }

}
