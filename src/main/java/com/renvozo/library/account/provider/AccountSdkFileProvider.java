package com.renvozo.library.account.provider;

import android.support.v4.content.FileProvider;

/**
 * The account SDK's file provider (authority ProviderUtil.getAccountFileProviderAuthority): a class
 * of its own, so that it and the app's FileProvider are two components of one manifest.
 */
public class AccountSdkFileProvider extends FileProvider {
}
