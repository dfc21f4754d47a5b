package com.renvozo.youyan.app.activity.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvozo.youyan.app.activity.webview.WebViewActivity;
import com.renvozo.youyan.common.bean.ArticleBean;
import com.renvozo.youyan.common.eventbus.EventGetArticleDetail;
import com.renvozo.youyan.common.eventbus.EventUserFollowStatusChange;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.FetchArticleScript;
import unnamed.ScriptFactory;

/**
 * 文章详情：H5 page that fetches the article through youyan://fetchdata (FetchArticleScript, which
 * posts EventGetArticleDetail), follows through youyan://followuser and shows photos through
 * youyan://showphotolist.
 */
public class ArticleDetailActivity extends WebViewActivity {

    private static final String EXTRA_ARTICLE_ID = "extra_article_id";

    private long articleId;
    private ArticleBean article;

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        articleId = getIntent().getLongExtra(EXTRA_ARTICLE_ID, 0);
        EventBus.getDefault().register(this);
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
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
