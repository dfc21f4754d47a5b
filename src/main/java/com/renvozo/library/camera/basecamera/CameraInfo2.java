/*
 * Fills AbsCameraInfo from camera2 CameraCharacteristics. The constructor reads facing,
 * orientation, focus, metering, flash, exposure and zoom right away, and reads each support flag
 * before the mode list that depends on it. Preview and picture sizes are built on the first call
 * to their getters from the stream configuration map, then cached in the inherited lists. The
 * characteristics object is kept for those lazy reads and is also handed to callers.
 */
package com.renvozo.library.camera.basecamera;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Build;
import android.util.Range;
import android.util.Size;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.adapter.FlashAdapter;

import java.util.Collections;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraInfo2 extends AbsCameraInfo {

    private CameraCharacteristics mCameraChara;
    /**
     * Selects the output target whose sizes getSupportedPreviewSizes looks up.
     */
    private MTCamera.PreviewSurfaceType mPreviewSurfaceType;

    public CameraInfo2(String cameraId, CameraCharacteristics cameraChara, MTCamera.PreviewSurfaceType surfaceType) {
        mCameraId = cameraId;
        mCameraChara = cameraChara;
        mPreviewSurfaceType = surfaceType;
        initFacing();
        initOrientation();
        initMaxNumFocusAreas();
        initIsFocusSupported();
        initSupportedFocusModes();
        initMaxNumMeteringAreas();
        initIsMeteringSupported();
        initIsFlashSupported();
        initSupportedFlashModes();
        initExposure();
        initZoom();
    }

    private void initFacing() {
        Integer facing = mCameraChara.get(CameraCharacteristics.LENS_FACING);
        // If LENS_FACING is absent, mFacing stays null, which also means the front-flash check in
        // initIsFlashSupported does not apply.
        if (facing != null) {
            if (facing == CameraCharacteristics.LENS_FACING_BACK) {
                mFacing = MTCamera.Facing.BACK;
            } else if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                mFacing = MTCamera.Facing.FRONT;
            } else {
                mFacing = MTCamera.Facing.EXTERNAL;
            }
        }
    }

    private void initOrientation() {
        Integer orientation = mCameraChara.get(CameraCharacteristics.SENSOR_ORIENTATION);
        // If SENSOR_ORIENTATION is absent, mOrientation stays 0.
        if (orientation != null) {
            mOrientation = orientation;
        }
    }

    private void initMaxNumFocusAreas() {
        Integer maxNumAf = mCameraChara.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        if (maxNumAf != null) {
            mMaxNumFocusAreas = maxNumAf;
        }
    }

    private void initIsFocusSupported() {
        // A CONTROL_MAX_REGIONS_AF value that is absent or 0 leaves focus unsupported.
        mIsFocusSupported = getMaxNumFocusAreas() > 0;
    }

    private void initSupportedFocusModes() {
        // Modes are listed only when focus regions exist, so a camera that has AF modes but 0
        // regions gets an empty list.
        if (isFocusSupported()) {
            int[] supportedFocusModes2 = mCameraChara.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
            if (supportedFocusModes2 != null) {
                for (int focusMode2 : supportedFocusModes2) {
                    MTCamera.FocusMode focusMode = FocusMapping.getFocusMode2(focusMode2);
                    if (focusMode != null) {
                        mSupportedFocusModes.add(focusMode);
                    }
                }
            }
        }
    }

    private void initMaxNumMeteringAreas() {
        Integer maxNumAe = mCameraChara.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        if (maxNumAe != null) {
            mMaxNumMeteringAreas = maxNumAe;
        }
    }


    private void initIsMeteringSupported() {
        mIsMeteringSupported = getMaxNumMeteringAreas() > 0;
    }

    private void initExposure() {
        Range<Integer> exposureRange = mCameraChara.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        if (exposureRange == null || exposureRange.getLower() == null || exposureRange.getUpper() == null) {
            return;
        }
        // A range with equal ends, such as [0, 0], means no compensation. A range of [-12, 12]
        // counts as supported, with a min of -12 and a max of 12.
        mIsExposureSupported = !exposureRange.getLower().equals(exposureRange.getUpper());
        mMinExposure = exposureRange.getLower();
        mMaxExposure = exposureRange.getUpper();
    }

    private void initZoom() {
        Float maxZoom = mCameraChara.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        // A value of 1.0 or less leaves zoom unsupported. For example, 1.5 gives supported with
        // mMaxZoom 1, and 4.5 gives 4.
        if (maxZoom != null && maxZoom > 1.0) {
            mIsZoomSupported = true;
            // maxZoom is decimal, truncated to an int multiple
            mMaxZoom = (int) (float) maxZoom;
        }
    }

    private void initIsFlashSupported() {
        // Same front-camera rule as CameraInfo1. If FLASH_INFO_AVAILABLE is absent, the flag stays
        // false.
        if (getFacing() == MTCamera.Facing.FRONT && !FlashAdapter.isFrontFlashSupported()) {
            mIsFlashSupported = false;
            return;
        }
        Boolean isFlashAvailable = mCameraChara.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        if (isFlashAvailable != null) {
            mIsFlashSupported = isFlashAvailable;
        }
    }

    private void initSupportedFlashModes() {
        // Camera2 drives flash through the auto-exposure mode, so AE modes are mapped to flash
        // modes after ON and OFF are added. AE modes that have no mapping are dropped. This must
        // run after initIsFlashSupported.
        if (isFlashSupported()) {
            mSupportedFlashModes.add(MTCamera.FlashMode.ON);
            mSupportedFlashModes.add(MTCamera.FlashMode.OFF);
            int[] supportedFlashModes2 = mCameraChara.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
            if (supportedFlashModes2 != null) {
                for (int flashMode2 : supportedFlashModes2) {
                    MTCamera.FlashMode flashMode = FlashMapping.getFlashMode2(flashMode2);
                    if (flashMode != null) {
                        mSupportedFlashModes.add(flashMode);
                    }
                }
            }
        }
    }

    @Override
    public List<MTCamera.Size> getSupportedPreviewSizes() {
        // The list is built on the first call and then cached. It keeps only sizes that both the
        // preview target and an ImageReader support. For example, if the target offers 1920x1080
        // and 1440x1080 but ImageReader offers only 1920x1080, only 1920x1080 is added. If the map
        // or either array is missing, the list stays empty and the build is retried on the next
        // call.
        if (mSupportedPreviewSizes.isEmpty()) {
            StreamConfigurationMap map = mCameraChara.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map != null) {
                Size[] videoSizes = map.getOutputSizes(mPreviewSurfaceType.getValue());
                Size[] imageSizes = map.getOutputSizes(ImageReader.class);
                if (videoSizes != null && imageSizes != null) {
                    for (Size videoSize : videoSizes) {
                        for (Size imageSize : imageSizes) {
                            if (imageSize.equals(videoSize)) {
                                mSupportedPreviewSizes.add(new MTCamera.Size(videoSize.getWidth(), videoSize.getHeight()));
                                // Stops at the first match, so each preview size is added once.
                                break;
                            }
                        }
                    }
                }
                Collections.sort(mSupportedPreviewSizes, new SizeComparator());
            }
        }
        return mSupportedPreviewSizes;
    }

    @Override
    public List<MTCamera.Size> getSupportedPictureSizes() {
        if (mSupportedPictureSizes.isEmpty()) {
            StreamConfigurationMap map = mCameraChara.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map != null) {
                // Only JPEG output sizes are offered as picture sizes.
                Size[] imageSizes = map.getOutputSizes(ImageFormat.JPEG);
                for (Size imageSize : imageSizes) {
                    mSupportedPictureSizes.add(new MTCamera.Size(imageSize.getWidth(), imageSize.getHeight()));
                }
                Collections.sort(mSupportedPictureSizes, new SizeComparator());
            }
        }
        return mSupportedPictureSizes;
    }

    @Override
    public MTCamera.Size getPixelArraySize() {
        Size pixelArray = mCameraChara.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
        // Returns null when the sensor does not report its pixel array size, the same result as
        // the base class.
        return pixelArray != null ? new MTCamera.Size(pixelArray.getWidth(), pixelArray.getHeight()) : null;
    }

    /**
     * Returns the same characteristics object that was passed to the constructor.
     */
    public CameraCharacteristics getCameraCharacteristics() {
        return mCameraChara;
    }
}
