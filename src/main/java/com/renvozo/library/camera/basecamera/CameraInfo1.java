/*
 * Fills AbsCameraInfo from the legacy android.hardware.Camera API. The constructor takes only the
 * id, sensor orientation and facing from Camera.CameraInfo. Everything else comes from
 * Camera.Parameters, so syncData must run before the sizes, modes, zoom, focus, flash, exposure or
 * metering fields mean anything. Until then those fields hold their defaults: empty lists, false
 * and 0.
 */
package com.renvozo.library.camera.basecamera;

import android.hardware.Camera;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.adapter.FlashAdapter;

import java.util.Collections;
import java.util.List;

public class CameraInfo1 extends AbsCameraInfo {
    public CameraInfo1(int cameraId, Camera.CameraInfo info) {
        mCameraId = String.valueOf(cameraId);
        initOrientation(info);
        initFacing(info);
    }

    /**
     * Order matters here, because each init*Supported step reads the field filled by the step
     * before it. For example, initIsFlashSupported tests mSupportedFlashModes, so on a first call
     * it would report false if it ran before initSupportedFlashModes. List fills are skipped once
     * a list is non-empty, so repeated calls keep the first lists, while area counts, exposure and
     * zoom are read again on every call.
     */
    void syncData(Camera.Parameters params) {
        initSupportedPreviewSizes(params);
        initSupportedPictureSizes(params);
        initMaxNumFocusAreas(params);
        initIsFocusSupported();
        initSupportedFocusModes(params);
        initSupportedFlashModes(params);
        initIsFlashSupported();
        initNumMeteringAreas(params);
        initIsMeteringSupported();
        initNumExposure(params);
        initIsExposureSupported();
        initZoom(params);
    }

    private void initOrientation(Camera.CameraInfo info) {
        mOrientation = info.orientation;
    }

    /**
     * Any facing constant other than front or back is mapped to EXTERNAL.
     */
    private void initFacing(Camera.CameraInfo info) {
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mFacing = MTCamera.Facing.FRONT;
        } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            mFacing = MTCamera.Facing.BACK;
        } else {
            mFacing = MTCamera.Facing.EXTERNAL;
        }
    }

    private void initSupportedPreviewSizes(Camera.Parameters params) {
        if (mSupportedPreviewSizes.isEmpty()) {
            for (Camera.Size previewSize : params.getSupportedPreviewSizes()) {
                mSupportedPreviewSizes.add(new MTCamera.Size(previewSize.width, previewSize.height));
            }
            // Sorted ascending by pixel area, so the first entry is the smallest size.
            Collections.sort(mSupportedPreviewSizes, new SizeComparator());
        }
    }

    private void initSupportedPictureSizes(Camera.Parameters params) {
        if (mSupportedPictureSizes.isEmpty()) {
            for (Camera.Size pictureSize : params.getSupportedPictureSizes()) {
                mSupportedPictureSizes.add(new MTCamera.Size(pictureSize.width, pictureSize.height));
            }
            Collections.sort(mSupportedPictureSizes, new SizeComparator());
        }
    }

    private void initMaxNumFocusAreas(Camera.Parameters params) {
        mMaxNumFocusAreas = params.getMaxNumFocusAreas();
    }

    private void initIsFocusSupported() {
        // Focus counts as supported only when the driver accepts at least one focus area, so a
        // camera with focus modes but 0 areas reports false.
        mIsFocusSupported = mMaxNumFocusAreas > 0;
    }

    private void initSupportedFocusModes(Camera.Parameters params) {
        if (mSupportedFocusModes.isEmpty()) {
            List<String> supportedFocusModes1 = params.getSupportedFocusModes();
            if (supportedFocusModes1 != null) {
                for (String focusMode1 : supportedFocusModes1) {
                    // Mode strings that have no mapping come back null and are dropped.
                    MTCamera.FocusMode focusMode = FocusMapping.getFocusMode1(focusMode1);
                    if (focusMode != null) {
                        mSupportedFocusModes.add(focusMode);
                    }
                }
            }
        }
    }

    /**
     * For a front camera whose flash FlashAdapter reports as unsupported, the list stays empty,
     * which in turn makes initIsFlashSupported report false.
     */
    private void initSupportedFlashModes(Camera.Parameters params) {
        //防止部分前置摄像头不支持闪光灯
        if (getFacing() == MTCamera.Facing.FRONT && !FlashAdapter.isFrontFlashSupported()) {
            return;
        }

        if (mSupportedFlashModes.isEmpty()) {
            List<String> supportedFlashModes1 = params.getSupportedFlashModes();
            if (supportedFlashModes1 != null) {
                for (String flashMode1 : supportedFlashModes1) {
                    MTCamera.FlashMode flashMode = FlashMapping.getFlashMode1(flashMode1);
                    if (flashMode != null) {
                        mSupportedFlashModes.add(flashMode);
                    }
                }
            }
        }
    }

    private void initIsFlashSupported() {
        mIsFlashSupported = !mSupportedFlashModes.isEmpty();
    }

    private void initNumMeteringAreas(Camera.Parameters params) {
        mMaxNumMeteringAreas = params.getMaxNumMeteringAreas();
    }

    private void initIsMeteringSupported() {
        mIsMeteringSupported = mMaxNumMeteringAreas > 0;
    }

    private void initIsExposureSupported() {
        // The platform reports 0 for both bounds when compensation is not supported, so any
        // nonzero bound, such as -2 with 0, counts as supported.
        mIsExposureSupported = mMaxExposure != 0 || mMinExposure != 0;
    }

    private void initNumExposure(Camera.Parameters params) {
        mMaxExposure = params.getMaxExposureCompensation();
        mMinExposure = params.getMinExposureCompensation();
    }

    /**
     * mMaxZoom is written only when zoom is supported; otherwise it keeps its earlier value, which
     * is 0 on the first sync.
     */
    private void initZoom(Camera.Parameters param) {
        mIsZoomSupported = param.isZoomSupported();
        if (mIsZoomSupported) {
            mMaxZoom = param.getMaxZoom();
        }
    }
}
