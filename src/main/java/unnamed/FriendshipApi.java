/*
 * Wraps the follow endpoints on the API base URL. Fan and follower lists are paged by uid, with
 * count and cursor taken from the PagerResponseCallback. Creating and destroying a follow each
 * post a single follower_uid form field, show queries by uid and follower_uid together, and the
 * guide call takes no parameters. Reads go through sendUrlRequest and the two writes go through
 * sendFormRequest.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.grace.http.HttpRequest;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;

/**
 * 关注
 */
public class FriendshipApi extends BaseApi {

    public void getFans(long uid, PagerResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addUrlParam("uid", String.valueOf(uid));
        request.addUrlParam("count", String.valueOf(callback.getPageSize()));
        // Only a non-empty cursor is sent, so the first page carries uid and count alone.
        if (!TextUtils.isEmpty(callback.getNextCursor())) {
            request.addUrlParam("cursor", callback.getNextCursor());
        }
        request.url(HostConfig.getApiBaseUrl() + "/v1/friendship/fan.json");
        sendUrlRequest(request, callback);
    }

    public void getFollowers(long uid, PagerResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addUrlParam("uid", String.valueOf(uid));
        request.addUrlParam("count", String.valueOf(callback.getPageSize()));
        if (!TextUtils.isEmpty(callback.getNextCursor())) {
            request.addUrlParam("cursor", callback.getNextCursor());
        }
        request.url(HostConfig.getApiBaseUrl() + "/v1/friendship/follower.json");
        sendUrlRequest(request, callback);
    }

    /**
     * Posts to create.json. destroyFriendship below posts the identical single field to
     * destroy.json, so the path alone tells the two apart.
     */
    public void createFriendship(long followerUid, JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addForm("follower_uid", String.valueOf(followerUid));
        request.url(HostConfig.getApiBaseUrl() + "/v1/friendship/create.json");
        sendFormRequest(request, callback);
    }

    public void destroyFriendship(long followerUid, JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addForm("follower_uid", String.valueOf(followerUid));
        request.url(HostConfig.getApiBaseUrl() + "/v1/friendship/destroy.json");
        sendFormRequest(request, callback);
    }

    /**
     * Both ids travel as URL parameters in one query; uid 7 with followerUid 9 gives uid=7 and
     * follower_uid=9.
     */
    public void showFriendship(long uid, long followerUid, JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addUrlParam("uid", String.valueOf(uid));
        request.addUrlParam("follower_uid", String.valueOf(followerUid));
        request.url(HostConfig.getApiBaseUrl() + "/v1/friendship/show.json");
        sendUrlRequest(request, callback);
    }

    /**
     * 推荐关注
     */
    public void getFriendshipGuide(JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.url(HostConfig.getApiBaseUrl() + "/v1/friendship/guide.json");
        sendUrlRequest(request, callback);
    }
}
