/*
 * Holds profile fields that TencentSessionStore.parseWbUserInfo reads from the "data" object of
 * stored JSON, using the key constants below, where every key is required. sex, isVip and the
 * birth date stay as the integers given, and json keeps the whole stored string.
 */
package unnamed;

public class WeiboUserProfile {

    public String nick;

    public String name;

    public String location;

    public String introduction;

    public String head;

    public int sex;

    public int isVip;

    public int birthYear;

    public int birthMonth;

    public int birthDay;

    public String json;

    public static final String KEY_NICK = "nick";

    public static final String KEY_NAME = "name";

    public static final String KEY_LOCATION = "location";

    public static final String KEY_INTRODUCTION = "introduction";

    public static final String KEY_HEAD = "head";

    public static final String KEY_SEX = "sex";

    public static final String KEY_IS_VIP = "isvip";

    public static final String KEY_BIRTH_YEAR = "birth_year";

    public static final String KEY_BIRTH_MONTH = "birth_month";

    public static final String KEY_BIRTH_DAY = "birth_day";

}
