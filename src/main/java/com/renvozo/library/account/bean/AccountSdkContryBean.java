package com.renvozo.library.account.bean;

/**
 * The calling code chosen by the user (e.g. 86), sent to the web page as JSON.
 */
public class AccountSdkContryBean extends AccountSdkBaseBean {

    private int country;

    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }
}
