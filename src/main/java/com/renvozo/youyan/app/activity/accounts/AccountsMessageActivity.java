/*
 * Shows the current user's notices through a SwipeListController that asks NoticeApi for pages,
 * passing ALL_SENDERS as the sender id. One PagerResponseCallback serves refresh and load more:
 * refresh sets its first-load flag, which makes a page replace the adapter's messages instead of
 * being appended. Results and failures update the views on the main handler. The first refresh
 * runs only after checkLogin passes.
 */
package com.renvozo.youyan.app.activity.accounts;

import android.os.Bundle;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.TopActionBarActivity;
import com.renvozo.youyan.app.widget.ptr.PtrView;
import com.renvozo.youyan.common.bean.ChatMessageBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;

import java.util.ArrayList;

import unnamed.ChatMessageAdapter;
import unnamed.LoadCallback;
import unnamed.NoticeApi;
import unnamed.SwipeListController;

/**
 * The current user's notices (system and user messages), newest first: pull to refresh, scroll
 * for more.
 */
public class AccountsMessageActivity extends TopActionBarActivity {

    /** From every sender. */
    private static final long ALL_SENDERS = 0;

    private ChatMessageAdapter adapter;
    private SwipeListController controller;
    /**
     * Shared by both load paths, so its first-load flag is what tells a refresh apart from a next
     * page.
     */
    private PagerResponseCallback<ChatMessageBean> pagerCallback;

    @Override
    public int getLayoutId() {
        return R.layout.activity_accounts_message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopActionBar().setTittle(R.string.accounts_message_title);
        adapter = new ChatMessageAdapter(this);
        controller = new SwipeListController(this, (PtrView) findViewById(R.id.ptr_accounts_message));
        controller.setAdapter(adapter);
        pagerCallback = new PagerResponseCallback<ChatMessageBean>() {
            @Override
            public void onPageLoaded(final ArrayList<ChatMessageBean> items, final boolean firsttime, final boolean lastPage) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The spinners stop before the data changes, and lastPage tells the
                        // controller whether more pages remain.
                        controller.stopLoading(firsttime, lastPage);
                        // A first page replaces the messages, and later pages are appended.
                        if (firsttime) {
                            adapter.setMessages(items);
                        } else {
                            adapter.addMessages(items);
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
                // The sender id 0 defined above is passed along with the callback marked as a
                // first load.
                new NoticeApi().getNotices(ALL_SENDERS, pagerCallback.setFirstLoad(true));
            }

            @Override
            public void onLoadMore() {
                // Load more sends the same sender id and reuses the callback without setting the
                // first-load flag.
                new NoticeApi().getNotices(ALL_SENDERS, pagerCallback);
            }
        });
        // Without login, no request is made and the list stays empty.
        if (checkLogin(true)) {
            controller.refresh();
        }
    }
}
