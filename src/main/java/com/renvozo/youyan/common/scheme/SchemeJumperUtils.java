/*
 * Classifies and dispatches uris by scheme and host. isSupportedUri and isNotificationUri decide
 * how a push payload is handled. jump opens the target: for youyan uris it maps the host through
 * NotificationHost to a Navigator call that takes the numeric id query parameter, and it opens
 * http and https uris in WebViewActivity. Hosts are compared to the enum constant names without
 * regard to case.
 */
package com.renvozo.youyan.common.scheme;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.youyan.app.activity.webview.WebViewActivity;

import unnamed.Navigator;

public class SchemeJumperUtils {
    public static final String tag = SchemeJumperUtils.class.getSimpleName();
    public static final String schemeHttp = "http";
    public static final String schemeHttps = "https";
    public static final String schemeYouyan = "youyan";

    /**
     * 需要显示Notification的host
     */
    public enum NotificationHost {
        /**
         * Constant names are compared to the uri host case-insensitively, so host live matches
         * LIVE.
         */
        USER, LIVE, PLAYBACK, VIDEO
    }

    public enum WithOutNotificationHost {
        /**
         * Hosts that are supported but handled without a notification; COMMENT_LIKE_COUNTER
         * matches the host comment_like_counter.
         */
        COMMENT_LIKE_COUNTER
    }

    public static void jump(Context context, Uri uri) {
        if (context == null || uri == null) {
            Debug.w(tag, "jump but context or uri is null.");
            return;
        }
        if (schemeYouyan.equalsIgnoreCase(uri.getScheme())) {
            String host = uri.getHost();
            String idString = uri.getQueryParameter("id");
            // A missing id query parameter stops the jump. An id that is present but blank leaves
            // id at 0, and navigation still goes ahead with 0.
            if (idString == null) {
                Debug.e(tag, "uri is null");
                return;
            }
            long id = 0;
            if (!TextUtils.isEmpty(idString.trim())) {
                // A non-numeric id stops the jump.
                try {
                    id = Long.parseLong(idString.trim());
                } catch (NumberFormatException e) {
                    Debug.e(tag, "id is not a number");
                    return;
                }
            }
            // LIVE and PLAYBACK both open the live screen. A host that matches no constant falls
            // through every branch, and nothing opens.
            if (NotificationHost.LIVE.toString().equalsIgnoreCase(host.toLowerCase())
                    || NotificationHost.PLAYBACK.toString().toLowerCase().equals(host.toLowerCase())) {
                Navigator.openLive(context, id);
            } else if (NotificationHost.USER.toString().equalsIgnoreCase(host.toLowerCase())) {
                Navigator.openUserHomePage(context, id);
            } else if (NotificationHost.VIDEO.toString().equalsIgnoreCase(host.toLowerCase())) {
                Navigator.openVideo(context, id);
            }
        } else if (schemeHttp.equalsIgnoreCase(uri.getScheme()) || schemeHttps.equalsIgnoreCase(uri.getScheme())) {
            // The whole uri string is passed to the web view, with null as the third argument.
            WebViewActivity.launch(context, uri.toString(), null);
        }
    }

    public static boolean isSupportedUri(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (schemeHttp.equals(scheme) || schemeHttps.equals(scheme)) {
            return true;
        }
        if (schemeYouyan.equals(scheme)) {
            for (NotificationHost type : NotificationHost.values()) {
                if (type.toString().equalsIgnoreCase(host)) {
                    return true;
                }
            }
            for (WithOutNotificationHost type : WithOutNotificationHost.values()) {
                if (type.toString().equalsIgnoreCase(host)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Web uris always count as notification uris. Youyan uris count only when the host is in
     * NotificationHost, so supported hosts outside it return false and are routed without a
     * notification.
     */
    public static boolean isNotificationUri(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();

        if (schemeHttp.equalsIgnoreCase(scheme) || schemeHttps.equalsIgnoreCase(scheme)) {
            return true;
        }

        if (schemeYouyan.equalsIgnoreCase(scheme)) {
            for (NotificationHost type : NotificationHost.values()) {
                if (type.toString().equalsIgnoreCase(host)) {
                    return true;
                }
            }
        }
        return false;
    }
}
