package com.renvozo.library.application;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application. Keeps the running instance so that library code without a
 * Context of its own can reach the application context.
 */
public class BaseApplication extends Application {

    private static Application sApplication;

    /**
     * The running application; set from attachBaseContext on, so it is available before
     * onCreate of the subclass runs.
     */
    public static Application getApplication() {
        return sApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sApplication = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
    }
}
