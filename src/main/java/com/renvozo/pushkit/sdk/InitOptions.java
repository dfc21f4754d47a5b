/*
 * Plain holder for optional start-up settings that MeituPush.initAsync passes on to
 * MeituPushControl.initSync. Nothing is validated here: strings stay null until set, and showLog
 * defaults to false.
 */
package com.renvozo.pushkit.sdk;

public class InitOptions {
    private String flavor;
    private String country;
    private boolean showLog;
    private String uid;
    private String appLang;

    public String getFlavor() {
        return flavor;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean getShowLog() {
        return showLog;
    }

    public void setShowLog(boolean showLog) {
        this.showLog = showLog;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAppLang() {
        return appLang;
    }

    public void setAppLang(String appLang) {
        this.appLang = appLang;
    }
}
