/*
 * Shows the signed-in user's coin and grain counts: first from the locally stored user when it has
 * a wallet, then on every onResume from a fresh server fetch, which is saved to the database and
 * displayed on the main thread. The recharge button opens the payment screen.
 */
package com.renvozo.youyan.app.activity.accounts.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.TopActionBarActivity;
import com.renvozo.youyan.common.bean.UserBean;
import com.renvozo.youyan.common.bean.WalletBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.database.DBHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import unnamed.JsonResponseCallback;
import unnamed.ProfileApi;
import unnamed.UserManager;

/**
 * The current user's wallet: coins (to spend on gifts) and grains, as the server has them each
 * time the screen shows; recharge opens the payment screen.
 */
public class AccountsWalletActivity extends TopActionBarActivity {

    private TextView coinView;
    private TextView grainView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_accounts_wallet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopActionBar().setTittle(R.string.accounts_wallet_title);
        coinView = (TextView) findViewById(R.id.tv_wallet_coin);
        grainView = (TextView) findViewById(R.id.tv_wallet_grain);
        findViewById(R.id.btn_wallet_recharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                startActivity(new Intent(AccountsWalletActivity.this, AccountsPaymentActivity.class));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        UserBean user = UserManager.getCurrentUser();
        // The stored wallet is used only when the user has a wallet id; otherwise nothing is shown
        // until the server answers.
        if (user != null && user.getWId() != null) {
            // The last known wallet, from the local database, until the server answers.
            showWallet(user.getWallet());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Signed out or offline, no request is made and the counts already shown stay.
        if (!checkLogin(true) || !checkNetwork(true)) {
            return;
        }
        new ProfileApi().fetchCurrentUser(new JsonResponseCallback<UserBean>() {
            @Override
            public void onSuccess(final UserBean user) {
                super.onSuccess(user);
                if (user == null) {
                    return;
                }
                // The fresh user is written to the database on the callback's thread; only the
                // view update is posted to the main handler.
                DBHelper.getInstance().insertUserBean(user);
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The wallet comes from the fetched user through getWalletWithoutDB,
                        // unlike the getWallet call in onCreate.
                        showWallet(user.getWalletWithoutDB());
                    }
                });
            }

            @Override
            public void handleFailure(ResponseBean responseBean) {
                super.handleFailure(responseBean);
                showToast(responseBean.getMsg());
            }
        });
    }

    private void showWallet(WalletBean wallet) {
        // A null wallet shows 0 for both counts, so the user still sees numbers.
        coinView.setText(String.valueOf(wallet == null ? 0 : wallet.getCoin()));
        grainView.setText(String.valueOf(wallet == null ? 0 : wallet.getGrain()));
    }
}
