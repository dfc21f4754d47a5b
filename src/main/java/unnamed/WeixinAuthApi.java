package unnamed;

import com.renvozo.libmtsns.Weixin.PlatformWeixin;

import java.util.HashMap;

/**
 * Builds the two OAuth requests to the Weixin API. Responses go only to the callback; nothing is
 * parsed or stored here.
 */
public class WeixinAuthApi {

	private static final String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";
	private static final String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo";
	private static final String grantTypeAuthCode = "authorization_code";

	/**
	 * 获取 AccessToken
	 * 
	 * @param appId
	 *            appId
	 * @param secret
	 *            secret
	 * @param authCode
	 *            authCode
	 * @param callback
	 *            callback
	 */
	public static void requestAccessToken(String appId, String secret, String authCode, HttpCallback callback) {
		// Every argument goes into the map as given, so a null appId, secret or code is put in as
		// null.
		HashMap<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("appid", appId);
		paramsMap.put("secret", secret);
		paramsMap.put("code", authCode);
		paramsMap.put("grant_type", grantTypeAuthCode);

		HttpRequest2 request = new HttpRequest2(accessTokenUrl, paramsMap);
		HttpClient2.getInstance().requestAsync(callback, request);
	}

	/**
	 * 获取用户信息
	 * 
	 * @param token
	 *            AccessToken
	 * @param openId
	 *            openId
	 * @param callback
	 *            callback
	 */
	public static void requestUserInfo(String token, String openId, PlatformWeixin.k runAt, HttpCallback callback) {
		HashMap<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("access_token", token);
		paramsMap.put("openid", openId);

		HttpRequest2 request = new HttpRequest2(userInfoUrl, paramsMap);
		// runAt must be non-null. When its a is true the request goes through requestSync instead
		// of requestAsync.
		if(runAt.a){
			HttpClient2.getInstance().requestSync(callback, request);
		}else{
			HttpClient2.getInstance().requestAsync(callback, request);
		}
	}

}
