/*
 * Switches an AccountSdkExtra to local mode in place, pointing it at the packaged account web
 * module, and returns the same object; a null argument comes back as null.
 */
package com.renvozo.library.account.activity;

/**
 * 辅助设置 {@link AccountSdkExtra} 的本地化默认值
 */

public class AccountSdkExtraWrapper {

    /**
     * @param extra { @link AccountSdkExtra }
     * @return 基本本地化设置
     */
    public static AccountSdkExtra baseLocalWrapper(AccountSdkExtra extra) {
        if (extra != null) {
            extra.mIsLocalUrl = true;
            extra.mLocalModular = "MTAccountWebUI";
            extra.mIsInitMTAppClientInfo = true;
            extra.mLocalModularAssetsPath = "webH5/MTAccountWebUI/v1.5.5.2.zip";
        }
        return extra;
    }

}
