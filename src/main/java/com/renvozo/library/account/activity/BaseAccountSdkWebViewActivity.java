/*
 * Hosts the account web view fragment. onCreate reads the AccountSdkExtra from the launching
 * Intent and adds the fragment to the content frame. The activity then forwards back presses,
 * activity results and logout redirects to that fragment.
 */
package com.renvozo.library.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.renvozo.library.account.fragment.AccountSdkWebViewFragment;
import com.renvozo.library.account.util.AccountSdk;

import unnamed.ResourceIds2;
import unnamed.ShareManager;

public abstract class BaseAccountSdkWebViewActivity extends BaseAccountSdkActivity {

    protected AccountSdkWebViewFragment mFragment;
    protected AccountSdkExtra mAccountExtra;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds2.LayoutIds.accountsdk_webview_activity);

        if (getIntent() == null) {
            finish();
            return;
        }

        mAccountExtra = getIntent().getParcelableExtra(AccountSdkExtra.class.getSimpleName());
        if (mAccountExtra == null) {
            // Without an extra, a default one is built with the app client key, so the fragment
            // always receives settings.
            mAccountExtra = new AccountSdkExtra(AccountSdk.getAppClientKey());
        }
        mFragment = (AccountSdkWebViewFragment) getSupportFragmentManager().findFragmentByTag(AccountSdkWebViewFragment.FRAGMENT_TAG);
        // After recreation the fragment manager has already restored the tagged fragment, so it is
        // reused instead of adding a second one.
        if (mFragment != null) {
            return;
        }
        mFragment = AccountSdkWebViewFragment.newInstance(mAccountExtra);

        String tag = AccountSdkWebViewFragment.FRAGMENT_TAG;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(ResourceIds2.ViewIds.content_frame, mFragment, tag);
        // commitAllowingStateLoss avoids the exception a plain commit throws when the activity
        // state has already been saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // && binds tighter than ||, so a back press that the fragment handles through
        // onCallJsActionBack is consumed here. Any other key, or a back press the fragment
        // declines, goes to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK && mFragment != null && mFragment.onCallJsActionBack() || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go first to ShareManager and then to the fragment, if one exists.
        ShareManager.onActivityResult(requestCode, resultCode, data);
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 让 H5 页面回退到登录页
     */
    public void redirectWebview2LoginPage() {
        if(mFragment != null) {
            mFragment.callAccountLogoutAction();
        }
    }
}
