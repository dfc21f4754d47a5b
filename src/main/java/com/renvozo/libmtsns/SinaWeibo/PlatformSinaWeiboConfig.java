package com.renvozo.libmtsns.SinaWeibo;

import com.renvozo.libmtsns.framwork.i.PlatformConfig;

/**
 * Config of the Weibo platforms (ShareSDK XML entry name="SinaWeibo"): app key, redirect URL and
 * scope of the SSO sign-in.
 */
public class PlatformSinaWeiboConfig extends PlatformConfig {

    private String redirectUrl;
    private String scope;

    public String getRediretUrl() {
        return redirectUrl;
    }

    public String getScope() {
        return scope;
    }

    @Override
    public void setAttribute(String name, String value) {
        if ("redirectUrl".equals(name)) {
            redirectUrl = value;
        } else if ("scope".equals(name)) {
            scope = value;
        }
    }
}
