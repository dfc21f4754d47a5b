/*
 * Translates between the library's MTCamera.FlashMode and what each Android camera API uses for
 * flash. The methods ending in 1 cover the old Camera API, whose modes are strings in
 * Camera.Parameters; those ending in 2 cover Camera2, where flash is chosen through the
 * auto-exposure mode except for torch. Null or unmatched inputs give null rather than throwing.
 */
package com.renvozo.library.camera.basecamera;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.support.annotation.Nullable;

import com.renvozo.library.camera.MTCamera;

/**
 * Maps MTCamera.FlashMode to and from the Camera API 1 strings and the Camera2 AE/flash values.
 */
public class FlashMapping {

    /** Camera API 1 flash string to MTCamera.FlashMode; null for a mode the library doesn't know. */
    @Nullable
    public static MTCamera.FlashMode getFlashMode1(String flashMode1) {
        // A switch on a null String throws NullPointerException, so null is handled first.
        if (flashMode1 == null) {
            return null;
        }
        switch (flashMode1) {
            case Camera.Parameters.FLASH_MODE_OFF:
                return MTCamera.FlashMode.OFF;
            case Camera.Parameters.FLASH_MODE_AUTO:
                return MTCamera.FlashMode.AUTO;
            case Camera.Parameters.FLASH_MODE_ON:
                return MTCamera.FlashMode.ON;
            case Camera.Parameters.FLASH_MODE_RED_EYE:
                return MTCamera.FlashMode.RED_EYE;
            case Camera.Parameters.FLASH_MODE_TORCH:
                return MTCamera.FlashMode.TORCH;
            // Any string not listed above has no FlashMode and gives null.
            default:
                return null;
        }
    }

    /** MTCamera.FlashMode to the Camera API 1 flash string. */
    @Nullable
    public static String getFlashMode1(MTCamera.FlashMode flashMode) {
        // A switch on a null enum would also throw, hence this check.
        if (flashMode == null) {
            return null;
        }
        switch (flashMode) {
            case OFF:
                return Camera.Parameters.FLASH_MODE_OFF;
            case AUTO:
                return Camera.Parameters.FLASH_MODE_AUTO;
            case ON:
                return Camera.Parameters.FLASH_MODE_ON;
            case RED_EYE:
                return Camera.Parameters.FLASH_MODE_RED_EYE;
            case TORCH:
                return Camera.Parameters.FLASH_MODE_TORCH;
            // Reached only by a FlashMode constant not named above.
            default:
                return null;
        }
    }

    /** Camera2 AE mode to MTCamera.FlashMode; the plain AE modes carry no flash mode. */
    @Nullable
    @TargetApi(Integer.MAX_VALUE)
    public static MTCamera.FlashMode getFlashMode2(int aeMode2) {
        // CONTROL_AE_MODE_OFF and CONTROL_AE_MODE_ON both give null, so OFF cannot be read back:
        // getFlashMode2(OFF) sets AE mode ON, and that value maps back to null here.
        switch (aeMode2) {
            case CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH:
                return MTCamera.FlashMode.AUTO;
            case CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH:
                return MTCamera.FlashMode.ON;
            case CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE:
                return MTCamera.FlashMode.RED_EYE;
            default:
                return null;
        }
    }

    /** MTCamera.FlashMode to the Camera2 request key and value that select it. */
    @Nullable
    @TargetApi(Integer.MAX_VALUE)
    public static Camera2Param getFlashMode2(MTCamera.FlashMode flashMode) {
        if (flashMode == null) {
            return null;
        }
        switch (flashMode) {
            case OFF:
                // OFF keeps automatic exposure running with the flash unused, rather than
                // switching auto-exposure off altogether.
                return new Camera2Param<>(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);
            case AUTO:
                return new Camera2Param<>(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH);
            case ON:
                return new Camera2Param<>(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
            case RED_EYE:
                return new Camera2Param<>(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE);
            case TORCH:
                // TORCH is the one mode returned under CaptureRequest.FLASH_MODE instead of
                // CONTROL_AE_MODE, so the key in the returned Camera2Param differs by mode and
                // must be read from it, not assumed.
                return new Camera2Param<>(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH);
            default:
                return null;
        }
    }
}
