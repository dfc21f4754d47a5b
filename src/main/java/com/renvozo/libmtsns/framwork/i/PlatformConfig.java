package com.renvozo.libmtsns.framwork.i;

/**
 * One platform's entry of the ShareSDK XML. Each platform package has its own subclass, which is
 * how ShareManager finds the config of a platform (same package).
 */
public abstract class PlatformConfig {

    private String appKey;
    private String appSecret;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    /** Takes the remaining attributes of the XML entry that the platform needs. */
    public void setAttribute(String name, String value) {
    }
}
