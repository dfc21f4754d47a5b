package com.renvozo.libmtsns.framwork.i;

import unnamed.SharePlatform;
import unnamed.ShareResult;

/**
 * Listener of a platform's actions; unnamed.ShareListener is its fullest form and extends it, so a
 * ShareListener can be handed where a PlatformActionListener is asked for (PlatformFacebook).
 */
public abstract class PlatformActionListener {

    public abstract void onStatus(SharePlatform platform, int status, ShareResult result, Object... obj);

    public void onCancel(SharePlatform platform, int status) {
    }

    public void onActionProgress(SharePlatform platform, int progress, int max) {
    }
}
