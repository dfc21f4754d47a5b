/*
 * Holds a parsed user profile. Its inherited toString lists every instance field, rawJson
 * included, while the static final KEY_ constants, which name the JSON fields read, are skipped.
 */
package unnamed;

/**
 * 用户信息
 */
public class WeixinUserInfo extends ReflectiveDumpable {

	public static final String KEY_NICKNAME = "nickname";
	public static final String KEY_SEX = "sex";
	public static final String KEY_PROVINCE = "province";
	public static final String KEY_CITY = "city";
	public static final String KEY_COUNTRY = "country";
	public static final String KEY_HEAD_IMG_URL = "headimgurl";

	public String nickname;
	/**
	 * "1"-男;"2"-女
	 */
	public String sex;
	public String province;
	public String city;
	public String country;
	public String headImgUrl;
	public String rawJson;
}
