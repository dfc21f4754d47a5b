package com.renvozo.library.account.activity;

import android.view.View;

/**
 * The account web screen started hidden (AccountSdkExtra.mIsInvisibleActivity, translucent theme
 * in the manifest): the page works behind the caller's screen (e.g. loginCompletePost2AccountSdk)
 * and is revealed by showWebview when it asks (accountNeedShowWebView).
 */
public class AccountSdkWebViewTransActivity extends BaseAccountSdkWebViewActivity {

    /** Makes the web page visible; it was laid out invisible. */
    public void showWebview() {
        if (mFragment != null && mFragment.getView() != null) {
            mFragment.getView().setVisibility(View.VISIBLE);
        }
    }
}
