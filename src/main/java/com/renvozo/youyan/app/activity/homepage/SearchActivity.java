/*
 * Searches users by a keyword typed into an edit box and shows the results in a paged list. The
 * search key or Enter calls search, which trims the text, stores it as the current keyword, hands
 * it to the item factory and starts a refresh. The controller's refresh and load-more callbacks
 * then call SearchApi.searchUsers with that keyword through one shared PagerResponseCallback. The
 * first page replaces the results, later pages append, and an empty-result view shows while the
 * adapter holds no users.
 */
package com.renvozo.youyan.app.activity.homepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.BaseActivity;
import com.renvozo.youyan.app.widget.ptr.PtrView;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;

import java.util.ArrayList;

import unnamed.LoadCallback;
import unnamed.MultiItemViewAdapter;
import unnamed.SearchApi;
import unnamed.SearchUserItemFactory;
import unnamed.SwipeListController;

/**
 * 搜索用户：searches users by keyword (SearchApi), pages with pull-up and highlights the keyword.
 */
public class SearchActivity extends BaseActivity {

    private EditText keywordView;
    private View emptyView;
    private SearchUserItemFactory itemFactory;
    private MultiItemViewAdapter<UserBean> adapter;
    private SwipeListController controller;
    private PagerResponseCallback<UserBean> pagerCallback;
    /**
     * The keyword of the current search; it stays null until the first non-blank search, and every
     * later page request uses it.
     */
    private String keyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        keywordView = (EditText) findViewById(R.id.et_search_keyword);
        emptyView = findViewById(R.id.rl_empty_search_result_view);
        findViewById(R.id.tv_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        itemFactory = new SearchUserItemFactory(this);
        adapter = new MultiItemViewAdapter<UserBean>(this) {
            @Override
            public int getItemViewType(int position) {
                return 0;
            }
        };
        adapter.addItemType(itemFactory);
        controller = new SwipeListController(this, (PtrView) findViewById(R.id.ptr_search_result), false, true);
        controller.setAdapter(adapter);

        pagerCallback = new PagerResponseCallback<UserBean>() {
            @Override
            public void onPageLoaded(final ArrayList<UserBean> users, final boolean firsttime, final boolean lastPage) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        controller.stopLoading(firsttime, lastPage);
                        if (firsttime) {
                            adapter.setItems(users);
                        } else {
                            adapter.addItems(users);
                        }
                        adapter.notifyDataSetChanged();
                        // Runs after every page: for example, a first page with no users leaves
                        // the count at 0 and shows the empty view, while any user hides it.
                        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
            }

            @Override
            public void handleFailure(ResponseBean responseBean) {
                super.handleFailure(responseBean);
                // The server message is toasted only when a response object exists; the loading
                // states are cleared on the main thread either way.
                if (responseBean != null) {
                    showToast(responseBean.getMsg());
                }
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
                // A pull-down before any search has no keyword, so the refresh indicator is
                // stopped and no request is sent.
                if (TextUtils.isEmpty(keyword)) {
                    controller.setRefreshing(false);
                    return;
                }
                new SearchApi().searchUsers(keyword, pagerCallback.setFirstLoad(true));
            }

            @Override
            public void onLoadMore() {
                new SearchApi().searchUsers(keyword, pagerCallback);
            }
        });

        // Both the IME search action and a hardware Enter key start a search, and returning true
        // consumes the event. The event may be null for IME actions, hence the null check.
        keywordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Starts a new search; a blank keyword is ignored.
     */
    void search(String text) {
        // A null text counts as empty, and surrounding spaces are removed, so "  ab " searches
        // "ab" while "   " does nothing. The network check runs second, so a blank keyword never
        // triggers it.
        String trimmed = text == null ? "" : text.trim();
        if (trimmed.isEmpty() || !checkNetwork(true)) {
            return;
        }
        keyword = trimmed;
        // The factory gets the keyword before the refresh, so rows bound for the new results
        // already see it.
        itemFactory.setKeyword(keyword);
        controller.refresh();
    }
}
