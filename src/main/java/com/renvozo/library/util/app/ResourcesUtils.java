/*
 * Static shortcuts that read strings, colors, drawables, assets and the Resources object from the
 * application context that BaseApplication.getApplication() returns. Callers need no Context of
 * their own, but the application must already be set before any method here runs.
 */
package com.renvozo.library.util.app;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.renvozo.library.application.BaseApplication;

/**
 * Resources of the running application (BaseApplication.getApplication()).
 */
public class ResourcesUtils {

    public static Resources getResources() {
        return BaseApplication.getApplication().getResources();
    }

    public static AssetManager getAssertManage() {
        return BaseApplication.getApplication().getAssets();
    }

    public static String getString(int resId) {
        return BaseApplication.getApplication().getString(resId);
    }

    public static int getColor(int resId) {
        // ContextCompat picks the color lookup that suits the platform level, so the same call
        // works on old and new releases.
        return ContextCompat.getColor(BaseApplication.getApplication(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(BaseApplication.getApplication(), resId);
    }
}
