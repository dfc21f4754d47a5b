/*
 * Reads user data from the API base URL: a profile by uid decoded by UserBeanDeserializer, and
 * growth data by uid. It also reads counters and a paged list of comment likes, and these two
 * calls take no user id.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.grace.http.HttpRequest;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;

/**
 * 用户相关
 */
public class UserApi extends BaseApi {

    public void getUserShow(long uid, JsonResponseCallback<UserBean> callback) {
        HttpRequest request = new HttpRequest();
        // The "" + uid concatenation gives the same text as String.valueOf.
        request.addUrlParam("uid", "" + uid);
        request.url(HostConfig.getApiBaseUrl() + "/v1/user/show.json");
        // Set before sending, so the profile reply is decoded into a UserBean by this
        // deserializer.
        callback.setDeserializer(new UserBeanDeserializer());
        sendUrlRequest(request, callback);
    }

    public void getUserGrow(long uid, JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addUrlParam("uid", "" + uid);
        request.url(HostConfig.getApiBaseUrl() + "/v1/user/grow.json");
        sendUrlRequest(request, callback);
    }

    public void getUserCounter(JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.url(HostConfig.getApiBaseUrl() + "/v1/user/counter.json");
        sendUrlRequest(request, callback);
    }

    public void getUserCommentLikes(PagerResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addUrlParam("count", String.valueOf(callback.getPageSize()));
        // The cursor is sent only on later pages; the first request carries count alone.
        if (!TextUtils.isEmpty(callback.getNextCursor())) {
            request.addUrlParam("cursor", callback.getNextCursor());
        }
        request.url(HostConfig.getApiBaseUrl() + "/v1/user/comment_like.json");
        sendUrlRequest(request, callback);
    }
}
