/*
 * Lists a user's lives through the parent media list. launch builds a MediaTypeLogic bound to the
 * user id and adds the account type extra, and initData reads that extra back to choose the title
 * in initView. The logic never fills from a cache; it asks LiveApi for each page by user id.
 */
package com.renvozo.youyan.app.activity.accounts;

import android.content.Context;
import android.content.Intent;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.homepage.SampleMediaListActivity;
import com.renvozo.youyan.common.bean.LiveBean;

import java.util.List;

import unnamed.LiveApi;
import unnamed.MultiItemViewAdapter;

/**
 * A user's lives (living and replayable), newest first, paged from the server.
 */
public class AccountsLiveListActivity extends SampleMediaListActivity {

    /**
     * The intent extra key under which launch stores the account type.
     */
    private static final String ACCOUNT_TYPE_KEY = "accountType";

    /** 0: the current user's own lives; another value: someone else's. */
    private int accountType;

    /**
     * The user id is captured by the logic's requestOnline, while the account type travels in the
     * intent extra.
     */
    public static void launch(final Context context, final long userId, int accountType) {
        Intent intent = new Intent(context, AccountsLiveListActivity.class);
        intent.putExtra(ACCOUNT_TYPE_KEY, accountType);
        launch(context, createMediaTypeLogic(userId), intent);
    }

    @Override
    protected void initData() {
        // A missing extra defaults to 0, so the screen then shows the title for the user's own
        // lives.
        accountType = getIntent().getIntExtra(ACCOUNT_TYPE_KEY, 0);
    }

    @Override
    protected void initView() {
        setItemLayout(R.layout.item_homepage_feed_media);
        // Any nonzero account type gets the general title rather than the own-lives title.
        getTopActionBar().setTittle(accountType == 0 ? R.string.accounts_live_list_mine : R.string.accounts_live_list_title);
    }

    protected static MediaTypeLogic createMediaTypeLogic(final long userId) {
        return new MediaTypeLogic<LiveBean>() {
            @Override
            public void requestCache(MultiItemViewAdapter adapter) {
                // Lives change state while listed (living, then replayable): nothing is cached.
            }

            @Override
            public void requestOnline(com.renvozo.youyan.common.network.api.impl.PagerResponseCallback<LiveBean> callback) {
                // Every page request goes to LiveApi with the same captured user id and the
                // parent's pager callback.
                new LiveApi().getLiveList(userId, callback);
            }

            @Override
            public void handleResponseList(List<LiveBean> list, boolean isFirstPage, boolean isLastPage) {
            }
        };
    }
}
