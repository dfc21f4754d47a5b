/*
 * Posts user feedback: the text and contact strings go unchanged into form fields and are sent
 * through sendFormRequest to the API base URL.
 */
package unnamed;

import com.renvozo.grace.http.HttpRequest;

/**
 * 意见反馈
 */
public class FeedbackApi extends BaseApi {

    public void createFeedback(String text, String contact, JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addForm("text", text);
        request.addForm("contact", contact);
        request.url(HostConfig.getApiBaseUrl() + "/v1/feedback/create.json");
        sendFormRequest(request, callback);
    }

}
