package com.renvozo.library.account.bean;

import java.io.Serializable;

/**
 * Base of the account SDK's beans.
 */
public class AccountSdkBaseBean implements Serializable {
}
