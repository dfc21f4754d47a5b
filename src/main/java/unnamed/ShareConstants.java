/*
 * Shared constants for sharing. They hold the numeric platform types 1 to 6 that SharePanel
 * assigns to its buttons and ShareHelper dispatches on, the Instagram package and activity names,
 * SharedPreferences keys for default share texts, and two request codes. SharePanel treats a type
 * of 0 as no match and shares only positive types, so a new type needs a positive value distinct
 * from these.
 */
package unnamed;

public class ShareConstants {
    // 分享类型
    public final static int SHARE_TYPE_SINA = 1;// 新浪微博
    public final static int SHARE_TYPE_WEIXIN = 2;// 微信
    public final static int SHARE_TYPE_WEIXIN_MOMENT = 3;// 朋友圈
    public final static int SHARE_TYPE_QQ = 4;// qq
    public final static int SHARE_TYPE_QZONE = 5;// qq空间
    public final static int SHARE_TYPE_INSTAGRAM = 6;// Instagram

    // Instagram
    public static final String INSTAGRAM_PACKAGE = "com.instagram.android";
    public static final String INSTAGRAM_ACTIVITY = "com.instagram.android.activity.MainTabActivity";

    // 分享文案存储的Key
    public static final String SPKEY_QZONE_DEFAULT_TEXT = "spkey_qzone_default_text";
    public static final String SPKEY_TENCENT_DEFAULT_TEXT = "spkey_tencent_default_text";
    public static final String SPKEY_SINA_DEFAULT_TEXT = "spkey_sina_default_text";
    public static final String SPKEY_RENREN_DEFAULT_TEXT = "spkey_renen_default_text";
    public static final String SPKEY_TWITTER_DEFAULT_TEXT = "spkey_twitter_default_text";
    public static final String SPKEY_FACEBOOK_DEFAULT_TEXT = "spkey_facebook_default_text";
    public static final String SPKEY_INSTAGRAM_DEFAULT_TEXT = "spkey_instagram_default_text";

    public static final int REQUEST_CODE_SHARE = 10000;
    public static final int REQUEST_CODE_AUTH = 10001;
}
