/*
 * Requests the home banners from the API base URL with no parameters and hands the reply to the
 * callback.
 */
package unnamed;

import com.renvozo.grace.http.HttpRequest;

/**
 * Banner相关
 */
public class BannerApi extends BaseApi {

    public void getBannerHome(JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.url(HostConfig.getApiBaseUrl() + "/v1/banner/home.json");
        sendUrlRequest(request, callback);
    }
}
