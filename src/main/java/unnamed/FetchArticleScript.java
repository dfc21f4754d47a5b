/*
 * Handles the web page's fetchdata call. execute reads the article id from the script URI and
 * requests the article through ArticleApi. When the text response arrives, the body is parsed with
 * a JsonResponseCallback, and an EventGetArticleDetail is posted on the default EventBus. That
 * event carries the article on success, or a null article plus the ResponseBean on failure. The
 * raw response text is then sent back to the page through doJsPostMessage on the activity's main
 * thread. ScriptFactory creates this script when the URI host is fetchdata.
 */
package unnamed;

import android.net.Uri;

import com.renvozo.grace.http.HttpRequest;
import com.renvozo.grace.http.callback.TextResponseCallback;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.mtscript.MTJavaScriptFactory;
import com.renvozo.webview.mtscript.MTScript;
import com.renvozo.youyan.app.activity.BaseActivity;
import com.renvozo.youyan.common.bean.ArticleBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.eventbus.EventGetArticleDetail;

import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;

public class FetchArticleScript extends MTScript {

    /**
     * js action
     */
    public static final String ACTION_FETCH_DATA = "fetchdata";
    /**
     * js param name of article id
     */
    public static final String KEY_ARTICLE_ID = "article_id";
    private Uri uri;
    private BaseActivity activity;

    public FetchArticleScript(BaseActivity activity, CommonWebView commonWebView, Uri uri) {
        super(activity, commonWebView, uri);
        this.uri = uri;
        this.activity=activity;
    }

    /**
     * The URI must carry a numeric article_id; a missing or non-numeric one is logged and no
     * request is made. Always returns false.
     */
    @Override
    public boolean execute() {
        // Long.parseLong also throws NumberFormatException for a null id, so an absent parameter
        // takes the same catch path as a malformed one.
        String id =  uri.getQueryParameter(KEY_ARTICLE_ID);
        ArticleApi api = new ArticleApi();
        long articleId;
        try {
            articleId=Long.parseLong(id);
        } catch (NumberFormatException e) {
            Debug.e("MTScript",e);
            return false;
        }
        api.getArticleDetail(articleId, new TextResponseCallback() {
            @Override
            public void onException(HttpRequest request, Exception e) {
                // Network errors are only logged: no event is posted and the page receives no
                // message.
                Debug.e("MTScript",e);
            }

            @Override
            public void onResponse(int statusCode, Map<String, List<String>> headers, final String response) {
                // The callback is driven by hand with status 200 and no headers, so success or
                // failure is decided by the body alone; the EventBus event is posted before the
                // page is answered.
                new JsonResponseCallback<ArticleBean>(){
                    @Override
                    public void onSuccess(ArticleBean responseData) {
                        super.onSuccess(responseData);
                        EventBus.getDefault().post(new EventGetArticleDetail(responseData));
                    }

                    @Override
                    public void handleFailure(ResponseBean response) {
                        EventGetArticleDetail  eventGetArticleDetail=new EventGetArticleDetail(null);
                        eventGetArticleDetail.setResponseBean(response);
                        EventBus.getDefault().post(eventGetArticleDetail);
                        super.handleFailure(response);
                    }
                }.onResponse(200,null,response);
                // The raw body is forwarded whether parsing succeeded or failed; posting through
                // the main handler runs the JS call on the activity's main thread.
                activity.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        doJsPostMessage(MTJavaScriptFactory.createJsPostString(getHandlerCode(), response));
                    }
                });
            }
        });
        // Returns false before the request completes; the answer reaches the page asynchronously.
        return false;
    }

    @Override
    public boolean isNeedProcessInterval() {
        // With false here, ScriptFactory.dispatch goes on to call execute.
        return false;
    }
}
