/*
 * Detects which system build the device runs and reads related version numbers, using system
 * properties and installed package info. isEMUI and isMIUI go through isPropertiesExist, which
 * needs every listed key to have a value in BuildProperties. isFlyme, and the log line in isMIUI,
 * read properties through getSystemProperty, which calls the hidden android.os.SystemProperties by
 * reflection. Expected lookup failures are caught and become a neutral result (false, null, 0 or
 * an empty string). No state is kept between calls.
 */
package com.renvozo.pushkit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import unnamed.LogFacade;

public class OSUtil {
    /**
     * Presence alone decides isEMUI; getEmuiVersion reads the same key, written there as a literal
     * string, and parses its value.
     */
    private static final String KEY_EMUI_VERSION_CODE = "ro.build.hw_emui_api_level";

    /**
     * Stored in lower case, so any comparison against these needs the other side lower-cased too.
     */
    public static final String HUAWEI = "Huawei".toLowerCase();
    public static final String HONOR = "Honor".toLowerCase();

    /**
     * isMIUI needs all three keys present; one missing key is enough for false.
     */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * 检测 Emui(华为官方 Rom) 版本。检测 {@link #KEY_EMUI_VERSION_CODE} 是否存在
     *
     * @return true emui 版本否则为 false
     */
    public static final boolean isEMUI() {
        boolean emui = isPropertiesExist(KEY_EMUI_VERSION_CODE);
        LogFacade.debug(" isEMUI = " + emui);
        return emui;
    }

    /**
     * 检测 Miui(小米官方 Rom) 版本。检测 [{@link #KEY_MIUI_VERSION_CODE}, {@link #KEY_MIUI_VERSION_NAME},
     * {@link #KEY_MIUI_INTERNAL_STORAGE}] 是否存在
     *
     * @return true miui 版本否则为 false
     */
    public static final boolean isMIUI() {
        boolean miui = isPropertiesExist(KEY_MIUI_VERSION_CODE, KEY_MIUI_VERSION_NAME, KEY_MIUI_INTERNAL_STORAGE);
        // Logged for diagnosis only; this value has no effect on the result.
        LogFacade.debug("isMIUI ro.build.display.id " + getSystemProperty("ro.build.display.id", ""));
        LogFacade.debug(" isMIUI = " + miui);
        return miui;
    }

    public static boolean isFlyme() {
        boolean isFlyme = false;
        // Passes an empty default, so null comes back only when the reflective call fails;
        // TextUtils.isEmpty covers both null and empty.
        String fingerprint = getSystemProperty("ro.build.display.id", "");
        LogFacade.debug(" ro.build.display.id " + fingerprint);
        if (!TextUtils.isEmpty(fingerprint)) {
            // This amounts to a case-insensitive substring match, e.g. a display id containing
            // "FLYME" passes through the toLowerCase branch.
            if (fingerprint.contains("flyme") || fingerprint.toLowerCase().contains("flyme")) {
                isFlyme = true;
            }
        }
        LogFacade.debug(" isFlyme " + isFlyme);
        return isFlyme;
    }

    /**
     * Returns false at the first key with a null value, and also when loading the properties
     * throws IOException. It returns true only after every key has been found. With no keys the
     * loop is skipped and the result is true.
     */
    private static final boolean isPropertiesExist(String... keys) {
        boolean res = false;
        try {
            BuildProperties prop = BuildProperties.newInstance();
            for (final String key : keys) {
                if (prop.getProperty(key) == null) {
                    return res;
                }
            }
            res = true;
        } catch (final IOException ignored) {/**/}
        return res;
    }


    /**
     * The class is hidden from the public SDK, so get(key, default) is looked up by name; since
     * get is static, the receiver passed to invoke is ignored. On any reflective failure the error
     * is logged and null is returned, not defaultValue, so callers must handle null.
     */
    private static String getSystemProperty(String key, String defaultValue) {
        String value = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, key, defaultValue));
        } catch (ClassNotFoundException e) {
            LogFacade.debug("SystemUtil=================>" + e.getMessage());
        } catch (NoSuchMethodException e) {
            LogFacade.debug("SystemUtil=================>" + e.getMessage());
        } catch (IllegalAccessException e) {
            LogFacade.debug("SystemUtil=================>" + e.getMessage());
        } catch (IllegalArgumentException e) {
            LogFacade.debug("SystemUtil=================>" + e.getMessage());
        } catch (InvocationTargetException e) {
            LogFacade.debug("SystemUtil=================>" + e.getMessage());
        }
        return value;

    }

    /**
     * The one-argument get gives an empty string for an absent key. parseInt then throws, and the
     * catch returns 0, as it does for any other failure. E.g. a stored "17" returns 17.
     */
    public static int getEmuiVersion(Context context) {
        int version = 0;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getDeclaredMethod("get", new Class[]{String.class});
            String emuiVerSion = (String) method.invoke(systemProperties, new Object[]{"ro.build.hw_emui_api_level"});
            version = Integer.parseInt(emuiVerSion);
        } catch (Exception e) {
            e.printStackTrace();
            LogFacade.debug("getEmuiVersion error " + e.getMessage());
        }
        return version;
    }

    /**
     * Returns the versionCode of the package named in the call, or 0 when that package is not
     * installed.
     */
    public static int getHWID(Context context) {
        int version = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo("com.huawei.hwid", 0);
            if (pi != null) {
                version = pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Same lookup as getHWID for a different package: 0 when it is not installed.
     */
    public static int getXMSFVersion(Context context) {
        int version = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo("com.xiaomi.xmsf", 0);
            if (pi != null) {
                version = pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns Build.DISPLAY whatever the system type; the empty default is kept only if reading it
     * throws.
     */
    public static String getFlymeVersion(Context context) {
        String fymeVersionName = "";
        try {
            fymeVersionName = Build.DISPLAY;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fymeVersionName;
    }
}
