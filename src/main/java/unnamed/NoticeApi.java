/*
 * Requests a page of notices filtered by from_uid, with count from the callback's page size and
 * the cursor added only when the callback holds a non-empty one.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.grace.http.HttpRequest;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;

/**
 * 消息
 */
public class NoticeApi extends BaseApi {

    public void getNotices(long fromUid, PagerResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addUrlParam("from_uid", String.valueOf(fromUid));
        request.addUrlParam("count", String.valueOf(callback.getPageSize()));
        if (!TextUtils.isEmpty(callback.getNextCursor())) {
            request.addUrlParam("cursor", callback.getNextCursor());
        }
        request.url(HostConfig.getApiBaseUrl() + "/v1/notice/lists.json");
        sendUrlRequest(request, callback);
    }

}
