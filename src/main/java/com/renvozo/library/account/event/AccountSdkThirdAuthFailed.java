/*
 * Holds an Activity, a platform string, an integer code and a text. The constructor's errorMessage
 * argument is stored in the public field named message.
 */
package com.renvozo.library.account.event;

import android.app.Activity;

/**
 * 第三方授权登录失败
 */
public class AccountSdkThirdAuthFailed {

    public AccountSdkThirdAuthFailed(Activity activity, String platform, int code, String errorMessage) {
        this.activity = activity;
        this.platform = platform;
        this.code = code;
        this.message = errorMessage;
    }

    public Activity activity;
    public String platform;
    public int code;
    public String message;
}
