/*
 * Shows a list of article cards: launch can seed it with articles passed in the intent, which
 * appear at once, and a pull-to-refresh controller then loads pages from ArticleApi.getArticleList
 * into the same adapter. One PagerResponseCallback serves both refresh and load-more.
 * setFirstLoad(true) marks a refresh, whose page replaces the items, while later pages are
 * appended, all on the main thread. Follow changes from the event bus update the authors' follow
 * flags in the listed articles, and a login or logout reloads from the first page. Both the bus
 * subscription and the card delegate's events are released in onDestroy.
 */
package com.renvozo.youyan.app.activity.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.TopActionBarActivity;
import com.renvozo.youyan.app.widget.ptr.PtrView;
import com.renvozo.youyan.common.bean.ArticleBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.bean.impl.core.BaseBean;
import com.renvozo.youyan.common.eventbus.EventAccountsStatus;
import com.renvozo.youyan.common.eventbus.EventUserFollowStatusChange;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.ArticleApi;
import unnamed.ArticleCardDelegate;
import unnamed.LoadCallback;
import unnamed.MultiItemViewAdapter;
import unnamed.SwipeListController;

/**
 * 文章列表：shows the articles it was opened with, then pages through ArticleApi.getArticleList.
 */
public class ArticleListActivity extends TopActionBarActivity {

    private static final String EXTRA_ARTICLES = "extra_articles";

    private ArticleCardDelegate cardDelegate;
    private MultiItemViewAdapter<BaseBean> adapter;
    private SwipeListController controller;
    private PagerResponseCallback<ArticleBean> pagerCallback;

    public static void launch(Context context, List<ArticleBean> articles) {
        Intent intent = new Intent(context, ArticleListActivity.class);
        if (articles != null) {
            // The list is copied into an ArrayList, which is Serializable, so it can go in as an
            // extra; onCreate reads it back with getSerializableExtra. A null list puts no extra,
            // and the screen starts empty until the first page arrives.
            intent.putExtra(EXTRA_ARTICLES, new ArrayList<ArticleBean>(articles));
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_article_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopActionBar().setTittle(R.string.article_list_title);
        cardDelegate = new ArticleCardDelegate(this);
        // There is only one item type, so every position reports view type 0, matching the single
        // delegate added next.
        adapter = new MultiItemViewAdapter<BaseBean>(this) {
            @Override
            public int getItemViewType(int position) {
                return 0;
            }
        };
        adapter.addItemType(cardDelegate);
        controller = new SwipeListController(this, (PtrView) findViewById(R.id.ptr_article_list));
        controller.setAdapter(adapter);

        // Both outcomes post their work to the main handler before touching the controller or the
        // adapter.
        pagerCallback = new PagerResponseCallback<ArticleBean>() {
            @Override
            public void onPageLoaded(final ArrayList<ArticleBean> items, final boolean firsttime, final boolean lastPage) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The controller is told which kind of load ended and whether this was the
                        // last page before the items change.
                        controller.stopLoading(firsttime, lastPage);
                        if (firsttime) {
                            // A first page replaces everything, including any articles seeded from
                            // the intent; later pages append. The lists are copied into
                            // ArrayList<BaseBean> because the adapter holds BaseBean while the
                            // callback delivers ArticleBean.
                            adapter.setItems(new ArrayList<BaseBean>(items));
                        } else {
                            adapter.addItems(new ArrayList<BaseBean>(items));
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void handleFailure(ResponseBean responseBean) {
                // On failure no items change. Both the refreshing and loading-more states are
                // cleared, since the callback does not record which request failed.
                super.handleFailure(responseBean);
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        controller.setRefreshing(false);
                        controller.setLoadingMore(false);
                    }
                });
            }
        };
        controller.setLoadCallback(new LoadCallback() {
            @Override
            public void onRefresh() {
                // setFirstLoad(true) marks the next response as a first page, so onPageLoaded
                // replaces the list; load-more reuses the same callback without it.
                new ArticleApi().getArticleList(pagerCallback.setFirstLoad(true));
            }

            @Override
            public void onLoadMore() {
                new ArticleApi().getArticleList(pagerCallback);
            }
        });

        // Seeded articles are shown immediately; the refresh started below replaces them when its
        // first page arrives.
        List<ArticleBean> given = (List<ArticleBean>) getIntent().getSerializableExtra(EXTRA_ARTICLES);
        if (given != null && !given.isEmpty()) {
            adapter.setItems(new ArrayList<BaseBean>(given));
            adapter.notifyDataSetChanged();
        }
        // Registered before the first refresh, so follow and account events are received while
        // loading.
        EventBus.getDefault().register(this);
        controller.refresh();
    }

    /**
     * Keeps each listed author's follow flag in step; the card buttons themselves are updated by
     * ArticleCardDelegate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserFollowStatusChange(EventUserFollowStatusChange event) {
        // Every item is cast to ArticleBean, since this adapter is only given articles. Articles
        // without a user are skipped; for a matching uid, is_follower becomes 1 when following and
        // 0 when not.
        for (BaseBean bean : adapter.getItems()) {
            ArticleBean article = (ArticleBean) bean;
            if (article.getUser() != null && article.getUser().getUid() == event.getUid()) {
                article.getUser().setIs_follower(event.isFollow() ? 1 : 0);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Login or logout changes who is followed: the list is loaded again from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAccountsStatus(EventAccountsStatus event) {
        controller.refresh();
    }

    @Override
    public void onDestroy() {
        // Both this screen and the card delegate subscribe to events, so both are released here.
        EventBus.getDefault().unregister(this);
        cardDelegate.unregisterEvents();
        super.onDestroy();
    }
}
