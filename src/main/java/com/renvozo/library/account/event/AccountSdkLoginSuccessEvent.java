/*
 * Plain holder that pairs an Activity with a platform string. The constructor sets both, and both
 * stay publicly reassignable.
 */
package com.renvozo.library.account.event;

import android.app.Activity;

public class AccountSdkLoginSuccessEvent {
    public Activity activity;
    public String platform;

    public AccountSdkLoginSuccessEvent(Activity activity, String platform) {
        this.activity = activity;
        this.platform = platform;
    }
}
