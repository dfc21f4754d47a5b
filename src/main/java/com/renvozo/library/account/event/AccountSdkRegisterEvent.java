/*
 * Plain holder that pairs an Activity with a platform string, both set by the constructor.
 */
package com.renvozo.library.account.event;

import android.app.Activity;

public class AccountSdkRegisterEvent {
    public Activity activity;
    public String platform;

    public AccountSdkRegisterEvent(Activity activity, String platform) {
        this.activity = activity;
        this.platform = platform;
    }
}
