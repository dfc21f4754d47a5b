/*
 * Shows the current user's interactions through a SwipeListController that asks UserApi for pages.
 * One PagerResponseCallback serves both refresh and load more: refresh marks it as a first load,
 * and that flag decides whether a page replaces the adapter's items or is appended. Each result
 * updates the controller and adapter on the main handler. A failure stops both spinners and shows
 * the server's message. The first refresh runs only when checkLogin passes.
 */
package com.renvozo.youyan.app.activity.accounts;

import android.os.Bundle;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.TopActionBarActivity;
import com.renvozo.youyan.app.widget.ptr.PtrView;
import com.renvozo.youyan.common.bean.UserInteractBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;

import java.util.ArrayList;

import unnamed.InteractAdapter;
import unnamed.LoadCallback;
import unnamed.UserApi;
import unnamed.SwipeListController;

/**
 * Interactions with the current user's videos (comments, replies and likes), newest first: pull
 * to refresh, scroll for more. Opening the list also clears its unread count on the server.
 */
public class AccountsInteractListActivity extends TopActionBarActivity {

    private InteractAdapter adapter;
    private SwipeListController controller;
    /**
     * Shared by both load paths, so its first-load flag carries the difference between a refresh
     * and a next page.
     */
    private PagerResponseCallback<UserInteractBean> pagerCallback;

    @Override
    public int getLayoutId() {
        return R.layout.activity_accounts_interact;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopActionBar().setTittle(R.string.accounts_interact_title);
        adapter = new InteractAdapter(this);
        controller = new SwipeListController(this, (PtrView) findViewById(R.id.ptr_accounts_interact));
        controller.setAdapter(adapter);
        pagerCallback = new PagerResponseCallback<UserInteractBean>() {
            @Override
            public void onPageLoaded(final ArrayList<UserInteractBean> items, final boolean firsttime, final boolean lastPage) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        controller.stopLoading(firsttime, lastPage);
                        // A first page replaces the list, and later pages are appended to it.
                        if (firsttime) {
                            adapter.setInteracts(items);
                        } else {
                            adapter.addInteracts(items);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void handleFailure(final ResponseBean responseBean) {
                super.handleFailure(responseBean);
                showToast(responseBean.getMsg());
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
                // setFirstLoad(true) is passed inline as the argument, so this request runs with
                // the flag set.
                new UserApi().getUserCommentLikes(pagerCallback.setFirstLoad(true));
            }

            @Override
            public void onLoadMore() {
                // Load more reuses the same callback without setting the first-load flag.
                new UserApi().getUserCommentLikes(pagerCallback);
            }
        });
        // Without login, nothing is requested and the list stays empty.
        if (checkLogin(true)) {
            controller.refresh();
        }
    }
}
