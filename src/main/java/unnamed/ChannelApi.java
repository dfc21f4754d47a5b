/*
 * Fetches channel data from the API base URL: the channel home with no parameters, and a paged
 * list of actors whose count and cursor come from the PagerResponseCallback.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.grace.http.HttpRequest;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;

/**
 * 频道
 */
public class ChannelApi extends BaseApi {

    public void getChannelHome(JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.url(HostConfig.getApiBaseUrl() + "/v1/channel/home.json");
        sendUrlRequest(request, callback);
    }

    /**
     * 主播频道
     */
    public void getChannelActors(PagerResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addUrlParam("count", String.valueOf(callback.getPageSize()));
        // The cursor is added only once the callback holds a non-empty one, so the first page
        // carries just count.
        if (!TextUtils.isEmpty(callback.getNextCursor())) {
            request.addUrlParam("cursor", callback.getNextCursor());
        }
        request.url(HostConfig.getApiBaseUrl() + "/v1/channel/actor/all.json");
        sendUrlRequest(request, callback);
    }
}
