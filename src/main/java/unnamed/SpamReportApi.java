/*
 * Files a report against a user: the reported uid is posted under the field uid together with the
 * reason text.
 */
package unnamed;

import com.renvozo.grace.http.HttpRequest;

/**
 * 举报
 */
public class SpamReportApi extends BaseApi {

    /**
     * 发举报
     *
     * @param reportedUid 被举报用户id
     * @param text        举报原因
     * @param callback    回调
     */
    public void createSpamReport(long reportedUid, String text, JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        // The field is named uid, but it carries the reported user's id.
        request.addForm("uid", String.valueOf(reportedUid));
        request.addForm("text", text);
        request.url(HostConfig.getApiBaseUrl() + "/v1/report_spam/create.json");
        sendFormRequest(request, callback);
    }

}
