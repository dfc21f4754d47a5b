/*
 * Turns pinch gestures into camera zoom steps. onPinchBegin accepts a gesture only when zooming is
 * enabled and a camera with its info has been opened. onPinch multiplies the incoming scale
 * factors until they move far enough from 1, then sets a new zoom level and reports it to the
 * optional listener.
 */
package com.renvozo.library.camera.component;

import android.support.annotation.NonNull;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.MTCameraComponent;

/**
 * 通过响应双指的缩放手势控制相机缩放。
 */
public class MTPinchZoomComponent extends MTCameraComponent {

    private MTCamera mCamera;
    private MTCamera.CameraInfo mOpenedCameraInfo;

    private OnPinchZoomListener mListener;

    private float mAccumulativeScaleFactor = 1f;

    private boolean mPinchZoomEnabled = true;

    public MTPinchZoomComponent() {
        this(null);
    }

    public MTPinchZoomComponent(OnPinchZoomListener listener) {
        mListener = listener;
    }

    public void setPinchZoomEnabled(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoomEnabled;
    }

    @Override
    public void onCameraOpenSuccess(@NonNull MTCamera camera, @NonNull MTCamera.CameraInfo cameraInfo) {
        super.onCameraOpenSuccess(camera, cameraInfo);
        mCamera = camera;
        mOpenedCameraInfo = cameraInfo;
    }

    @Override
    public boolean onPinchBegin() {
        final boolean isValid = isPinchZoomEnabled() && mCamera != null && mOpenedCameraInfo != null;

        if (isValid && mListener != null) {
            mListener.onPinchZoomBegin();
        }

        return isValid;
    }

    @Override
    public void onPinch(float scaleFactor) {
        if (mCamera == null || mOpenedCameraInfo == null) {
            return;
        }
        int maxZoom = mOpenedCameraInfo.getMaxZoom();
        int currentZoom = mOpenedCameraInfo.getCurrentZoom();
        // The threshold is 1/maxZoom; with maxZoom 0 it becomes infinity, so no zoom happens.
        // Example: maxZoom 30, current zoom 10 and two factors of 1.02 give 1.0404. That change of
        // 0.0404 exceeds 0.033, so the target is (int)(10 + 30 * 0.0404) = 11, clamped to
        // 0..maxZoom.
        float scaleThreshold = 1.0f / mOpenedCameraInfo.getMaxZoom();
        mAccumulativeScaleFactor *= scaleFactor;
        float scaleChange = mAccumulativeScaleFactor - 1.0f;
        if (Math.abs(scaleChange) > scaleThreshold) {
            mAccumulativeScaleFactor = 1f;
            int targetZoom = Math.max(0, Math.min(maxZoom, (int) (currentZoom + maxZoom * scaleChange)));
            // The listener hears only zoom levels the camera accepted, while the accumulated
            // factor is reset either way.
            if (mCamera.setZoom(targetZoom)) {
                if (mListener != null) {
                    mListener.onPinchZoom(targetZoom);
                }
            }
        }
    }

    @Override
    public void onPinchEnd() {
        super.onPinchEnd();
        if (mListener != null) {
            mListener.onPinchZoomEnd();
        }
    }

    public interface OnPinchZoomListener {
        void onPinchZoomBegin();

        void onPinchZoom(int zoom);

        void onPinchZoomEnd();
    }

}
