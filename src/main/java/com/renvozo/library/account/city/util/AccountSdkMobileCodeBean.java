package com.renvozo.library.account.city.util;

import java.io.Serializable;

/**
 * A country calling code as the code picker returns it (extra "MOBILE_CODE_BEAN"); code is the
 * number as text, e.g. "86".
 */
public class AccountSdkMobileCodeBean implements Serializable {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
