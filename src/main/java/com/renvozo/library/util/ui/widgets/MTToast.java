/*
 * Shows short toasts through one static Toast slot. init stores an application context, and
 * getContext falls back to BaseApplication's. show cancels the previous toast before showing the
 * new one, and reposts itself to the main thread when called from another thread.
 */
package com.renvozo.library.util.ui.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.renvozo.library.application.BaseApplication;

/**
 * Short toasts on the application context. A new toast replaces the one still showing. Calls from
 * other threads are posted to the main thread.
 */
public class MTToast {

    private static Context sContext;

    private static Toast sToast;

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        // Storing the application context rather than the one passed in means no activity is kept
        // alive by this field.
        sContext = context == null ? null : context.getApplicationContext();
    }

    private static Context getContext() {
        return sContext != null ? sContext : BaseApplication.getApplication();
    }

    public static void show(int resId) {
        Context context = getContext();
        if (context != null) {
            show(context.getText(resId));
        }
    }

    public static void show(final CharSequence text) {
        // The reposted call runs this same method again on the main thread, so sToast is read and
        // written only there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
