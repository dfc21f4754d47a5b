package unnamed;

import com.renvozo.grace.http.HttpRequest;

/**
 * 礼物
 */
public class GiftApi extends BaseApi {

    /**
     * 礼物列表
     *
     * @param callback 回调
     */
    public void getGiftList(JsonResponseCallback callback) {
        // The whole gift list comes back from one unpaged request.
        HttpRequest request = new HttpRequest();
        request.url(HostConfig.getApiBaseUrl() + "/v1/gift/lists.json");
        sendUrlRequest(request, callback);
    }

}
