/*
 * Plain holder for a Tencent user profile, filled by TencentSessionStore.parseUserInfo, with the
 * JSON key constants it reads each field from.
 */
package unnamed;

public class TencentUserInfo {

    public String nickname;

    public String gender;

    public String figureUrl;

    public String figureUrl1;

    public String figureUrl2;

    public String figureUrlQq1;

    public String figureUrlQq2;

    /**
     * isYellowVip and isYellowYearVip are true only when the source integer is 1; yellowVipLevel
     * keeps the integer as given.
     */
    public boolean isYellowVip;

    public int yellowVipLevel;

    public boolean isYellowYearVip;

    /**
     * The full JSON string the fields were parsed from.
     */
    public String json;

    public static final String KEY_NICKNAME = "nickname";

    public static final String KEY_GENDER = "gender";

    public static final String KEY_FIGUREURL = "figureurl";

    public static final String KEY_FIGUREURL_1 = "figureurl_1";

    public static final String KEY_FIGUREURL_2 = "figureurl_2";

    public static final String KEY_FIGUREURL_QQ_1 = "figureurl_qq_1";

    public static final String KEY_FIGUREURL_QQ_2 = "figureurl_qq_2";

    public static final String KEY_IS_YELLOW_VIP = "is_yellow_vip";

    public static final String KEY_YELLOW_VIP_LEVEL = "yellow_vip_level";

    public static final String KEY_IS_YELLOW_YEAR_VIP = "is_yellow_year_vip";
}
