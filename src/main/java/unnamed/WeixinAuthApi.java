package unnamed;

import com.renvozo.libmtsns.Weixin.PlatformWeixin;

import java.util.HashMap;

/**
 * Builds the two OAuth requests to the Weixin API. Responses go only to the callback; nothing is
 * parsed or stored here.
 */
public class WeixinAuthApi {

	// The host comes from the setting youyan.weixin.api.host (Java system property), else WeChat's own.
	private static final String apiHost = System.getProperty("youyan.weixin.api.host", "https://api.weixin.qq.com");
	private static final String accessTokenUrl = apiHost + "/sns/oauth2/access_token";
	private static final String userInfoUrl = apiHost + "/sns/userinfo";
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

		HttpRequestInfo request = new HttpRequestInfo(accessTokenUrl, paramsMap);
		HttpRequestManager.getInstance().executeAsync(callback, request);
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
	public static void requestUserInfo(String token, String openId, PlatformWeixin.UserInfoParams runAt, HttpCallback callback) {
		HashMap<String, Object> paramsMap = new HashMap<>();
		paramsMap.put("access_token", token);
		paramsMap.put("openid", openId);

		HttpRequestInfo request = new HttpRequestInfo(userInfoUrl, paramsMap);
		// runAt must be non-null. When its synchronous is true the request goes through execute instead
		// of executeAsync.
		if(runAt.synchronous){
			HttpRequestManager.getInstance().execute(callback, request);
		}else{
			HttpRequestManager.getInstance().executeAsync(callback, request);
		}
	}

}
