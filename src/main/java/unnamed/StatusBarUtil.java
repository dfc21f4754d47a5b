/*
 * Switches status bar icons between dark and light. On newer platform levels both public methods
 * lay the window out under a transparent status bar, and dark mode adds the platform
 * light-status-bar flag where it exists. They then apply vendor-specific flags through reflection.
 * Dark mode tries setMiuiDarkIcon and then setMeizuDarkIcon, stopping at the first success, while
 * light mode first probes which vendor field exists and clears only that one. Every reflective
 * helper swallows failures and returns false.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {
    /**
     * 将状态栏图标和文字变为深色模式
     */
    public static void setDarkStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //6.0及以上使用系统的深色状态栏图标
            int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : 0;

            // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets content extend under the status
            // bar.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            flag);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }

            //如果MIUI改成功了黑色字体，直接返回
            if (setMiuiDarkIcon(activity.getWindow(), true)) {
                return;
            }

            //否则尝试魅族的黑色字体
            if (setMeizuDarkIcon(activity.getWindow(), true)) {
                return;
            }
        }
    }

    /**
     * 将状态栏图标和文字变为浅色模式
     */
    public static void setLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }

        // Runs whatever the platform level, outside the check above.
        if (isMiuiSupported(activity.getWindow())) {
            setMiuiDarkIcon(activity.getWindow(), false);
        } else if (isMeizuSupported(activity.getWindow())) {
            setMeizuDarkIcon(activity.getWindow(), false);
        }
    }



    /**
     * 查看魅族是否支持状态栏深色模式
     */
    private static boolean isMeizuSupported(Window window) {
        boolean isSuccess = false;

        if (window != null) {
            try {
                WindowManager.LayoutParams winParams = window.getAttributes();
                // getDeclaredField throws when a field is absent and the catch turns that into
                // false, so reaching the null check already means both fields exist.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                if (darkFlag != null && meizuFlags != null) {
                    isSuccess = true;
                }
            } catch (Exception e) { }
        }
        return isSuccess;
    }

    /**
     * 查看MIUI是否支持状态栏深色模式
     */
    private static boolean isMiuiSupported(Window window) {
        boolean isSuccess = false;

        if (window != null) {
            try {
                // Class.forName throws when the class is missing, which the catch reports as
                // unsupported.
                Class clazz = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field darkFlag = clazz.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                if (darkFlag != null) {
                    isSuccess = true;
                }
            } catch (Exception e) { }
        }
        return isSuccess;
    }

    /**
     * 设置魅族状态栏文字为黑色
     * @param dark
     *         true-状态栏文字变深色模式
     *         false-状态栏文字变浅色模式
     */
    private static boolean setMeizuDarkIcon(Window window, boolean dark) {
        boolean isSuccess = false;

        /*
         * 简单说一下原理, 获取WindowManager.LayoutParams类, 然后获取值为"MEIZU_FLAG_DARK_STATUS_BAR_ICON"参数
         * 再操控"meizuFlags"域, 把参数值赋值上去.
         */
        if (window != null) {
            try {
                WindowManager.LayoutParams winParams = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag is static, so it is read with a null instance; meizuFlags is read from
                // this window's attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(winParams);
                // Sets or clears only that bit, e.g. value 0b0100 with bit 0b0001 becomes 0b0101
                // for dark and returns to 0b0100 for light.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }

                meizuFlags.setInt(winParams, value);
                // The edited attributes take effect only once they are written back to the window.
                window.setAttributes(winParams);
                // Reached only when every reflective step succeeded; any Exception or Throwable
                // above leaves false.
                isSuccess = true;
            } catch (Exception ignored) {
            } catch (Throwable ignored) {

            }
        }
        return isSuccess;
    }

    /**
     * 设置MIUI状态栏文字为黑色
     * @param dark
     *         true-状态栏文字变深色模式
     *         false-状态栏文字变浅色模式
     */
    private static boolean setMiuiDarkIcon(Window window, boolean dark) {
        boolean isSuccess = false;

        if (window != null) {
            try {
                Class clazz = window.getClass();

                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                int darkModeFlag = field.getInt(layoutParams);

                // Looked up on the runtime window class, so getMethod throws on windows without
                // setExtraFlags and the result is false.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // Both calls pass the flag as the second argument; the first argument is the flag
                // to set it or 0 to clear it.
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                isSuccess = true;
            } catch (Exception ignored) {
            } catch (Throwable ignored) {

            }
        }
        return isSuccess;
    }
}
