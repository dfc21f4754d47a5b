package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the old Weibo SDK's WeiboShareSDK (shrunk name awe): a(ctx, appKey) =
 * createWeiboAPI. The Weibo app is the package com.sina.weibo; its supported API level is taken
 * from its versionCode. A sent request is kept (SnsStandIn.SENT, platform "weibo") and answered as
 * the Weibo app does, by the broadcast com.renvozo.libmtsns.Weibo.MessageFilter (errCode 0).
 */
public class awe {

    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static avt a(final Context context, final String appKey) {
        return new avt() {
            private boolean registered;

            @Override
            public boolean a(Activity activity, awa request) {
                if (!registered || !b() || request == null || request.c == null) {
                    return false;
                }
                SnsStandIn.record("weibo", request.c);
                Intent result = new Intent("com.renvozo.libmtsns.Weibo.MessageFilter");
                result.putExtra("package", activity.getPackageName());
                result.putExtra("errCode", 0);
                result.putExtra("errMsg", "");
                activity.sendBroadcast(result);
                return true;
            }

            @Override
            public boolean b() {
                return info() != null;
            }

            @Override
            public int c() {
                PackageInfo info = info();
                return info == null ? -1 : info.versionCode;
            }

            @Override
            public boolean d() {
                registered = appKey != null && !appKey.isEmpty();
                return registered;
            }

            private PackageInfo info() {
                try {
                    return context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
            }
        };
    }
}
