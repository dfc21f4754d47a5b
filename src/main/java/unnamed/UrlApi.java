/*
 * Sends a URL request to a caller-supplied address, used as given with no base URL or parameters,
 * and hands the reply to any AbsCallback.
 */
package unnamed;

import com.renvozo.grace.http.HttpRequest;
import com.renvozo.grace.http.impl.AbsCallback;

/**
 * 根据Url加载
 */
public class UrlApi extends BaseApi {

    /**
     * 根据Url加载
     *
     * @param url      接口地址
     * @param callback 回调
     */
    public void getByUrl(String url, AbsCallback callback) {
        HttpRequest request = new HttpRequest();
        request.url(url);
        sendUrlRequest(request, callback);
    }
}
