/*
 * Parcelable settings bundle that tells the account web view which page to open and how. It holds
 * the target and base URLs, whether the page comes from a locally packaged module, the client id,
 * and whether the transparent activity is used. Launcher methods build it, the wrapper tunes it,
 * and an Intent carries it to the web view activity, where it is rebuilt from the Parcel.
 */
package com.renvozo.library.account.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.webview.utils.MTCommandWebH5Utils;

public class AccountSdkExtra implements Parcelable {

    public int mAccountId = -1;
    public String baseUrl;
    public String url;
    public boolean mIsLocalUrl;
    public String mLocalModular;
    public String mLocalModularAssetsPath;
    public boolean mIsInitMTAppClientInfo = true;
    public String mCurClientId;
    public boolean mIsInvisibleActivity = false;


    public AccountSdkExtra(String pCurClientId) {
        mCurClientId = pCurClientId;

        // 账户 Web UI 公用 URL
        baseUrl = getAccountLocalBaseUrl();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: int, two strings, flag, two
     * strings, flag, string, flag. A change to one side must be mirrored on the other, or every
     * later field is misread.
     */
    protected AccountSdkExtra(Parcel in) {
        mAccountId = in.readInt();
        baseUrl = in.readString();
        url = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        mIsLocalUrl = in.readByte() != 0;
        mLocalModular = in.readString();
        mLocalModularAssetsPath = in.readString();
        mIsInitMTAppClientInfo = in.readByte() != 0;
        mCurClientId = in.readString();
        mIsInvisibleActivity = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mAccountId);
        dest.writeString(baseUrl);
        dest.writeString(url);
        dest.writeByte(mIsLocalUrl ? (byte) 1 : (byte) 0);
        dest.writeString(mLocalModular);
        dest.writeString(mLocalModularAssetsPath);
        dest.writeByte(mIsInitMTAppClientInfo ? (byte) 1 : (byte) 0);
        dest.writeString(mCurClientId);
        dest.writeByte(mIsInvisibleActivity ? (byte) 1 : (byte) 0);
    }

    public static String getAccountLocalBaseUrl() {
        return MTCommandWebH5Utils.getAbsoluteIndexPath("MTAccountWebUI", "index.html");
    }

    public static final Creator<AccountSdkExtra> CREATOR = new Creator<AccountSdkExtra>() {
        @Override
        public AccountSdkExtra createFromParcel(Parcel in) {
            return new AccountSdkExtra(in);
        }

        @Override
        public AccountSdkExtra[] newArray(int size) {
            return new AccountSdkExtra[size];
        }
    };

}
