/*
 * Persists login tokens per client id in a SharedPreferences table and keeps one bean in memory
 * for a single client id. keepAccessToken writes the tokens, passing each token string through
 * encodeOrDecodeString, and caches the bean it was given. readAccessToken serves that cached bean
 * while it still holds an access token, and otherwise reloads that client's keys from the table.
 * The clear methods drop the cached bean and remove stored keys, while the list of known client
 * ids lives in a second preference table handled on its own. Expiry values are compared with the
 * current time in seconds.
 */
package com.renvozo.library.account.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renvozo.libmtsns.framwork.core.JNI;
import com.renvozo.library.account.bean.AccountModuleClientBean;
import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.library.application.BaseApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 保存AccessToken到Preference
 */
public class AccountSdkTokenKeeperUtils {
    private static final String PREFERENCES_NAME = "ACCOUNT_TABLE";//用户信息
    private static final String PREFERENCES_ALL_CLIENT_NAME = "ACCOUNT_CLINETS_INFO_TABLE";
    private static final String PREFERENCES_KEY_ALL_CLIENTS = "PREFERENCES_KEY_ALL_CLIENTS";
    private static final String PREFERENCES_KEY_REFRESH_TOKEN = "PREFERENCES_KEY_REFRESH_TOKEN_";//key:PREFERENCES_KEY_REFRESH_TOKEN+clientId
    private static final String PREFERENCES_KEY_TOKEN = "PREFERENCES_KEY_TOKEN_";//key:PREFERENCES_KEY_TOKEN+clientId
    private static final String PREFERENCES_KEY_REFRESH_EXPIRES = "PREFERENCES_KEY_REFRESH_EXPIRES_";
    private static final String PREFERENCES_KEY_EXPIRES = "PREFERENCES_KEY_EXPIRES_";
    /**
     * These three keys take no client id suffix, so the table holds one set of user fields shared
     * by every client id.
     */
    private static final String PREFERENCES_KEY_SUGGEST_INFO = "PREFERENCES_KEY_SUGGEST_INFO";
    private static final String PREFERENCES_KEY_USER = "PREFERENCES_KEY_USER";
    private static final String PREFERENCES_KEY_UID = "PREFERENCES_KEY_UID";

    /**
     * Memory cache of the last bean written or read; it belongs to tokenMapclientId, and
     * readAccessToken discards it when asked for a different client id.
     */
    private static AccountSdkLoginConnectBean mTokenBean;
    private static String tokenMapclientId;
    /**
     * Seconds in one day (86400), used as the window in isInTokenRefreshTime.
     */
    private static final long ONE_DAY_SECDS = 24 * 3600L;


    /**
     * 保存Account
     */
    public static void keepAccessToken(@NonNull AccountSdkLoginConnectBean oauthInfo, String client_id) {
        AccountSdkLog.d("keepAccessToken start:" + client_id);
        SharedPreferences preferences = BaseApplication.getApplication().getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();

        // A non-empty module client list switches to the multi-client layout: the top-level tokens
        // go under the host client id and each module's tokens go under its own id.
        List<AccountModuleClientBean> oauthModuleInfo = oauthInfo.getModuleClients();

        if (oauthModuleInfo == null || oauthModuleInfo.isEmpty()) {
            editor.putString(PREFERENCES_KEY_TOKEN + client_id,
                    encodeOrDecodeString(oauthInfo.getAccess_token(), true));
            editor.putString(PREFERENCES_KEY_REFRESH_TOKEN + client_id,
                    encodeOrDecodeString(oauthInfo.getRefresh_token(), true));
            editor.putLong(PREFERENCES_KEY_REFRESH_EXPIRES + client_id,
                    oauthInfo.getRefresh_expires_at());
            editor.putLong(PREFERENCES_KEY_EXPIRES + client_id,
                    oauthInfo.getExpires_at());
            // In the single-client case the shared user fields are written only when client_id is
            // the host id, so saving another client's token leaves the host user's info in place.
            if (client_id != null && client_id.equals(AccountSdk.getHostClientId())) {
                editor.putString(PREFERENCES_KEY_SUGGEST_INFO, oauthInfo.getSuggested_info_ex());
                editor.putString(PREFERENCES_KEY_USER, oauthInfo.getUser_ex());
                editor.putString(PREFERENCES_KEY_UID, oauthInfo.getId_ex());
            }
        } else {
            // 主账号信息保存在宿主clientId下
            String hostClientId = AccountSdk.getHostClientId();
            editor.putString(PREFERENCES_KEY_TOKEN + hostClientId,
                    encodeOrDecodeString(oauthInfo.getAccess_token(), true));
            editor.putString(PREFERENCES_KEY_REFRESH_TOKEN + hostClientId,
                    encodeOrDecodeString(oauthInfo.getRefresh_token(), true));
            editor.putLong(PREFERENCES_KEY_REFRESH_EXPIRES + hostClientId,
                    oauthInfo.getRefresh_expires_at());
            editor.putLong(PREFERENCES_KEY_EXPIRES + hostClientId,
                    oauthInfo.getExpires_at());
            // In the multi-client case the user fields are written whatever client_id is.
            editor.putString(PREFERENCES_KEY_SUGGEST_INFO, oauthInfo.getSuggested_info_ex());
            editor.putString(PREFERENCES_KEY_USER, oauthInfo.getUser_ex());
            editor.putString(PREFERENCES_KEY_UID, oauthInfo.getId_ex());
            for (int index = 0; index < oauthModuleInfo.size(); index++) {
                AccountModuleClientBean infoBean = oauthModuleInfo.get(index);
                String curClientId = infoBean.getClient_id();
                editor.putString(PREFERENCES_KEY_TOKEN + curClientId,
                        encodeOrDecodeString(infoBean.getAccess_token(), true));
                editor.putString(PREFERENCES_KEY_REFRESH_TOKEN + curClientId,
                        encodeOrDecodeString(infoBean.getRefresh_token(), true));
                editor.putLong(PREFERENCES_KEY_REFRESH_EXPIRES + curClientId,
                        infoBean.getRefresh_expires_at());
                editor.putLong(PREFERENCES_KEY_EXPIRES + curClientId,
                        infoBean.getExpires_at());
                // When a module entry matches the requested client_id, its tokens and expiry times
                // are copied into oauthInfo, changing the caller's bean, so the bean cached below
                // carries that client's tokens. If no entry matches, the cached bean keeps the
                // host tokens while being keyed to client_id.
                if (curClientId.equals(client_id)) {
                    oauthInfo.setAccess_token(infoBean.getAccess_token());
                    oauthInfo.setRefresh_token(infoBean.getRefresh_token());
                    oauthInfo.setExpires_at(infoBean.getExpires_at());
                    oauthInfo.setRefresh_expires_at(infoBean.getRefresh_expires_at());
                }
            }
        }
        // apply() writes to disk asynchronously; the cache fields set right after let
        // readAccessToken see the new tokens at once.
        editor.apply();
        tokenMapclientId = client_id;
        // The caller's own object is cached, not a copy, so later changes to oauthInfo show up in
        // readAccessToken.
        mTokenBean = oauthInfo;
        AccountSdkLog.d("keepAccessToken end:" + client_id);
    }


    /**
     * 加密解密string
     *
     * @param encode 加密还是解密
     */
    private static String encodeOrDecodeString(String str, boolean encode) {
        // Null and empty strings are returned unchanged without calling JNI.a, so a missing
        // preference read as "" stays "".
        if (!TextUtils.isEmpty(str)) {
            return JNI.a(str, encode);
        } else {
            return str;
        }


    }

    /**
     * 清除OAuth信息
     */
    public static void clear(String client) {
        // The cache is dropped even when client is null. tokenMapclientId is kept, so the next
        // readAccessToken for that id reloads from the table.
        mTokenBean = null;
        if (client != null) {
            SharedPreferences preferences = BaseApplication.getApplication().getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor editor = preferences.edit();
            // Clearing the host client wipes the whole table, including every module client's
            // tokens and the shared user fields. Any other client loses only its four token and
            // expiry keys.
            if (client.equals(AccountSdk.getHostClientId())) {
                editor.clear();
            } else {
                editor.remove(PREFERENCES_KEY_TOKEN + client);
                editor.remove(PREFERENCES_KEY_REFRESH_TOKEN + client);
                editor.remove(PREFERENCES_KEY_REFRESH_EXPIRES + client);
                editor.remove(PREFERENCES_KEY_EXPIRES + client);
            }
            editor.apply();
        }
    }

    /**
     * 清除OAuth信息
     */
    public static void clear() {
        // Wipes every client's tokens and the user fields; the client id list table is untouched.
        mTokenBean = null;
        SharedPreferences preferences = BaseApplication.getApplication().getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }


    /**
     * 取得token
     */
    public static AccountSdkLoginConnectBean readAccessToken(String client_id) {
        // Switching client id drops the cached bean, so one client's tokens are not returned for
        // another.
        if (!TextUtils.equals(client_id, tokenMapclientId)) {
            mTokenBean = null;
            tokenMapclientId = client_id;
        }
        if (mTokenBean == null) {
            mTokenBean = new AccountSdkLoginConnectBean();
        } else {
            // A cached bean with a non-empty access token is returned without reading the table,
            // even if its expiry time has passed.
            if (isSessionValid(mTokenBean)) {
                return mTokenBean;
            }
        }
        // Otherwise the bean is filled in place from the table. Missing keys yield "" for strings
        // and 0 for times.
        SharedPreferences preferences = BaseApplication.getApplication().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        mTokenBean.setAccess_token(encodeOrDecodeString(preferences.getString(PREFERENCES_KEY_TOKEN + client_id,
                ""), false));
        mTokenBean.setRefresh_token(encodeOrDecodeString(preferences.getString(PREFERENCES_KEY_REFRESH_TOKEN + client_id,
                ""), false));
        mTokenBean.setRefresh_expires_at(preferences.getLong(PREFERENCES_KEY_REFRESH_EXPIRES + client_id,
                0));
        mTokenBean.setExpires_at(preferences.getLong(PREFERENCES_KEY_EXPIRES + client_id,
                0));
        mTokenBean.setSuggested_info_ex(preferences.getString(PREFERENCES_KEY_SUGGEST_INFO, ""));
        mTokenBean.setUser_ex(preferences.getString(PREFERENCES_KEY_USER, ""));
        mTokenBean.setId_ex(preferences.getString(PREFERENCES_KEY_UID, ""));
        return mTokenBean;
    }

    /**
     * 检测当前accessToken是否有效
     */
    public static boolean isSessionValid(String client) {
        // The result depends only on the access token being non-empty; the logged comparison of
        // current seconds with expires_at does not affect it.
        AccountSdkLoginConnectBean tempBean = readAccessToken(client);
        AccountSdkLog.d("oauth " + System.currentTimeMillis() + " " + tempBean.getExpires_at() + " " + (((System.currentTimeMillis() / 1000) < tempBean.getExpires_at())));
        return !TextUtils.isEmpty(tempBean.getAccess_token());
    }


    public static boolean isSessionValid(AccountSdkLoginConnectBean oauthBean) {
        if (oauthBean == null) {
            return false;
        }
        return !(TextUtils.isEmpty(oauthBean.getAccess_token()));
    }

    /**
     * True only when the bean is non-null and has a non-empty refresh token; no expiry is checked.
     */
    public static boolean isRefreshTokenSessionValid(AccountSdkLoginConnectBean oauthBean) {
        return !(oauthBean == null || TextUtils.isEmpty(oauthBean.getRefresh_token()));
    }

    /**
     * True when the access token expires within the next day. Example: expires_at 1000 seconds
     * ahead gives 1000, which is true; 90000 ahead exceeds 86400, which is false; a time already
     * passed gives a negative value, which is false.
     */
    public static boolean isInTokenRefreshTime(AccountSdkLoginConnectBean oauthBean) {
        long resetTime = oauthBean.getExpires_at() - System.currentTimeMillis() / 1000;
        return resetTime < ONE_DAY_SECDS && resetTime > 0;
    }


    /**
     * Reads the client id set from the separate client table. A set has no order, so the list
     * order is unspecified, and an empty list comes back when nothing was saved.
     */
    public static ArrayList readAllClientIds() {
        ArrayList<String> clientIds;
        SharedPreferences preferences = BaseApplication.getApplication().getSharedPreferences(PREFERENCES_ALL_CLIENT_NAME, Context.MODE_APPEND);
        Set<String> sets = preferences.getStringSet(PREFERENCES_KEY_ALL_CLIENTS, null);
        if (sets != null) {
            clientIds = new ArrayList<>(sets);
        } else {
            clientIds = new ArrayList<>();
        }
        return clientIds;
    }

    /**
     * Replaces the stored set with the given ids. Duplicates collapse, and a null list leaves the
     * stored set as it is.
     */
    public static void keepAllClientIds(ArrayList<String> clients) {
        if (clients != null) {
            Set<String> sets = new HashSet<>(clients);
            SharedPreferences preferences = BaseApplication.getApplication().getSharedPreferences(PREFERENCES_ALL_CLIENT_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putStringSet(PREFERENCES_KEY_ALL_CLIENTS, sets);
            editor.apply();
        }
    }

}
