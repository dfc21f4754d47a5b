/*
 * Builds the article requests: the list, detail, comment list, comment creation and comment
 * barrage, each on a fresh HttpRequest aimed at the API base URL. Reads put their values in URL
 * parameters and go through sendUrlRequest, while creating a comment puts its fields in a form and
 * goes through sendFormRequest. The two paged calls read count and cursor from the
 * PagerResponseCallback, so that callback carries the paging state from one call to the next.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.grace.http.HttpRequest;
import com.renvozo.grace.http.callback.TextResponseCallback;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;

/**
 * 文章相关
 */
public class ArticleApi extends BaseApi {

    public void getArticleList(PagerResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addUrlParam("count", String.valueOf(callback.getPageSize()));
        // TextUtils.isEmpty is true for both null and "", so the first page sends only count (a
        // page size of 20 gives count=20), and later pages add the cursor the callback holds.
        if (!TextUtils.isEmpty(callback.getNextCursor())) {
            request.addUrlParam("cursor", callback.getNextCursor());
        }
        request.url(HostConfig.getApiBaseUrl() + "/v1/article/lists.json");
        sendUrlRequest(request, callback);
    }

    public void getArticleDetail(long articleId, TextResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addUrlParam("article_id", String.valueOf(articleId));
        request.url(HostConfig.getApiBaseUrl() + "/v1/article/details.json");
        sendUrlRequest(request, callback);
    }

    public void getArticleComments(long articleId, PagerResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        // article_id goes first, then the same count and cursor paging as the article list.
        request.addUrlParam("article_id", String.valueOf(articleId));
        request.addUrlParam("count", String.valueOf(callback.getPageSize()));
        if (!TextUtils.isEmpty(callback.getNextCursor())) {
            request.addUrlParam("cursor", callback.getNextCursor());
        }
        request.url(HostConfig.getApiBaseUrl() + "/v1/article/comment_lists.json");
        sendUrlRequest(request, callback);
    }

    public void createComment(long articleId, String content, JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addForm("article_id", String.valueOf(articleId));
        // content is passed through as given, with no length or emptiness check here.
        request.addForm("content", content);
        request.url(HostConfig.getApiBaseUrl() + "/v1/article/comment_create.json");
        sendFormRequest(request, callback);
    }

    public void getCommentBarrage(long articleId, JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addUrlParam("article_id", String.valueOf(articleId));
        // The barrage is read by article_id alone, with no paging.
        request.url(HostConfig.getApiBaseUrl() + "/v1/article/comment_barrage.json");
        sendUrlRequest(request, callback);
    }
}
