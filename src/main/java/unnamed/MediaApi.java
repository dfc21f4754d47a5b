/*
 * Builds the three paged media list requests: a user's media by uid, recommended media by module,
 * and hot media. Each reads count and cursor from the PagerResponseCallback, adds the cursor only
 * when one is held, and installs a MediaBeanParser built with no arguments as the item converter
 * before sending to the API base URL.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.grace.http.HttpRequest;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;

/**
 * sns media相关接口
 */
public class MediaApi extends BaseApi {

    /**
     * 用户主页媒体列表
     *
     * @param uid     用户id
     * @param callback 回调
     */
    public void getMediaList(long uid, PagerResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addUrlParam("uid", String.valueOf(uid));
        request.addUrlParam("count", String.valueOf(callback.getPageSize()));
        // On the first page a null or "" cursor is skipped, so uid 5 with a page size of 10 sends
        // only uid 5 and count 10.
        if (!TextUtils.isEmpty(callback.getNextCursor())) {
            request.addUrlParam("cursor", callback.getNextCursor());
        }
        request.url(HostConfig.getApiBaseUrl() + "/v1/media/lists.json");
        callback.setItemConverter(new MediaBeanParser());
        sendUrlRequest(request, callback);
    }

    /**
     * 推荐视频列表
     *
     * @param moduleId 推荐模块id
     * @param callback 回调
     */
    public void getRecommendMedia(int moduleId, PagerResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addUrlParam("count", String.valueOf(callback.getPageSize()));
        // module_id is sent on every page, not just the first.
        request.addUrlParam("module_id", String.valueOf(moduleId));
        if (!TextUtils.isEmpty(callback.getNextCursor())) {
            request.addUrlParam("cursor", callback.getNextCursor());
        }
        request.url(HostConfig.getApiBaseUrl() + "/v1/media/recommend.json");
        callback.setItemConverter(new MediaBeanParser());
        sendUrlRequest(request, callback);
    }

    /**
     * 热门视频列表
     *
     * @param callback 回调
     */
    public void getHotMedia(PagerResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addUrlParam("count", String.valueOf(callback.getPageSize()));
        if (!TextUtils.isEmpty(callback.getNextCursor())) {
            request.addUrlParam("cursor", callback.getNextCursor());
        }
        request.url(HostConfig.getApiBaseUrl() + "/v1/media/hot.json");
        // This is the same converter as the other media lists use; the live lists use the one
        // built with 2.
        callback.setItemConverter(new MediaBeanParser());
        sendUrlRequest(request, callback);
    }
}
