/*
 * A singleton that stores simple app settings in the default shared preferences, using the
 * application context. The danmu flag is global and defaults to true. The friendship-guide flag is
 * kept per user by appending the current user id to its key, and it is written or read only while
 * a user is logged in.
 */
package unnamed;

import com.renvozo.library.application.BaseApplication;

/**
 * App使用的Preferences
 */

public class AppPreferences {

    private static final String ARTICLE_DANMU_KEY = "config_pre_name_user_article_danmu";
    private static final String FRIENDSHIP_GUIDE_KEY = "config_pre_name_user_request_friendship_guide";

    private static AppPreferences instance = new AppPreferences();

    public static AppPreferences getInstance() {
        return instance;
    }

    private AppPreferences() {
    }

    public void putValue(String key, Object value) {
        SharedPrefUtils.putDefaultPref(BaseApplication.getApplication(), key, value);
    }

    public Object getValue(String key, Object defaultValue) {
        return SharedPrefUtils.getDefaultPref(BaseApplication.getApplication(), key, defaultValue);
    }

    /**
     * 是否开启帖子弹幕
     */
    public void setArticleDanmuEnabled(boolean enabled) {
        putValue(ARTICLE_DANMU_KEY, enabled);
    }

    /**
     * 返回是否打开帖子弹幕,默认打开
     */
    public boolean isArticleDanmuEnabled() {
        // The cast relies on the stored value being a Boolean, which both the setter and the
        // default provide.
        return (boolean) (getValue(ARTICLE_DANMU_KEY, true));
    }

    /**
     * 设置prefs中用户对交友指南的状态
     */
    public void setFriendshipGuideEnabled(boolean enabled) {

        // When no one is logged in the write is skipped, and isFriendshipGuideEnabled below
        // returns false.
        if (UserManager.isLoggedIn()) {
            putValue(FRIENDSHIP_GUIDE_KEY + UserManager.getCurrentUserId(), enabled);
        }
    }

    /**
     * 查询prefs中用户对交友指南的状态
     */
    public boolean isFriendshipGuideEnabled() {

        return UserManager.isLoggedIn()
                ? (boolean) (getValue(FRIENDSHIP_GUIDE_KEY + UserManager.getCurrentUserId(), true))
                : false;
    }

}
