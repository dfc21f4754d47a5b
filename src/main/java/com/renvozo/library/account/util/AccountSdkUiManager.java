/*
 * Forwards each UI setting query to the client returned by AccountSdk.getAccountUiClient(). When
 * no client is set, it returns a fixed default instead: false for Material Design and for hiding
 * the back text, true for closing the WebView, and 0 for every resource id and for the back icon
 * margin.
 */
package com.renvozo.library.account.util;

/**
 * 负责SDK内部UI对用户自定义配置的代理
 */
public class AccountSdkUiManager {

    public static boolean isSupportMaterialDesign(){
        // getAccountUiClient() is called twice in each method, once for the null check and once
        // for the value.
        return (AccountSdk.getAccountUiClient()==null)?false:AccountSdk.getAccountUiClient().isSupportMaterialDesign();
    }

    public static boolean isSupportCloseWebView(){
        // Unlike the other flags, the default here is true, so closing the WebView is supported
        // unless a UI client returns false.
        return (AccountSdk.getAccountUiClient()==null)?true:AccountSdk.getAccountUiClient().isSupportCloseWebView();
    }

    public static int getTopBarBackIconResId() {
        // 0 is never a valid Android resource id, so callers can read it as no custom resource.
        return (AccountSdk.getAccountUiClient() == null) ? 0 : AccountSdk.getAccountUiClient().getTopBarBackIconResId();
    }


    public static boolean isTopBarBackTextGone() {
        return (AccountSdk.getAccountUiClient() == null) ? false : AccountSdk.getAccountUiClient().isTopBarBackTextGone();
    }

    public static int getTopBarBackIconMarginLeft() {
        // Here 0 is a margin value, not a missing-resource marker.
        return (AccountSdk.getAccountUiClient() == null) ? 0 : AccountSdk.getAccountUiClient().getTopBarBackIconMarginLeft();
    }

    public static int getTopBarBackCloseTextColorResId() {
        return (AccountSdk.getAccountUiClient() == null) ? 0 : AccountSdk.getAccountUiClient().getTopBarBackCloseTextColorResId();
    }

    public static int getTopBarTitleColorResId() {
        return (AccountSdk.getAccountUiClient() == null) ? 0 : AccountSdk.getAccountUiClient().getTopBarTitleColorResId();
    }

    public static int getMobileCodeSearchColorResId() {
        return (AccountSdk.getAccountUiClient() == null) ? 0 : AccountSdk.getAccountUiClient().getMobileCodeSearchColorResId();
    }

    public static int getMobileCodeSearchBgResId() {
        return (AccountSdk.getAccountUiClient() == null) ? 0 : AccountSdk.getAccountUiClient().getMobileCodeSearchBgResId();
    }

    public static int getMobileCodeAlphaColorResId() {
        return (AccountSdk.getAccountUiClient() == null) ? 0 : AccountSdk.getAccountUiClient().getMobileCodeAlphaColorResId();
    }

    public static int getMobileCodeDividerColorResId() {
        return (AccountSdk.getAccountUiClient() == null) ? 0 : AccountSdk.getAccountUiClient().getMobileCodeDividerColorResId();
    }

    public static int getMobileCodeLetterBgColorResId() {
        return (AccountSdk.getAccountUiClient() == null) ? 0 : AccountSdk.getAccountUiClient().getMobileCodeLetterBgColorResId();
    }

    public static int getMobileCodeAreaCodeColorResId() {
        return (AccountSdk.getAccountUiClient() == null) ? 0 : AccountSdk.getAccountUiClient().getMobileCodeAreaCodeColorResId();
    }

    public static int getMobileCodeLetterColorResId() {
        return (AccountSdk.getAccountUiClient() == null) ? 0 : AccountSdk.getAccountUiClient().getMobileCodeLetterColorResId();
    }

}
