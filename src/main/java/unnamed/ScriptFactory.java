/*
 * Routes URIs from the web view to native script handlers. dispatch asks createScript for a
 * handler. createScript accepts only URIs whose scheme equals SCHEME ignoring case, then picks a
 * class by the lower-cased host. An unknown scheme or host gives null, and dispatch then returns
 * false. appendParam is a separate helper that adds one query parameter to a URL string.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.mtscript.MTScript;
import com.renvozo.youyan.app.activity.BaseActivity;
import com.renvozo.youyan.app.activity.webview.mtscript.ArticleDetailFhotoScript;
import com.renvozo.youyan.app.activity.webview.mtscript.ArticleDetailFollowUserScript;

public class ScriptFactory {
    public static String SCHEME = "youyan";


    public static boolean dispatch(BaseActivity activity, CommonWebView commonWebView, Uri uri) {
        MTScript mtScript = createScript(activity, commonWebView, uri);

        if (mtScript != null) {
            // Short-circuits: a script that needs interval processing makes dispatch return true
            // without execute being called. FetchArticleScript and UserInfoScript return false
            // from both methods, so for them dispatch runs execute and returns false.
            return mtScript.isNeedProcessInterval() || mtScript.execute();
        } else {
            return false;
        }
    }

    /**
     * append params to url
     * @param url url
     * @param key param name
     * @param value param value
     * @return new url
     */
    public static Uri appendParam(String url, String key, String value) {
        // The separator depends on whether the URL already has a query: a URL ending in ?a=1 gets
        // &k=v appended, one with no query gets ?k=v. Key and value are concatenated as given,
        // without encoding.
        if (!TextUtils.isEmpty(Uri.parse(url).getQuery())) {
            return Uri.parse(url + "&" + key + "=" + value);
        } else {
            return Uri.parse(url + "?" + key + "=" + value);
        }
    }

    public static MTScript createScript(BaseActivity activity, CommonWebView commonWebView, Uri uri) {
        if (uri != null) {
            String scheme = uri.getScheme();
            MTScript mtScript = null;
            // Lower-casing makes the scheme comparison case-insensitive; a null scheme yields
            // null.
            if (scheme != null && SCHEME.equals(scheme.toLowerCase())) {
                mtScript = createScriptForHost(activity, commonWebView, uri);
            }
            return mtScript;
        } else {
            return null;
        }
    }

    private static MTScript createScriptForHost(BaseActivity activity, CommonWebView commonWebView, Uri uri) {

        String host = uri.getHost();
        MTScript mtScript = null;
        if (!TextUtils.isEmpty(host)) {
            // Hosts are compared in lower case, so each case label must be lower case to ever
            // match.
            switch (host.toLowerCase()) {
                case FetchArticleScript.ACTION_FETCH_DATA:
                    mtScript = new FetchArticleScript(activity, commonWebView, uri);
                    break;
                case "followuser":
                    mtScript = new ArticleDetailFollowUserScript(activity, commonWebView, uri);
                    break;
                case "showphotolist":
                    mtScript = new ArticleDetailFhotoScript(activity, commonWebView, uri);
                    break;
                case UserInfoScript.ACTION_GET_USER_INFO:
                    mtScript = new UserInfoScript(activity, commonWebView, uri);
                    break;
                default:
                    break;
            }
        }

        return mtScript;
    }

}
