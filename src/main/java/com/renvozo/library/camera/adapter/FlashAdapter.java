/*
 * Reports front flash support only when the device board or manufacturer string equals one fixed
 * name, ignoring case.
 */
package com.renvozo.library.camera.adapter;

import android.os.Build;

public class FlashAdapter {
    public static boolean isFrontFlashSupported() {
        return "Meitu".equalsIgnoreCase(Build.BOARD) || "Meitu".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
