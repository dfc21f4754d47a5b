/*
 * Asks the API base URL for upload tokens, passing num as the number of tokens wanted; no bound on
 * num is checked here.
 */
package unnamed;

import com.renvozo.grace.http.HttpRequest;

/**
 * Storage相关
 */
public class StorageApi extends BaseApi {
    /**
     * @param num 要生成的上传凭证个数
     */
    public void getUploadToken(int num, JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.url(HostConfig.getApiBaseUrl() + "/v1/storage/get_upload_token.json");
        request.addUrlParam("num", String.valueOf(num));
        sendUrlRequest(request, callback);
    }
}
