package com.renvozo.youyan.app.activity.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.TopActionBarActivity;
import com.renvozo.youyan.app.widget.ptr.PtrView;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.LoadCallback;
import unnamed.SwipeGridController;
import unnamed.UserListAdapter;

/**
 * A pull-to-refresh grid of users whose source is a QueryUserLogic given at launch. Subclasses
 * may replace initView (grid, adapter, paging) and fill readArguments, initData, applyTitle.
 */
public abstract class UserListActivity extends TopActionBarActivity {

    private static final String EXTRA_LOGIC_KEY = "extra_user_logic_key";

    /** The logic waits here under the key the intent carries (a logic cannot be an extra) until the screen finishes. */
    private static final Map<Long, QueryUserLogic> PENDING_LOGICS = new HashMap<>();
    private static long nextLogicKey;

    protected PtrView ptrView;
    protected SwipeGridController ptrController;
    protected PagerResponseCallback<UserBean> pagerResponseCallback;
    protected QueryUserLogic queryUserLogic;

    /**
     * Requests the next page of users into the callback.
     */
    public interface QueryUserLogic {
        void getList(PagerResponseCallback<UserBean> callback);
    }

    public static void launch(Context context, QueryUserLogic logic, Intent intent) {
        startWithLogic(context, logic, intent);
    }

    public static void startWithLogic(Context context, QueryUserLogic logic, Intent intent) {
        synchronized (PENDING_LOGICS) {
            long key = ++nextLogicKey;
            PENDING_LOGICS.put(key, logic);
            intent.putExtra(EXTRA_LOGIC_KEY, key);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        initData();
        if (queryUserLogic == null) {
            // Recreated without its logic (e.g. after the process was killed): nothing to show.
            finish();
            return;
        }
        initView();
        applyTitle();
        ptrController.refresh();
    }

    /** A screen recreated for a configuration change takes the same logic again; the last one drops it. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            synchronized (PENDING_LOGICS) {
                PENDING_LOGICS.remove(getIntent().getLongExtra(EXTRA_LOGIC_KEY, 0));
            }
        }
    }

    protected void readArguments() {
    }

    /**
     * Takes the logic this screen was launched with.
     */
    protected void initData() {
        synchronized (PENDING_LOGICS) {
            queryUserLogic = PENDING_LOGICS.get(getIntent().getLongExtra(EXTRA_LOGIC_KEY, 0));
        }
    }

    /**
     * Default grid: UserListAdapter, first page replaces, later pages append.
     */
    protected void initView() {
        ptrView = (PtrView) findViewById(R.id.pgv_user_list);
        ptrController = new SwipeGridController(this, ptrView);
        final UserListAdapter adapter = new UserListAdapter(this);
        ptrController.setAdapter(adapter);
        pagerResponseCallback = new PagerResponseCallback<UserBean>() {
            @Override
            public void onPageLoaded(final ArrayList<UserBean> users, final boolean isFirstPage, final boolean isLastPage) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ptrController.stopLoading(isFirstPage, isLastPage);
                        if (isFirstPage) {
                            adapter.clear();
                        }
                        adapter.addUsers(users);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void handleFailure(ResponseBean responseBean) {
                super.handleFailure(responseBean);
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ptrController.setRefreshing(false);
                        ptrController.setLoadingMore(false);
                    }
                });
            }
        };
        ptrController.setLoadCallback(new LoadCallback() {
            @Override
            public void onRefresh() {
                queryUserLogic.getList(pagerResponseCallback.setFirstLoad(true));
            }

            @Override
            public void onLoadMore() {
                queryUserLogic.getList(pagerResponseCallback);
            }
        });
    }

    protected void applyTitle() {
    }
}
