/*
 * Builds requests for the Weibo API and hands each one, with the caller's HttpCallback, to
 * executeAsync on the shared HttpRequestManager. Each public method puts its arguments either into
 * a params map (revokeAuth, postStatus, createFriendship) or straight into a query string on the
 * URL (searchAtUsers, checkFriendship, showUser). It then wraps them in an HttpRequestInfo and
 * passes that through asGet or asPost to fit the chosen verb. checkFriendship and createFriendship
 * read the stored token from WeiboSessionStore through the Context, and checkFriendship also reads
 * the uid there. Both hosts are read once when the class loads, so setting the properties later
 * has no effect.
 */
package unnamed;

import android.content.Context;

import com.renvozo.libmtsns.SinaWeibo.PlatformSinaWeibo;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Static request builders that hand each request to HttpRequestManager. Every method picks GET or POST
 * from the caller's flag, not from the endpoint.
 */
public class WeiboApi {
    /**
     * Hosts come from the settings youyan.weibo.api.host and youyan.weibo.upload.host (Java system
     * properties), else Weibo's own.
     */
    private static final String API_HOST = System.getProperty("youyan.weibo.api.host", "https://api.weibo.com");
    private static final String UPLOAD_HOST = System.getProperty("youyan.weibo.upload.host", "https://upload.api.weibo.com");
    /**
     * 撤銷授權
     */
    protected static final String REVOKE_URL = API_HOST + "/oauth2/revokeoauth2";
    /**
     * 發布帶圖片新微博
     */
    protected static final String UPLOAD_URL = UPLOAD_HOST + "/2/statuses/upload.json";
    /**
     * Each URL is host plus path by plain concatenation, so a host property that ends in a slash
     * gives a double slash.
     */
    protected static final String UPLOAD_PIC_URL = API_HOST + "/2/statuses/upload_pic.json";
    protected static final String UPLOAD_URL_TEXT_URL = API_HOST + "/2/statuses/upload_url_text.json";
    protected static final String AT_USERS_URL = API_HOST + "/2/search/suggestions/at_users.json";
    /**
     * 取得用戶資訊
     */
    protected static final String SHOW_USER_URL = API_HOST + "/2/users/show.json";
    /**
     * 判斷當前使用者是否關注
     */
    protected static final String SHOW_FRIENDSHIP_URL = API_HOST + "/2/friendships/show.json";
    /**
     * 關注某用戶
     */
    protected static final String CREATE_FRIENDSHIP_URL = API_HOST + "/2/friendships/create.json";

    /**
     * searchAtUsers appends these as type=0, count=50 and range=2 on every call; callers cannot
     * change them.
     */
    private static final int SEARCH_TYPE = 0;
    private static final int SEARCH_COUNT = 50;
    private static final int SEARCH_RANGE = 2;

    /**
     * Package-private; every member is static, so an instance holds no state.
     */
    WeiboApi() {
    }

    /**
     * 撤銷授權 <br>
     *
     * 接口地址https://api.weibo.com/oauth2/revokeoauth2
     *
     * 請求參數access_token
     */
    public static void revokeAuth(String token, final PlatformSinaWeibo.RevokeAuthParams param,
                                  HttpCallback httpCallback) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        // The map holds only access_token: asGet turns it into ?access_token=<token> on
        // REVOKE_URL, and asPost passes the map on unchanged.
        data.put("access_token", token);
        HttpRequestInfo info = new HttpRequestInfo(REVOKE_URL, data);
        // param must be non-null, since its useGet flag is read with no check.
        if (param.useGet) {
            HttpRequestManager.getInstance().executeAsync(httpCallback, asGet(info));
        } else {
            HttpRequestManager.getInstance().executeAsync(httpCallback, asPost(info));
        }
    }

    /**
     * 發送帶圖片的微博 <br>
     *
     * 接口地址https://upload.api.weibo.com/2/statuses/upload.json
     *
     * 請求參數access_token, status, pic, 可選 lat, long
     */
    public static void postStatus(String token,
                                  final PlatformSinaWeibo.PostStatusParams param, HttpCallback httpCallback) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("access_token", token);
        data.put("status", param.text);

        // 要上傳的圖片
        data.put("pic", new File(param.imagePath));

        // lat and long go in only as a pair; if either is null, neither is sent.
        if (param.latitude != null && param.longitude != null) {
            data.put("lat", param.latitude);
            data.put("long", param.longitude);
        }
        HttpRequestInfo info = new HttpRequestInfo(UPLOAD_URL, data);
        if (param.useGet) {
            HttpRequestManager.getInstance().executeAsync(httpCallback, asGet(info));
        } else {
            HttpRequestManager.getInstance().executeAsync(httpCallback, asPost(info));
        }
    }

    /**
     * 搜尋@用戶 <br>
     *
     * 接口地址https://api.weibo.com/2/search/suggestions/at_users.json
     *
     * 請求參數access_token, q (URL編碼的關鍵字), count, type, range
     */
    public static void searchAtUsers(String token,
                                     final PlatformSinaWeibo.SearchAtUsersParams param, HttpCallback httpCallback) {
        // Only q is URL-encoded, and token goes in as given. For example, the query "a b" becomes
        // q=a+b, because URLEncoder encodes a space as a plus sign.
        String args = "?access_token=" + token + "&q="
                + URLEncoder.encode(param.query) + "&count=" + (SEARCH_COUNT)
                + "&type=" + (SEARCH_TYPE) + "&range=" + (SEARCH_RANGE);
        // params is null, so asGet returns this info unchanged, and asPost swaps in an empty map
        // while the arguments stay in the URL.
        HttpRequestInfo info = new HttpRequestInfo(AT_USERS_URL + args, null);
        if (param.useGet) {
            HttpRequestManager.getInstance().executeAsync(httpCallback, asGet(info));
        } else {
            HttpRequestManager.getInstance().executeAsync(httpCallback, asPost(info));
        }
    }

    /**
     * 判斷當前使用者是否關注 <br>
     * 接口地址：https://api.weibo.com/2/friendships/show.json <br>
     * 請求參數 access_token, source_id, target_id
     */
    public static void checkFriendship(Context context,
                                       PlatformSinaWeibo.CheckFriendshipParams param, HttpCallback httpCallback) {
        // Both values come from what WeiboSessionStore holds for this Context; the stored uid
        // becomes target_id and param.sourceId becomes source_id.
        String accessToken = WeiboSessionStore.getAccessToken(context);
        String uid = WeiboSessionStore.getUid(context);
        String args = "?access_token=" + accessToken + "&source_id="
                + param.sourceId + "&target_id=" + uid;
        HttpRequestInfo info = new HttpRequestInfo(SHOW_FRIENDSHIP_URL + args,
                null);
        if (param.useGet) {
            HttpRequestManager.getInstance().executeAsync(httpCallback, asGet(info));
        } else {
            HttpRequestManager.getInstance().executeAsync(httpCallback, asPost(info));
        }
    }

    /**
     * 關注某用戶 <br>
     * 接口地址：https://api.weibo.com/2/friendships/create.json <br>
     * 請求參數 access_token, uid 欲關注的使用者ID
     */
    public static void createFriendship(Context context,
                                        PlatformSinaWeibo.CreateFriendshipParams param,
                                        HttpCallback httpCallback) {
        // Only the token comes from the store; the uid to follow is taken from param.
        String accessToken = WeiboSessionStore.getAccessToken(context);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("access_token", accessToken);
        data.put("uid", param.uid);
        HttpRequestInfo info = new HttpRequestInfo(CREATE_FRIENDSHIP_URL, data);
        if (param.useGet) {
            HttpRequestManager.getInstance().executeAsync(httpCallback, asGet(info));
        } else {
            HttpRequestManager.getInstance().executeAsync(httpCallback, asPost(info));
        }
    }

    /**
     * 取得用戶的資訊 <br>
     * 接口地址：https://api.weibo.com/2/users/show.json <br>
     * 請求參數 access_token, uid
     */
    public static void showUser(String accessToken, String uid, boolean get,
                                HttpCallback httpCallback) {
        // Neither value is URL-encoded before it goes into the query string.
        String args = "?access_token=" + accessToken + "&uid=" + uid;
        HttpRequestInfo info = new HttpRequestInfo(SHOW_USER_URL + args, null);
        if (get) {
            HttpRequestManager.getInstance().executeAsync(httpCallback, asGet(info));
        } else {
            HttpRequestManager.getInstance().executeAsync(httpCallback, asPost(info));
        }
    }

    /** A GET carries its params in the query string (HttpRequestManager sends GET when params is null). */
    private static HttpRequestInfo asGet(HttpRequestInfo info) {
        // A null map means the URL already carries its query, as the query-string builders above
        // set it, so nothing is appended.
        if (info.params == null) {
            return info;
        }
        StringBuilder url = new StringBuilder(info.url);
        for (Map.Entry<String, Object> e : info.params.entrySet()) {
            // The first pair gets '?' only when the URL has none yet, and every later pair gets
            // '&'. Each value passes through String.valueOf, so a null value is sent as the text
            // null. Pairs follow HashMap iteration order, which is not fixed. For example,
            // REVOKE_URL with token t becomes .../oauth2/revokeoauth2?access_token=t.
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue())));
        }
        return new HttpRequestInfo(url.toString());
    }

    /** A POST needs a params map, even an empty one. */
    private static HttpRequestInfo asPost(HttpRequestInfo info) {
        return info.params != null ? info : new HttpRequestInfo(info.url, new HashMap<String, Object>());
    }
}
