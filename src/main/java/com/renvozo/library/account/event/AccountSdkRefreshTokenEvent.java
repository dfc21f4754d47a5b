/*
 * Wraps one AccountSdkLoginConnectBean in a public field. The constructor stores the reference as
 * given.
 */
package com.renvozo.library.account.event;

import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;

public class AccountSdkRefreshTokenEvent {

    public AccountSdkLoginConnectBean connectBean;

    public AccountSdkRefreshTokenEvent(AccountSdkLoginConnectBean connectBean) {
        this.connectBean = connectBean;
    }

}
