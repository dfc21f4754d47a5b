package com.renvozo.youyan.app.activity.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.webview.WebViewActivity;
import com.renvozo.youyan.app.widget.ArticleDanmuView;
import com.renvozo.youyan.common.bean.ArticleBean;
import com.renvozo.youyan.common.bean.CommentBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.eventbus.EventGetArticleDetail;
import com.renvozo.youyan.common.eventbus.EventUserFollowStatusChange;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import unnamed.ArticleApi;
import unnamed.CommentAdapter;
import unnamed.FetchArticleScript;
import unnamed.JsonResponseCallback;
import unnamed.ScriptFactory;

/**
 * 文章详情：H5 page that fetches the article through youyan://fetchdata (FetchArticleScript, which
 * posts EventGetArticleDetail), follows through youyan://followuser and shows photos through
 * youyan://showphotolist. The article's comments are listed under the page, their barrage flies over
 * it, and a comment is written in the input at the bottom.
 */
public class ArticleDetailActivity extends WebViewActivity {

    private static final String EXTRA_ARTICLE_ID = "extra_article_id";

    private long articleId;
    private ArticleBean article;
    private ArticleApi articleApi = new ArticleApi();
    private CommentAdapter commentAdapter;
    private ArticleDanmuView danmuView;
    private EditText commentEdit;

    /**
     * @param from where the article was opened (1 home page list, 2 article card); not shown
     */
    public static void launch(Context context, long articleId, String url, int from) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra(EXTRA_ARTICLE_ID, articleId);
        // The page reads the article id from its own URL when it asks for fetchdata.
        if (!TextUtils.isEmpty(url) && !url.contains(FetchArticleScript.KEY_ARTICLE_ID + "=")) {
            url = ScriptFactory.appendParam(url, FetchArticleScript.KEY_ARTICLE_ID, String.valueOf(articleId)).toString();
        }
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        articleId = getIntent().getLongExtra(EXTRA_ARTICLE_ID, 0);
        danmuView = (ArticleDanmuView) findViewById(R.id.article_danmu_view);
        commentAdapter = new CommentAdapter(this);
        ((ListView) findViewById(R.id.lv_article_comments)).setAdapter(commentAdapter);
        commentEdit = (EditText) findViewById(R.id.edt_article_comment);
        findViewById(R.id.btn_article_send_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        EventBus.getDefault().register(this);
        if (articleId > 0 && checkNetwork(false)) {
            requestComments();
            requestBarrage();
        }
    }

    private void requestComments() {
        articleApi.getArticleComments(articleId, new PagerResponseCallback<CommentBean>() {
            @Override
            public void onPageLoaded(final ArrayList<CommentBean> items, boolean firsttime, boolean lastPage) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        commentAdapter.addComments(items);
                        commentAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void requestBarrage() {
        articleApi.getCommentBarrage(articleId, new JsonResponseCallback<CommentBean>() {
            @Override
            public void onSuccessList(final ArrayList<CommentBean> comments) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        danmuView.setComments(comments);
                    }
                });
            }
        });
    }

    /**
     * Sends the typed comment; an empty one is not sent. The new comment heads the list and is the
     * next one the barrage shows.
     */
    private void sendComment() {
        String content = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content) || articleId <= 0 || !checkNetwork(true) || !checkLogin(true)) {
            return;
        }
        articleApi.createComment(articleId, content, new JsonResponseCallback<CommentBean>() {
            @Override
            public void onSuccess(final CommentBean comment) {
                super.onSuccess(comment);
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        commentEdit.setText("");
                        commentAdapter.insertComment(comment);
                        commentAdapter.notifyDataSetChanged();
                        danmuView.prependComment(comment);
                    }
                });
            }

            @Override
            public void handleFailure(ResponseBean response) {
                super.handleFailure(response);
                showToast(response.getMsg());
            }
        });
    }

    /**
     * The page's fetchdata answer: the title goes to the top bar; a failure shows its message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGetArticleDetail(EventGetArticleDetail event) {
        ArticleBean bean = event.getArticleBean();
        if (bean != null) {
            if (articleId != 0 && bean.getArticle_id() != articleId) {
                return;
            }
            article = bean;
            if (!TextUtils.isEmpty(bean.getTitle())) {
                getTopBar().setTittle(bean.getTitle());
            }
        } else if (event.getResponseBean() != null) {
            showToast(event.getResponseBean().getMsg());
        }
    }

    /**
     * A follow change of the author, made here or elsewhere: the page is reloaded so that its
     * follow button shows the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserFollowStatusChange(EventUserFollowStatusChange event) {
        if (article != null && article.getUser() != null && article.getUser().getUid() == event.getUid()) {
            article.getUser().setIs_follower(event.isFollow() ? 1 : 0);
            webView.reload();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        danmuView.resume();
    }

    @Override
    public void onPause() {
        danmuView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        danmuView.stop();
        super.onDestroy();
    }
}
