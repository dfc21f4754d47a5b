/*
 * Third-party login platforms, each paired with the string key returned by getValue.
 */
package com.renvozo.library.account.bean;

public enum AccountSdkPlatform {
    SINA("weibo"),
    FACEBOOK("facebook"),
    WECHAT("weixin"),
    QQ("qq");

    private final String val;

    AccountSdkPlatform(String val) {
        this.val = val;
    }

    /**
     * Returns the string key, which differs from the constant name (WECHAT gives "weixin").
     */
    public String getValue() {
        return this.val;
    }
}
