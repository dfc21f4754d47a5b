/*
 * Reacts to any broadcast it is registered for by passing the context to ApkUpdater.installApk;
 * the intent's contents are ignored.
 */
package com.renvozo.youyan.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ApkUpdater;

public class ApkDownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ApkUpdater.installApk(context);
    }
}
