package com.renvozo.youyan.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvozo.library.account.event.AccountSdkLoginSuccessEvent;
import com.renvozo.library.account.event.AccountSdkLogoutEvent;
import com.renvozo.library.account.event.AccountSdkRegisterEvent;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.app.AppUtils;
import com.renvozo.youyan.R;
import com.renvozo.youyan.app.activity.accounts.AccountsVideoListActivity;
import com.renvozo.youyan.app.activity.video.upload.VideoUploadCompressActivity;
import com.renvozo.youyan.app.widget.media.picker.engine.ImageLoaderEngine;
import com.renvozo.youyan.app.widget.media.picker.model.MimeType;
import com.renvozo.youyan.common.bean.CommonInitBean;
import com.renvozo.youyan.common.bean.VersionCheckBean;
import com.renvozo.youyan.common.bean.impl.ResponseBean;
import com.renvozo.youyan.common.eventbus.EventAccountsStatus;
import com.renvozo.youyan.common.eventbus.EventAppUpdateAction;
import com.renvozo.youyan.common.eventbus.EventCommomApiResponseToast;
import com.renvozo.youyan.common.eventbus.EventNavigationUnRead;
import com.renvozo.youyan.common.service.CacheClearService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import unnamed.AccountsRegisterTask;
import unnamed.ApkUpdater;
import unnamed.AppUpdateDialog;
import unnamed.CommonApi;
import unnamed.ImagePicker;
import unnamed.JsonResponseCallback;
import unnamed.MediaPickerResults;
import unnamed.UnreadCountHelper;
import unnamed.UserManager;

/**
 * The launcher: the three tabs (home, channel, accounts) in a pager under a tab bar. It answers the
 * account SDK's events (register, login, logout), keeps the accounts tab's unread badge, shows the
 * shared API error toasts and offers an app update when /v1/common/init.json names a newer version.
 */
public class MainActivity extends BaseActivity {

    public static final int TAB_HOME = 0;
    public static final int TAB_CHANNEL = 1;
    public static final int TAB_ACCOUNTS = 2;

    /** Status of EventAccountsStatus when the account is ready (created and logged in). */
    private static final int ACCOUNTS_READY = 100;

    private ViewPager pager;
    private TextView[] tabs;
    private TextView unreadBadge;
    private AppUpdateDialog updateDialog;
    /** The login page of a sign-up (AccountsRegisterTask), closed once the new account is ready. */
    private Activity signUpPage;

    /**
     * Opens the media picker for one MP4 to upload, as the own-video list's upload button does;
     * the pick is delivered to the given activity with request code 10001.
     */
    public static void launchUpload(Activity activity) {
        ImagePicker.choose(activity, MimeType.of(MimeType.MP4))
                .maxSelectable(1)
                .countable(true)
                .capture(false)
                .imageEngine(new ImageLoaderEngine())
                .forResult(AccountsVideoListActivity.REQUEST_CODE_PICK_VIDEO);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        pager = (ViewPager) findViewById(R.id.vp_main);
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_main_tab_home),
                (TextView) findViewById(R.id.tv_main_tab_channel),
                (TextView) findViewById(R.id.tv_main_tab_accounts)};
        unreadBadge = (TextView) findViewById(R.id.tv_main_tab_accounts_badge);
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The accounts tab is a signed-in user's: a signed-out tap opens the login page.
                    if (position == TAB_ACCOUNTS && !checkLogin(true)) {
                        return;
                    }
                    selectTab(position);
                }
            });
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
        markTab(TAB_HOME);
        markAccountsTab();

        EventBus.getDefault().register(this);
        checkUpdate();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Leaving the app from here: CacheClearService trims the cache, then ends the process. */
    @Override
    public void onBackPressed() {
        startService(new Intent(this, CacheClearService.class));
        super.onBackPressed();
    }

    public void selectTab(int position) {
        pager.setCurrentItem(position, false);
        markTab(position);
    }

    public int getCurrentTab() {
        return pager.getCurrentItem();
    }

    private void markTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.main_tab_selected
                    : R.color.main_tab_normal));
        }
    }

    /** The accounts tab reads "Me" for a signed-in user and "Log in" for none. */
    private void markAccountsTab() {
        tabs[TAB_ACCOUNTS].setText(UserManager.isLoggedIn() ? R.string.main_tab_accounts : R.string.main_tab_login);
    }

    /** Finishes another activity of the app, such as the login page once the account is set up. */
    public void closeActivity(Activity activity) {
        if (activity != null && activity != this && !activity.isFinishing()) {
            activity.finish();
        }
    }

    private void checkUpdate() {
        new CommonApi().getCommonInit(new JsonResponseCallback<CommonInitBean>() {
            @Override
            public void onSuccess(CommonInitBean result) {
                super.onSuccess(result);
                final VersionCheckBean version = result == null ? null : result.getLatest_version();
                if (version == null || TextUtils.isEmpty(version.getUrl())
                        || version.getVersion_code() <= AppUtils.getApkVersionCode()) {
                    return;
                }
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showUpdateDialog(version);
                    }
                });
            }
        });
    }

    private void showUpdateDialog(final VersionCheckBean version) {
        if (isFinishing() || updateDialog != null) {
            return;
        }
        updateDialog = new AppUpdateDialog();
        updateDialog.setTitle(getString(R.string.main_update_title, version.getVersion_name()));
        updateDialog.setMessage(version.getDesc());
        updateDialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismissAllowingStateLoss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApkUpdater.downloadApk(MainActivity.this, version.getUrl());
                updateDialog.dismissAllowingStateLoss();
            }
        });
        updateDialog.show(getSupportFragmentManager(), AppUpdateDialog.TAG);
    }

    /**
     * A video picked for upload (launchUpload) goes on to compression and upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AccountsVideoListActivity.REQUEST_CODE_PICK_VIDEO && resultCode == RESULT_OK && data != null) {
            List<String> paths = MediaPickerResults.getSelectedPaths(getContentResolver(), data);
            if (!paths.isEmpty() && paths.get(0) != null) {
                VideoUploadCompressActivity.launch(this, paths.get(0));
            }
        }
    }

    private void setUnread(long unread) {
        if (unread > 0) {
            unreadBadge.setText(String.valueOf(unread));
            unreadBadge.setVisibility(View.VISIBLE);
        } else {
            unreadBadge.setVisibility(View.GONE);
        }
    }

    /** The SDK signed in a user who has no account here yet: create it from the SDK profile. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAccountSdkRegisterEvent(AccountSdkRegisterEvent event) {
        Debug.d(simpleName, "onEventAccountSdkRegisterEvent");
        signUpPage = event.activity;
        new AccountsRegisterTask(this, event.activity);
    }

    /** An existing account signed in: close the login page; the tabs refresh on the account status. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAccountSdkLoginSuccessEvent(AccountSdkLoginSuccessEvent event) {
        Debug.d(simpleName, "onEventAccountSdkLoginSuccessEvent");
        // the account exists (a new one is created by AccountsRegisterTask, which marks it too)
        UserManager.setUserCreated(UserManager.getCurrentUserId(), true);
        closeActivity(event.activity);
        EventAccountsStatus status = new EventAccountsStatus();
        status.setStatus(ACCOUNTS_READY);
        EventBus.getDefault().post(status);
    }

    /** The SDK signed out: drop the app's token and cached data, then tell every screen. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAccountSdkLogoutEvent(AccountSdkLogoutEvent event) {
        Debug.d(simpleName, "onEventAccountSdkLogoutEvent");
        UserManager.logout(new UserManager.LogoutCallback() {
            @Override
            public void onLogout() {
                EventBus.getDefault().post(new EventAccountsStatus());
            }
        });
    }

    /**
     * Account ready: fetch the unread count for the badge (off the main thread, as the index says).
     * Any other status: no user, so the badge goes and the tabs leave the accounts page.
     * The accounts tab's label follows either way; a sign-up's login page closes once it is ready.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventAccountsStatus(final EventAccountsStatus event) {
        Debug.d(simpleName, "onEventAccountsStatus : " + event.getStatus());
        if (event.getStatus() == ACCOUNTS_READY && UserManager.isLoggedIn()) {
            UnreadCountHelper.requestUnreadCount();
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    setUnread(0);
                    selectTab(TAB_HOME);
                }
            });
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                markAccountsTab();
                if (event.getStatus() == ACCOUNTS_READY) {
                    closeActivity(signUpPage);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCommomApiResponseToast(EventCommomApiResponseToast event) {
        ResponseBean response = event.getResponseBean();
        if (response != null) {
            showToast(response.getMsg());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNavigationUnRead(EventNavigationUnRead event) {
        setUnread(event.getUnread());
    }

    /** The update dialog went away (action 1): another update offer may show later. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAppUpdateAction(EventAppUpdateAction event) {
        Debug.d(simpleName, "onEventAppUpdateAction : " + event.getAction());
        if (event.getAction() == 1) {
            updateDialog = null;
        }
    }
}
