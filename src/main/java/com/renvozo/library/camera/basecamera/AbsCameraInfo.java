/*
 * Holds one camera's fixed capabilities and its current settings behind the MTCamera.CameraInfo
 * interface. Subclasses fill the protected capability fields from a platform camera API: id,
 * orientation, facing, zoom, focus, flash, exposure and metering limits, and the supported size
 * and mode lists. The public setters record the settings chosen at run time. Getters return the
 * fields directly, including the list objects themselves, so a caller that changes a returned list
 * changes this object's state. reset() clears only the chosen settings, so the capabilities stay
 * in place when the object is reused for a new configuration.
 */
package com.renvozo.library.camera.basecamera;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvozo.library.camera.MTCamera;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public abstract class AbsCameraInfo implements MTCamera.CameraInfo {
    /**
     * Kept as a string for both APIs: CameraInfo1 converts its int id with String.valueOf, while
     * CameraInfo2 stores the camera2 id as given.
     */
    protected String mCameraId;
    /**
     * Sensor orientation filled by subclasses; unlike mDisplayOrientation, it has no setter here.
     */
    protected int mOrientation;
    protected int mDisplayOrientation;
    /**
     * Display width and height change only through their setters and stay 0 until set.
     */
    protected int mDisplayWidth;
    protected int mDisplayHeight;
    protected MTCamera.Facing mFacing;
    protected boolean mIsZoomSupported;
    /**
     * The unit depends on the subclass: CameraInfo1 stores the platform's maximum zoom index, and
     * CameraInfo2 stores the maximum digital zoom factor truncated to an int.
     */
    protected int mMaxZoom;
    protected int mCurrentZoom;
    protected boolean mIsFocusSupported;
    protected boolean mIsFlashSupported;
    protected boolean mIsExposureSupported;
    /**
     * Bounds of the exposure compensation range; each subclass sets them and derives
     * mIsExposureSupported from them in its own way.
     */
    protected int mMaxExposure;
    protected int mMinExposure;
    protected MTCamera.FlashMode mCurrentFlashMode;
    protected MTCamera.FocusMode mCurrentFocusMode;
    protected MTCamera.Size mCurrentPreviewSize;
    protected MTCamera.Size mCurrentPictureSize;
    protected MTCamera.AspectRatio mCurrentAspectRatio;
    protected int mCurrentPictureRotation;
    /**
     * The lists start empty rather than null, and both subclasses treat an empty list as not yet
     * loaded and fill it once.
     */
    protected List<MTCamera.Size> mSupportedPreviewSizes = new ArrayList<>();
    protected List<MTCamera.Size> mSupportedPictureSizes = new ArrayList<>();
    protected List<MTCamera.FocusMode> mSupportedFocusModes = new ArrayList<>();
    protected List<MTCamera.FlashMode> mSupportedFlashModes = new ArrayList<>();
    protected boolean mIsMeteringSupported;
    protected int mMaxNumFocusAreas;
    protected int mMaxNumMeteringAreas;


    /**
     * Clears only the chosen sizes, aspect ratio, flash mode, focus mode and picture rotation, so
     * their getters return null or 0 until set again. Zoom, display size and orientation, and
     * every capability field and list keep their values.
     */
    public void reset() {
        mCurrentPreviewSize = null;
        mCurrentPictureSize = null;
        mCurrentAspectRatio = null;
        mCurrentFlashMode = null;
        mCurrentFocusMode = null;
        mCurrentPictureRotation = 0;
    }

    public void setDisplayWidth(int displayWidth) {
        mDisplayWidth = displayWidth;
    }

    public void setDisplayHeight(int displayHeight) {
        mDisplayHeight = displayHeight;
    }

    public void setCurrentFlashMode(@NonNull MTCamera.FlashMode flashMode) {
        mCurrentFlashMode = flashMode;
    }

    public void setCurrentFocusMode(@NonNull MTCamera.FocusMode focusMode) {
        mCurrentFocusMode = focusMode;
    }

    public void setCurrentPreviewSize(@NonNull MTCamera.Size previewSize) {
        mCurrentPreviewSize = previewSize;
    }

    public void setCurrentPictureSize(@NonNull MTCamera.Size pictureSize) {
        mCurrentPictureSize = pictureSize;
    }

    public void setCurrentAspectRatio(@NonNull MTCamera.AspectRatio aspectRatio) {
        mCurrentAspectRatio = aspectRatio;
    }

    public void setCurrentZoom(int zoom) {
        mCurrentZoom = zoom;
    }

    public void setCurrentPictureRotation(int pictureRotation) {
        mCurrentPictureRotation = pictureRotation;
    }

    public void setDisplayOrientation(int displayOrientation) {
        mDisplayOrientation = displayOrientation;
    }

    @Override
    public String getCameraId() {
        return mCameraId;
    }

    @Override
    public int getDisplayOrientation() {
        return mDisplayOrientation;
    }

    @Override
    public int getOrientation() {
        return mOrientation;
    }

    @Override
    public MTCamera.Facing getFacing() {
        return mFacing;
    }

    @Override
    public boolean isZoomSupported() {
        return mIsZoomSupported;
    }

    @Override
    public int getMaxZoom() {
        return mMaxZoom;
    }

    @Override
    public boolean isFocusSupported() {
        return mIsFocusSupported;
    }

    @Override
    public boolean isFlashSupported() {
        return mIsFlashSupported;
    }

    @Override
    public boolean isMeteringSupported() {
        return mIsMeteringSupported;
    }

    @Override
    public int getMaxNumFocusAreas() {
        return mMaxNumFocusAreas;
    }

    @Override
    public int getMaxNumMeteringAreas() {
        return mMaxNumMeteringAreas;
    }

    @Override
    public boolean isExposureSupported() {
        return mIsExposureSupported;
    }

    @Override
    public int getMaxExposure() {
        return mMaxExposure;
    }

    @Override
    public int getMinExposure() {
        return mMinExposure;
    }

    /**
     * Null before a flash mode has been set, and again after reset().
     */
    @Override
    public @Nullable
    MTCamera.FlashMode getCurrentFlashMode() {
        return mCurrentFlashMode;
    }

    @Override
    public MTCamera.FocusMode getCurrentFocusMode() {
        return mCurrentFocusMode;
    }

    @Override
    public MTCamera.Size getCurrentPreviewSize() {
        return mCurrentPreviewSize;
    }

    @Override
    public MTCamera.Size getCurrentPictureSize() {
        return mCurrentPictureSize;
    }

    /**
     * Returns the live list. In this class it stays empty unless a subclass fills it: CameraInfo1
     * does so in syncData, and CameraInfo2 does so lazily in its own override.
     */
    @Override
    public List<MTCamera.Size> getSupportedPreviewSizes() {
        return mSupportedPreviewSizes;
    }

    @Override
    public List<MTCamera.Size> getSupportedPictureSizes() {
        return mSupportedPictureSizes;
    }

    @Override
    public List<MTCamera.FlashMode> getSupportedFlashModes() {
        return mSupportedFlashModes;
    }

    @Override
    public List<MTCamera.FocusMode> getSupportedFocusModes() {
        return mSupportedFocusModes;
    }

    @Override
    public MTCamera.AspectRatio getCurrentAspectRatio() {
        return mCurrentAspectRatio;
    }

    @Override
    public int getCurrentZoom() {
        return mCurrentZoom;
    }

    @Override
    public int getCurrentPictureRotation() {
        return mCurrentPictureRotation;
    }

    /**
     * The base class has no sensor pixel array size to report; CameraInfo2 overrides this to read
     * it from the camera characteristics.
     */
    @Override
    public MTCamera.Size getPixelArraySize() {
        return null;
    }

    @Override
    public int getDisplayWidth() {
        return mDisplayWidth;
    }

    @Override
    public int getDisplayHeight() {
        return mDisplayHeight;
    }

    /**
     * Multi-line dump for logging that covers only some fields; zoom, exposure, metering and
     * aspect ratio are left out.
     */
    @Override
    public String toString() {
        return "\n" +
                "{\n" +
                "   Camera ID: " + mCameraId + '\n' +
                "   Orientation: " + mOrientation + '\n' +
                "   Facing: " + mFacing + '\n' +
                "   Is focus supported: " + mIsFocusSupported + '\n' +
                "   Is flash supported: " + mIsFlashSupported + '\n' +
                "   Supported flash modes: " + mSupportedFlashModes + '\n' +
                "   Current flash mode: " + mCurrentFlashMode + '\n' +
                "   Supported focus modes: " + mSupportedFocusModes + '\n' +
                "   Current focus mode: " + mCurrentFocusMode + '\n' +
                "   Supported picture sizes: " + mSupportedPictureSizes + '\n' +
                "   Current picture size: " + mCurrentPictureSize + '\n' +
                "   Supported preview sizes: " + mSupportedPreviewSizes + '\n' +
                "   Current preview size: " + mCurrentPreviewSize + '\n' +
                "   Display width: " + mDisplayWidth + '\n' +
                "   Display height: " + mDisplayHeight + '\n' +
                "}";
    }


    /**
     * Orders sizes by pixel area in ascending order, so sorted lists run from smallest to largest.
     * For example, 640x480 (307200) sorts before 1280x720 (921600). 1280x720 and 960x960 (both
     * 921600) compare as equal, and Collections.sort keeps their input order because it is stable.
     */
    public static class SizeComparator implements Serializable, Comparator<MTCamera.Size> {
        protected SizeComparator() {
        }

        @Override
        public int compare(MTCamera.Size lhs, MTCamera.Size rhs) {
            return lhs.width * lhs.height - rhs.width * rhs.height;
        }
    }
}
