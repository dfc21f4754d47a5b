package com.renvozo.youyan.app.activity.accounts;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.homepage.UserListActivity;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.network.api.impl.PagerResponseCallback;

import unnamed.FriendshipApi;
import unnamed.UserManager;

/**
 * The current user's fans (who follow them), paged from the server in the user grid. Opened with a plain intent, so the screen
 * makes its own logic; without a signed-in user it asks for the login and closes.
 */
public class AccountsFansListActivity extends UserListActivity {

    @Override
    protected void initData() {
        if (!checkLogin(true)) {
            return;
        }
        final long uid = UserManager.getCurrentUserId();
        queryUserLogic = new QueryUserLogic() {
            @Override
            public void getList(PagerResponseCallback<UserBean> callback) {
                new FriendshipApi().getFans(uid, callback);
            }
        };
    }

    @Override
    protected void applyTitle() {
        getTopActionBar().setTittle(R.string.accounts_fans_title);
    }
}
