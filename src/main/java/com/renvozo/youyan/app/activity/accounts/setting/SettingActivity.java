/*
 * Builds the settings screen once in onCreate: it shows the app version, computes the cache size
 * asynchronously and shows the logout button only to a signed-in user. Taps on the cache row and
 * the logout button both go to the one onClick. Clearing the cache measures the size again whether
 * it succeeded or failed, and logout runs only after the dialog's positive button, ending with an
 * account-status event and the screen closing.
 */
package com.renvozo.youyan.app.activity.accounts.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvozo.library.util.app.AppUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.TopActionBarActivity;
import com.renvozo.youyan.common.eventbus.EventAccountsStatus;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import org.greenrobot.eventbus.EventBus;

import unnamed.CacheManager;
import unnamed.CommonAlertDialog;
import unnamed.UserManager;

/**
 * Settings: the cache's size and clearing it, the app version, and signing out (asked first;
 * every screen then hears the account status without a user).
 */
public class SettingActivity extends TopActionBarActivity implements View.OnClickListener {

    private TextView cacheSizeView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopActionBar().setTittle(R.string.setting_title);
        cacheSizeView = (TextView) findViewById(R.id.tv_setting_cache_size);
        ((TextView) findViewById(R.id.tv_setting_version)).setText(AppUtils.getApkVersionName());
        findViewById(R.id.layout_setting_clear_cache).setOnClickListener(this);
        View logoutButton = findViewById(R.id.btn_setting_logout);
        logoutButton.setOnClickListener(this);
        // GONE rather than INVISIBLE, so a signed-out user gets no empty gap where the button was.
        logoutButton.setVisibility(UserManager.isLoggedIn() ? View.VISIBLE : View.GONE);
        refreshCacheSize();
    }

    private final CacheManager.Callback sizeCallback = new CacheManager.Callback() {
        @Override
        public void onError() {
            // A failed size calculation shows the size formatted from 0 instead of keeping the
            // previous text.
            showSize(0);
        }

        @Override
        public void onSize(long size) {
            showSize(size);
        }
    };

    private void refreshCacheSize() {
        CacheManager.calculateSize(sizeCallback);
    }

    private void showSize(final long size) {
        // Posted to the main handler so the text view is set on the main thread, whichever thread
        // the CacheManager callback arrives on.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                cacheSizeView.setText(CacheManager.formatSize(size));
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.layout_setting_clear_cache:
                // A separate callback from sizeCallback: here onSize only marks the clear as
                // finished, and the size shown is computed again by refreshCacheSize.
                CacheManager.clearCache(new CacheManager.Callback() {
                    @Override
                    public void onError() {
                        showToast(R.string.setting_clear_cache_failed);
                        // The size is measured again after a failure too, so the row shows the
                        // current figure either way.
                        refreshCacheSize();
                    }

                    @Override
                    public void onSize(long size) {
                        showToast(R.string.setting_clear_cache_done);
                        refreshCacheSize();
                    }
                });
                break;
            case R.id.btn_setting_logout:
                confirmLogout();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void confirmLogout() {
        new CommonAlertDialog.Builder(this)
                .setTitle(R.string.setting_logout_confirm)
                .setNegativeButton(R.string.cm_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog; the user stays signed in.
                        dialog.cancel();
                    }
                })
                .setPositiveButton(R.string.cm_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes before logout starts; the event is posted and the
                        // screen finished only in onLogout, once UserManager reports the logout
                        // done.
                        dialog.dismiss();
                        UserManager.logout(new UserManager.LogoutCallback() {
                            @Override
                            public void onLogout() {
                                EventBus.getDefault().post(new EventAccountsStatus());
                                finish();
                            }
                        });
                    }
                })
                .create().show();
    }
}
