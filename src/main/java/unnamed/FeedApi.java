/*
 * Requests a page of a user's feed by uid, with count and cursor paging taken from the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.grace.http.HttpRequest;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;

public class FeedApi extends BaseApi {

    public void getFeedList(long uid, PagerResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addUrlParam("uid", String.valueOf(uid));
        request.addUrlParam("count", String.valueOf(callback.getPageSize()));
        if (!TextUtils.isEmpty(callback.getNextCursor())) {
            request.addUrlParam("cursor", callback.getNextCursor());
        }
        request.url(HostConfig.getApiBaseUrl() + "/v1/feed/lists.json");
        // Installs a MediaBeanParser built with no arguments as the item converter before sending,
        // so it is on the callback before the request goes out.
        callback.setItemConverter(new MediaBeanParser());
        sendUrlRequest(request, callback);
    }

}
