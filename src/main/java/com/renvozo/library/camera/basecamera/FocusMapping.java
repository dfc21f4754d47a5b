/*
 * Translates between MTCamera.FocusMode and the focus settings of Android's two camera APIs:
 * Camera.Parameters strings for the old API and CONTROL_AF_MODE integers for Camera2. The mappings
 * are not symmetric: FIXED and INFINITY exist only on the old API and OFF only on Camera2, so the
 * Camera2 direction sends FIXED and INFINITY to AF off, while the old-API direction returns null
 * for OFF. Three of the four lookups return null for a null or unmatched value; the
 * FocusMode-to-Camera2 one never returns null.
 */
package com.renvozo.library.camera.basecamera;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.hardware.camera2.CameraMetadata;
import android.support.annotation.Nullable;

import com.renvozo.library.camera.MTCamera;

/**
 * Maps MTCamera.FocusMode to and from the Camera API 1 strings and the Camera2 AF modes.
 */
public class FocusMapping {

    /** Camera API 1 focus string to MTCamera.FocusMode; null for a mode the library doesn't know. */
    @Nullable
    public static MTCamera.FocusMode getFocusMode1(String focusMode1) {
        // A switch on a null String throws NullPointerException, so null is handled first.
        if (focusMode1 == null) {
            return null;
        }
        switch (focusMode1) {
            case Camera.Parameters.FOCUS_MODE_AUTO:
                return MTCamera.FocusMode.AUTO;
            case Camera.Parameters.FOCUS_MODE_EDOF:
                return MTCamera.FocusMode.EDOF;
            case Camera.Parameters.FOCUS_MODE_FIXED:
                return MTCamera.FocusMode.FIXED;
            case Camera.Parameters.FOCUS_MODE_INFINITY:
                return MTCamera.FocusMode.INFINITY;
            case Camera.Parameters.FOCUS_MODE_MACRO:
                return MTCamera.FocusMode.MACRO;
            case Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE:
                return MTCamera.FocusMode.CONTINUOUS_PICTURE;
            case Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO:
                return MTCamera.FocusMode.CONTINUOUS_VIDEO;
            // Any string not listed above has no FocusMode and gives null.
            default:
                return null;
        }
    }

    /** MTCamera.FocusMode to the Camera API 1 focus string; OFF has none. */
    @Nullable
    public static String getFocusMode1(MTCamera.FocusMode focusMode) {
        // A switch on a null enum would also throw, hence this check.
        if (focusMode == null) {
            return null;
        }
        switch (focusMode) {
            case AUTO:
                return Camera.Parameters.FOCUS_MODE_AUTO;
            case EDOF:
                return Camera.Parameters.FOCUS_MODE_EDOF;
            case FIXED:
                return Camera.Parameters.FOCUS_MODE_FIXED;
            case INFINITY:
                return Camera.Parameters.FOCUS_MODE_INFINITY;
            case MACRO:
                return Camera.Parameters.FOCUS_MODE_MACRO;
            case CONTINUOUS_PICTURE:
                return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
            case CONTINUOUS_VIDEO:
                return Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
            default:
                // OFF lands here and gives null, since the old API has no matching string.
                return null;
        }
    }

    /** Camera2 AF mode to MTCamera.FocusMode. */
    @Nullable
    @TargetApi(Integer.MAX_VALUE)
    public static MTCamera.FocusMode getFocusMode2(int focusMode2) {
        // These six cases cover every CONTROL_AF_MODE value; only an out-of-range integer reaches
        // the default.
        switch (focusMode2) {
            case CameraMetadata.CONTROL_AF_MODE_AUTO:
                return MTCamera.FocusMode.AUTO;
            case CameraMetadata.CONTROL_AF_MODE_EDOF:
                return MTCamera.FocusMode.EDOF;
            case CameraMetadata.CONTROL_AF_MODE_MACRO:
                return MTCamera.FocusMode.MACRO;
            case CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE:
                return MTCamera.FocusMode.CONTINUOUS_PICTURE;
            case CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO:
                return MTCamera.FocusMode.CONTINUOUS_VIDEO;
            case CameraMetadata.CONTROL_AF_MODE_OFF:
                // AF off is the one Camera2 value mapped to OFF, so FIXED and INFINITY sent
                // through getFocusMode2 come back as OFF.
                return MTCamera.FocusMode.OFF;
            default:
                return null;
        }
    }

    /** MTCamera.FocusMode to the Camera2 AF mode; modes Camera2 lacks fall back to OFF. */
    @TargetApi(Integer.MAX_VALUE)
    public static Integer getFocusMode2(MTCamera.FocusMode focusMode) {
        if (focusMode == null) {
            // Unlike the other three lookups, null gives CONTROL_AF_MODE_OFF, so callers always
            // receive a value they can put into a request.
            return CameraMetadata.CONTROL_AF_MODE_OFF;
        }
        switch (focusMode) {
            case AUTO:
                return CameraMetadata.CONTROL_AF_MODE_AUTO;
            case EDOF:
                return CameraMetadata.CONTROL_AF_MODE_EDOF;
            case MACRO:
                return CameraMetadata.CONTROL_AF_MODE_MACRO;
            case CONTINUOUS_PICTURE:
                return CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
            case CONTINUOUS_VIDEO:
                return CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO;
            default:
                // FIXED, INFINITY and OFF all end here: getFocusMode2(FIXED) gives
                // CONTROL_AF_MODE_OFF, and mapping that integer back gives OFF, not FIXED.
                return CameraMetadata.CONTROL_AF_MODE_OFF;
        }
    }
}
