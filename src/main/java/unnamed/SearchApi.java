/*
 * Searches users by keyword. The keyword is sent unchanged as a URL parameter, along with count
 * and cursor paging taken from the PagerResponseCallback.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.grace.http.HttpRequest;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;

/**
 * 搜索
 */
public class SearchApi extends BaseApi {

    public void searchUsers(String keyword, PagerResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addUrlParam("keyword", keyword);
        request.addUrlParam("count", String.valueOf(callback.getPageSize()));
        // The cursor is omitted on the first page, when the callback holds none.
        if (!TextUtils.isEmpty(callback.getNextCursor())) {
            request.addUrlParam("cursor", callback.getNextCursor());
        }
        request.url(HostConfig.getApiBaseUrl() + "/v1/search/user.json");
        sendUrlRequest(request, callback);
    }
}
