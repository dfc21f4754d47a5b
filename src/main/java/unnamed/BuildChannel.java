/*
 * Resolves the build's distribution channel through Eva from the application, falling back to
 * "alpha" when none is found, and exposes the configured app ids as static getters.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.library.eva.Eva;
import com.renvozo.youyan.YouyanApplication;

public class BuildChannel {

    private static String DEFAULT_CHANNEL = "alpha";
    // The ids come from the settings youyan.app.id and youyan.weixin.app.id(.alt) (Java system
    // properties), else the values below.
    private static String APP_ID = System.getProperty("youyan.app.id", "YOUR_APP_ID");
    private static String WEIXIN_APP_ID = System.getProperty("youyan.weixin.app.id", "YOUR_WEIXIN_APP_ID");
    private static String WEIXIN_APP_ID_ALT = System.getProperty("youyan.weixin.app.id.alt", "YOUR_WEIXIN_APP_ID_ALT");

    public static String getAppId() {
        return APP_ID;
    }

    public static String getWeixinAppId() {
        return WEIXIN_APP_ID;
    }

    /**
     * 获取渠道号，如果没有，使用默认渠道
     */
    public static String getChannel() {
        // A null or empty channel (TextUtils.isEmpty treats both alike) falls back to
        // DEFAULT_CHANNEL.
        String channel = Eva.getChannel(YouyanApplication.getYouyanApplication());
        if (TextUtils.isEmpty(channel)) {
            channel = DEFAULT_CHANNEL;
        }
        return channel;
    }

    public static boolean isDefaultChannel(){
        // True both when the read channel is "alpha" and when no channel was found.
        return DEFAULT_CHANNEL.equals(getChannel());
    }
}
