/*
 * Process-wide singleton around the TBS CookieSyncManager that must be created with a Context
 * before use. createInstance builds it from the application context, and getInstance throws
 * IllegalStateException until that has happened. sync, startSync and stopSync forward unchanged.
 */
package com.renvozo.webview.core;

import android.content.Context;

import com.tencent.smtt.sdk.CookieSyncManager;

public class CommonCookieSyncManager {

    private static CommonCookieSyncManager sCommonCookieSyncManager;
    private CookieSyncManager mTbsCookieSyncManager;

    /**
     * Later calls ignore the context passed in and return the first instance.
     */
    public synchronized static CommonCookieSyncManager createInstance(Context context) {
        if (sCommonCookieSyncManager == null) {
            sCommonCookieSyncManager = new CommonCookieSyncManager(context.getApplicationContext());
        }

        return sCommonCookieSyncManager;
    }

    public synchronized static CommonCookieSyncManager getInstance() {
        if (sCommonCookieSyncManager == null) {
            throw new IllegalStateException("CommonCookieSyncManager::createInstance() needs to be called " +
                    "before CommonCookieSyncManager::getInstance()");
        }

        return sCommonCookieSyncManager;
    }

    private CommonCookieSyncManager(Context context) {
        mTbsCookieSyncManager = CookieSyncManager.createInstance(context.getApplicationContext());
    }

    public void sync() {
        mTbsCookieSyncManager.sync();
    }

    public void stopSync() {
        mTbsCookieSyncManager.stopSync();
    }

    public void startSync() {
        mTbsCookieSyncManager.startSync();
    }
}
