package com.renvozo.library.camera.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.Surface;

import com.renvozo.library.camera.MTCamera;

import java.util.List;

public class CameraUtils {

    /**
     * Compute the rotation of a picture taken by the given camera. The device
     * orientation must be provided in degrees with 0 being straight up, or -1 if unknown.
     * It is typically computed from an {@link android.view.OrientationEventListener}.
     *
     * @param cameraInfo        the information of the camera to compute the moviePictureRotation for
     * @param deviceOrientation the orientation of the device in degrees.
     * @return the picture rotation in degrees, 0 if the device orientation is unknown
     */
    public static int getPictureRotation(MTCamera.CameraInfo cameraInfo, int deviceOrientation) {
        int moviePictureRotation = 0;

        if (deviceOrientation == -1) {
            return moviePictureRotation;
        }

        if (cameraInfo.getFacing() == MTCamera.Facing.FRONT) {
            // Front camera: sensor and device rotation act in opposite directions. Sensor 270,
            // device 90 gives (270 - 90 + 360) % 360 = 180. Back camera with sensor 90, device 90
            // gives 180.
            moviePictureRotation = (cameraInfo.getOrientation() - deviceOrientation + 360) % 360;
        } else {
            moviePictureRotation = (cameraInfo.getOrientation() + deviceOrientation) % 360;
        }

        return moviePictureRotation;
    }

    public static int getDisplayOrientation(MTCamera.CameraInfo cameraInfo, Activity activity) {
        int rotation = getDisplayRotation(activity);
        // The front preview is mirrored, so the sum is negated: rotation 90, sensor 270 gives (360
        // - 0) % 360 = 0. Back camera with sensor 90, rotation 0 gives 90.
        return (cameraInfo.getFacing() == MTCamera.Facing.FRONT)
                ? (360 - ((rotation + cameraInfo.getOrientation()) % 360)) % 360
                : (cameraInfo.getOrientation() - rotation + 360) % 360;
    }

    public static int getDisplayRotation(Activity activity) {
        int rotation = 0;
        // Surface rotation constants are indexes, not degrees. ROTATION_0 and any other value map
        // to 0.
        int display = activity.getWindowManager().getDefaultDisplay().getRotation();

        switch (display) {
            case Surface.ROTATION_90:
                rotation = 90;
                break;
            case Surface.ROTATION_180:
                rotation = 180;
                break;
            case Surface.ROTATION_270:
                rotation = 270;
                break;
        }

        return rotation;
    }

    public static <T> boolean isSupported(T value, List<T> values) {
        // A null value or a null list counts as unsupported rather than an error.
        return value != null && values != null && values.contains(value);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        boolean shouldInstall = false;
        // Entries with an empty package name are skipped. Matching is exact and case-sensitive.
        for (PackageInfo packageInfo : installedPackages) {
            if (!TextUtils.isEmpty(packageInfo.packageName) && packageInfo.packageName.equals(packageName)) {
                shouldInstall = true;
                break;
            }
        }
        return shouldInstall;
    }
}
