/*
 * Issues the two parameterless common calls, the init data and the resource package list. Each
 * reply is typed to its bean through the generic JsonResponseCallback and is sent as a URL request
 * to the API base URL.
 */
package unnamed;

import com.renvozo.grace.http.HttpRequest;
import com.renvozo.youyan.common.bean.CommonInitBean;
import com.renvozo.youyan.common.bean.ResourcePackageBean;

/**
 * 公共接口
 */
public class CommonApi extends BaseApi {

    public void getCommonInit(JsonResponseCallback<CommonInitBean> callback) {
        HttpRequest request = new HttpRequest();
        request.url(HostConfig.getApiBaseUrl() + "/v1/common/init.json");
        sendUrlRequest(request, callback);
    }

    public void getResourcePackages(JsonResponseCallback<ResourcePackageBean> callback) {
        HttpRequest request = new HttpRequest();
        request.url(HostConfig.getApiBaseUrl() + "/v1/common/resource_package.json");
        sendUrlRequest(request, callback);
    }
}
