/*
 * Holds Weibo user fields filled by WeiboSessionStore.parseUserInfo using the key constants below;
 * gender holds "1" for "m" and "2" otherwise, and province and city hold numbers as text or "".
 */
package unnamed;

public class WeiboUserInfo extends ReflectiveDumpable {

    public String screenName;

    public String gender;

    public String province;

    public String city;

    public String profileImageUrl;

    public String profileUrl;

    public String json;

    public static final String KEY_SCREEN_NAME = "screen_name";

    public static final String KEY_GENDER = "gender";

    public static final String KEY_PROVINCE = "province";

    public static final String KEY_CITY = "city";

    public static final String KEY_PROFILE_IMAGE_URL = "profile_image_url";

    public static final String KEY_PROFILE_URL = "profile_url";

}
