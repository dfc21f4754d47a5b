/*
 * Handles the logout command. With an activity present, it clears the stored tokens, posts a
 * logout event on the default EventBus and finishes the activity; without one, it does nothing and
 * returns false.
 */
package com.renvozo.library.account.protocol;

import android.app.Activity;
import android.net.Uri;

import com.renvozo.library.account.event.AccountSdkLogoutEvent;
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils;
import com.renvozo.webview.core.CommonWebView;

import org.greenrobot.eventbus.EventBus;

public class AccountSdkJsFunLogout extends  AccountSdkJsFunDeal {

    @Override
    public void preProcess(Uri uri) {

    }

    @Override
    public boolean process(Uri uri, Activity activity, CommonWebView webview) {
        if (activity == null) {
            return false;
        }
        AccountSdkTokenKeeperUtils.clear();
        EventBus.getDefault().post(new AccountSdkLogoutEvent());
        activity.finish();
        return true;
    }

    @Override
    public void afterProcess(Uri uri) {

    }
}
