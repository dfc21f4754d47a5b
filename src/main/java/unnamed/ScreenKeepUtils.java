/*
 * Turns the window's keep-screen-on flag on or off for an activity by handing a Runnable to
 * MainThreadExecutor, either at once or after a delay. Each Runnable holds the activity only
 * through a WeakReference and does nothing if the activity has been collected. A finishing
 * activity is skipped only at the moment of the call.
 */
package unnamed;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public class ScreenKeepUtils {

    public static void keepScreenOn(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (null != activityWeakReference.get()) {
                    activityWeakReference.get().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }

    public static void clearKeepScreenOn(Activity activity) {
        delayClearKeepScreenOn(activity, 0);
    }

    /**
     * 一般情况下清除屏幕保持常亮是使用系统的设置的值
     */
    public static void clearKeepScreenOnWithSystemTimeout(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        try {
            // SCREEN_OFF_TIMEOUT is in milliseconds; for example, a value of 30000 clears the flag
            // after 30 s.
            int currentScreenOffTime = android.provider.Settings.System.getInt(activity.getContentResolver(),
                    android.provider.Settings.System.SCREEN_OFF_TIMEOUT);//单位ms
            delayClearKeepScreenOn(activity, currentScreenOffTime);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            // Falls back to 15 s when the setting cannot be read.
            delayClearKeepScreenOn(activity, 15 * 1000);
        }
    }


    public static void delayClearKeepScreenOn(Activity activity, long delayMillis) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        MainThreadExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != activityWeakReference.get()) {
                    activityWeakReference.get().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }, delayMillis < 0 ? 0 : delayMillis);


    }
}
