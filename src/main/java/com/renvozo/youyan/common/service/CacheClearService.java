/*
 * When started with a non-null intent, asks CacheManager.trimCache to trim the cache. Both of its
 * callbacks then stop the service, call AnalyticsAgent.onKillProcess and MobclickAgent.c, and end
 * the whole process with System.exit(0). A null intent, which Android delivers when it restarts a
 * sticky service, skips all of this and only returns the default start mode.
 */
package com.renvozo.youyan.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.youyan.YouyanApplication;
import com.umeng.analytics.MobclickAgent;

import unnamed.CacheManager;

public class CacheClearService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Both callbacks end the same way, so the process exits whether trimming succeeds or
        // fails; the size passed to onSize is not used.
        CacheManager.trimCache(new CacheManager.Callback() {
            @Override
            public void onSize(long size) {
                stopSelf();
                AnalyticsAgent.onKillProcess();
                MobclickAgent.c(YouyanApplication.getYouyanApplication());
                // Called last, after the analytics calls have returned, because it terminates the
                // process.
                System.exit(0);
            }

            @Override
            public void onError() {
                stopSelf();
                AnalyticsAgent.onKillProcess();
                MobclickAgent.c(YouyanApplication.getYouyanApplication());
                System.exit(0);
            }
        });
        return super.onStartCommand(intent, flags, startId);
    }
}
