/*
 * Parcelable pair of a platform name and a web view base URL; the no-argument constructor fills
 * the base URL with the index page of the packaged account web module.
 */
package com.renvozo.library.account.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.webview.utils.MTCommandWebH5Utils;

/**
 * 平台绑定回调参数包装类
 */

public class AccountSdkPlatExtra implements Parcelable {
    public AccountSdkPlatExtra() {
        baseUrl = MTCommandWebH5Utils.getAbsoluteIndexPath("MTAccountWebUI", "index.html");
    }

    public String platFormName;
    public String baseUrl; //webview首页地址

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(baseUrl);
        dest.writeString(platFormName);
    }

    /**
     * Reads baseUrl and then platFormName, the order writeToParcel uses; reordering either side
     * silently swaps the two values.
     */
    protected AccountSdkPlatExtra(Parcel in) {
        baseUrl = in.readString();
        platFormName = in.readString();
    }

    public static final Creator<AccountSdkPlatExtra> CREATOR = new Creator<AccountSdkPlatExtra>() {
        @Override
        public AccountSdkPlatExtra createFromParcel(Parcel in) {
            return new AccountSdkPlatExtra(in);
        }

        @Override
        public AccountSdkPlatExtra[] newArray(int size) {
            return new AccountSdkPlatExtra[size];
        }
    };
}
