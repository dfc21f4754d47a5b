/*
 * Static helpers that adapt live recording to particular devices: one picks the camera preview
 * data rotation by device model, the other detects a Xiaomi system. The Xiaomi check reads the
 * manufacturer and brand fields first and falls back to running getprop in a child process to read
 * the MIUI version name.
 */
package com.renvozo.liverecord.core;

import android.os.Build;

import com.renvozo.library.util.device.DeviceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import unnamed.StreamLogger;

public class LiveAdapterUtil {

    private static final String MANUFACTURER_XIAOMI = "Xiaomi";
    private static final String PROP_MIUI_VERSION_NAME = "ro.miui.ui.version.name";


    /**
     * 相机预览数据的旋转角度，个别机型需要反向
     */
    public static int getCameraPreviewDataRotation(boolean mTakingPicture) {
        String deviceMode = DeviceUtils.getDeviceMode();
        // The default is 90 and the taking-picture path flips it to 270; the listed models reverse
        // whichever default applies, so a Nexus 6 taking a picture gets 90 and a Nexus 5X
        // previewing gets 270.
        int rotation = 90;
        if (mTakingPicture) {
            rotation = 270;
            if ("U9180".equals(deviceMode)
                    || "Nexus 6".equals(deviceMode)
                    || "Nexus 6P".equals(deviceMode)) {
                rotation = 90;
            }
        } else {
            if ("Nexus 5X".equals(deviceMode)) {
                rotation = 270;
            }
        }

        return rotation;
    }

    /**
     * 是否是小米系统
     */
    public static boolean isMiuiSystem() {
        // Short-circuits, so the getprop child process only runs when neither manufacturer nor
        // brand matches Xiaomi case-insensitively.
        return MANUFACTURER_XIAOMI.equalsIgnoreCase(Build.MANUFACTURER)
                || MANUFACTURER_XIAOMI.equalsIgnoreCase(Build.BRAND)
                || isXiaomiV5System();
    }

    /**
     * 是否是小米V5系统
     */
    private static boolean isXiaomiV5System() {
        boolean isCommonXiaomiV5 = false;
        // Any exception while reading the property is swallowed, so a failure reads as not V5.
        try {
            isCommonXiaomiV5 = "V5".equals(getSystemProperty(PROP_MIUI_VERSION_NAME));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCommonXiaomiV5;
    }


    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            // Only the first line of the getprop output is read; on IOException null is returned,
            // which makes the V5 comparison false.
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            StreamLogger.error("Unable to read sysprop " + propName, ex);
            return null;
        } finally {
            // Runs on both the success and error paths, destroying the process and closing the
            // reader.
            if (p != null) {
                p.destroy();
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    StreamLogger.error("Exception while closing InputStream", e);
                }
            }
        }
        StreamLogger.error("getSystemProperty line = " + line);

        return line;
    }


}
