/*
 * Handles video comments on the API base URL. Hot comments, the comment list and the barrage are
 * read by video_id through sendUrlRequest, while creating and liking a comment post form fields
 * through sendFormRequest. The barrage call accepts any AbsCallback instead of a JSON-typed one.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.grace.http.HttpRequest;
import com.renvozo.grace.http.impl.AbsCallback;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;

public class VideoCommentApi extends BaseApi {

    public void getHotComments(long videoId, JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addUrlParam("video_id", String.valueOf(videoId));
        request.url(HostConfig.getApiBaseUrl() + "/v1/comment/hot.json");
        sendUrlRequest(request, callback);
    }

    public void getVideoComments(long videoId, PagerResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        // Sends video_id, plus the cursor once the callback holds a non-empty one.
        request.addUrlParam("video_id", String.valueOf(videoId));
        if (!TextUtils.isEmpty(callback.getNextCursor())) {
            request.addUrlParam("cursor", callback.getNextCursor());
        }
        request.url(HostConfig.getApiBaseUrl() + "/v1/comment/lists.json");
        sendUrlRequest(request, callback);
    }

    /**
     * 创建评论
     *
     * @param videoId         评论视频id
     * @param replyCommentUid 回复评论发表者id
     * @param replyCommentId  回复评论id
     * @param content         评论内容
     * @param timestamp 发布评论时间戳
     */
    public void createVideoComment(long videoId, long replyCommentUid, long replyCommentId, String content, long timestamp, JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        request.addForm("video_id", String.valueOf(videoId));
        // reply_comment_uid and reply_comment_id are always posted with whatever values the caller
        // passes; nothing here treats a top-level comment differently.
        request.addForm("reply_comment_uid", String.valueOf(replyCommentUid));
        request.addForm("reply_comment_id", String.valueOf(replyCommentId));
        request.addForm("content", content);
        // timestamp is the caller's long, posted as decimal text with no unit conversion.
        request.addForm("timestamp", String.valueOf(timestamp));
        request.url(HostConfig.getApiBaseUrl() + "/v1/comment/create.json");
        sendFormRequest(request, callback);
    }

    public void likeComment(long videoId, long commentId, JsonResponseCallback callback) {
        HttpRequest request = new HttpRequest();
        // likeComment posts video_id together with comment_id, each as the decimal text of its
        // long.
        request.addForm("video_id", String.valueOf(videoId));
        request.addForm("comment_id", String.valueOf(commentId));
        request.url(HostConfig.getApiBaseUrl() + "/v1/comment/like.json");
        sendFormRequest(request, callback);
    }

    public void getVideoBarrage(long videoId, AbsCallback absCallback) {
        HttpRequest request = new HttpRequest();
        // The barrage is read by video_id alone, with no paging parameters.
        request.addUrlParam("video_id", String.valueOf(videoId));
        request.url(HostConfig.getApiBaseUrl() + "/v1/comment/barrage.json");
        sendUrlRequest(request, absCallback);
    }
}
