package com.renvozo.library.account.util;

/**
 * 帐户SDK相关业务错误码
 */
public class AccountSdkApiCode {

    /**access_token不存在*/
    public static final int CODE_TOKEN_NOT_EXIST = 10109;

    /**刷新无效*/
    public static final int CODE_TOKEN_INVALID = 10111;

    /**在refresh时限内*/
    public static final int CODE_REFRESH_VALID = 10110;

    /**时间未到达refresh时间*/
    public static final int CODE_REFRSH_NOT_NEED = 10112;
}
