/*
 * Implements tap-to-focus. A single tap builds a focus square centred on the touch for the
 * FocusView. On the camera1 path, the same square is mapped into the camera's -1000..1000 space,
 * shifted back inside it, and passed to autoFocus. The autofocus callbacks then hand the stored
 * view square back to the FocusView. The tap path reads the FocusView and camera info without null
 * checks, so onViewCreated and onCameraOpenSuccess must have run before any tap.
 */
package com.renvozo.library.camera.component;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MotionEvent;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.MTCameraComponent;
import com.renvozo.library.camera.MTCameraContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责相机对焦相关配置的Component
 */
public class MTFocusComponent extends MTCameraComponent {
    private MTCamera.CameraInfo mOpenedCameraInfo;
    private Rect mSurfaceViewRect;
    private Rect mDisplayRect;
    private int mFocusViewId;
    private FocusView mFocusView;
    private Rect mViewFocusArea;
    private MTCamera mCamera;

    private Camera1Component mCamera1Component;

    public MTFocusComponent(int focusViewId) {
        mFocusViewId = focusViewId;
        mSurfaceViewRect = new Rect();
        mDisplayRect = new Rect();
        mViewFocusArea = new Rect();
        if (isCamera1()) {
            mCamera1Component = new Camera1Component();
        }
    }

    /**
     * Compares SDK_INT with Integer.MAX_VALUE, so the Camera1Component path is taken on any SDK
     * level below that value.
     */
    private boolean isCamera1() {
        return Build.VERSION.SDK_INT < Integer.MAX_VALUE;
    }

    @Override
    public void onViewCreated(@NonNull MTCameraContainer container, Bundle savedInstanceState) {
        super.onViewCreated(container, savedInstanceState);
        // The view found by mFocusViewId must implement FocusView for this cast to succeed.
        mFocusView = (FocusView) container.findViewById(mFocusViewId);
    }

    @Override
    public void onCameraOpenSuccess(@NonNull MTCamera camera, @NonNull MTCamera.CameraInfo cameraInfo) {
        super.onCameraOpenSuccess(camera, cameraInfo);
        mCamera = camera;
        mOpenedCameraInfo = cameraInfo;
    }

    @Override
    public void onSurfaceViewRectChanged(@NonNull Rect beforeTransformRect, @NonNull Rect transformedRect) {
        super.onSurfaceViewRectChanged(beforeTransformRect, transformedRect);
        // Its left and top shift touches into view coordinates, and its size sets the scale of the
        // camera mapping.
        mSurfaceViewRect.set(beforeTransformRect);
    }

    @Override
    public void onDisplayRectChanged(@NonNull Rect surfaceViewRect, @NonNull Rect afterTransformRect) {
        super.onDisplayRectChanged(surfaceViewRect, afterTransformRect);
        mDisplayRect.set(surfaceViewRect);
    }

    @Override
    public void onSingleTap(MotionEvent e1, MotionEvent e2) {
        super.onSingleTap(e1, e2);

        // Only the first event's position is used; the tap is ignored when the opened camera does
        // not support focus.
        int touchX = (int) e1.getX();
        int touchY = (int) e1.getY();

        if (mOpenedCameraInfo.isFocusSupported()) {
            updateViewFocusArea(touchX, touchY);
            if (isCamera1()) {
                mCamera1Component.onTouchScreen(touchX, touchY);
            }
        }
    }

    /**
     * Uses raw touch coordinates. Integer halving means an odd width such as 201 gives a 200-wide
     * square.
     */
    private void updateViewFocusArea(int centerX, int centerY) {
        int halfFocusAreaWidth = mFocusView.configFocusAreaWidth() / 2;
        int halfFocusAreaHeight = mFocusView.configFocusAreaHeight() / 2;
        mViewFocusArea.left = centerX - halfFocusAreaWidth;
        mViewFocusArea.top = centerY - halfFocusAreaHeight;
        mViewFocusArea.right = centerX + halfFocusAreaWidth;
        mViewFocusArea.bottom = centerY + halfFocusAreaHeight;
    }

    @Override
    public void onAutoFocusStart(@NonNull MTCamera camera) {
        super.onAutoFocusStart(camera);
        // Each autofocus callback receives the square from the latest tap.
        mFocusView.onAutoFocusStart(mViewFocusArea);
    }

    @Override
    public void onAutoFocusSuccess(@NonNull MTCamera camera) {
        super.onAutoFocusSuccess(camera);
        mFocusView.onAutoFocusSuccess(mViewFocusArea);
    }

    @Override
    public void onAutoFocusFailed(@NonNull MTCamera camera) {
        super.onAutoFocusFailed(camera);
        mFocusView.onAutoFocusFailed(mViewFocusArea);
    }

    @Override
    public void onAutoFocusCanceled(@NonNull MTCamera camera) {
        super.onAutoFocusCanceled(camera);
        mFocusView.onAutoFocusCanceled();
    }

    class Camera1Component {
        private Rect mCameraFocusArea = new Rect();
        private RectF mCameraFocusAreaF = new RectF();
        /**
         * With prepareMatrix, camera point (0, 0) lands on the view centre.
         */
        private Rect mCameraFocusBounds = new Rect(-1000, -1000, 1000, 1000);
        private Matrix mCameraMatrix = new Matrix();
        private Matrix mViewMatrix = new Matrix();

        public Camera1Component() {
        }

        /**
         * Subtracts the surface view's offset so the square is measured from the view's own
         * top-left corner.
         */
        public void onTouchScreen(int eventX, int eventY) {
            int viewX = eventX - mSurfaceViewRect.left;
            int viewY = eventY - mSurfaceViewRect.top;
            doCameraFocusAndMetering(viewX, viewY);
        }

        /**
         * Example: in a 1080x1920 view at orientation 90 without mirroring, a central 200x200
         * square maps to about (-104, -185, 104, 185). A result whose left edge is -1050 is
         * shifted right by 50 without resizing, then sent as the only metering area.
         */
        private void doCameraFocusAndMetering(int centerX, int centerY) {
            int halfFocusAreaWidth = mFocusView.configFocusAreaWidth() / 2;
            int halfFocusAreaHeight = mFocusView.configFocusAreaHeight() / 2;
            mCameraFocusAreaF.left = centerX - halfFocusAreaWidth;
            mCameraFocusAreaF.top = centerY - halfFocusAreaHeight;
            mCameraFocusAreaF.right = centerX + halfFocusAreaWidth;
            mCameraFocusAreaF.bottom = centerY + halfFocusAreaHeight;

            prepareMatrix(mCamera.isFrontFacingCameraOpened(),
                    mOpenedCameraInfo.getDisplayOrientation(), mSurfaceViewRect.width(), mSurfaceViewRect.height());

            mCameraMatrix.mapRect(mCameraFocusAreaF);

            mCameraFocusAreaF.round(mCameraFocusArea);
            int offsetFocusAreaX = 0;
            int offsetFocusAreaY = 0;
            if (mCameraFocusArea.left < mCameraFocusBounds.left) {
                offsetFocusAreaX = mCameraFocusBounds.left - mCameraFocusArea.left;
            } else if (mCameraFocusArea.right > mCameraFocusBounds.right) {
                offsetFocusAreaX = mCameraFocusBounds.right - mCameraFocusArea.right;
            }
            if (mCameraFocusArea.top < mCameraFocusBounds.top) {
                offsetFocusAreaY = mCameraFocusBounds.top - mCameraFocusArea.top;
            } else if (mCameraFocusArea.bottom > mCameraFocusBounds.bottom) {
                offsetFocusAreaY = mCameraFocusBounds.bottom - mCameraFocusArea.bottom;
            }
            mCameraFocusArea.offset(offsetFocusAreaX, offsetFocusAreaY);

            List<MTCamera.MeteringArea> focusAreas = new ArrayList<>();
            focusAreas.add(new MTCamera.MeteringArea(1, mCameraFocusArea));
            mCamera.autoFocus(focusAreas);
        }

        /**
         * Builds the camera-to-view transform: mirror for the front camera, rotate by the display
         * orientation, scale 2000 units to the view size, then move the origin to the view centre.
         * Its inverse maps view points to camera points.
         */
        public void prepareMatrix(boolean isMirror, int displayOrientation, int viewWidth, int viewHeight) {
            mViewMatrix.setScale(isMirror ? -1 : 1, 1);
            mViewMatrix.postRotate(displayOrientation);
            mViewMatrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
            mViewMatrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
            mViewMatrix.invert(mCameraMatrix);
        }

    }

    /**
     * The width and height set the size in pixels of both the on-screen square and the camera
     * square.
     */
    public interface FocusView {
        int configFocusAreaWidth();

        int configFocusAreaHeight();

        void onAutoFocusStart(@NonNull final Rect focusRect);

        void onAutoFocusSuccess(@NonNull final Rect focusRect);

        void onAutoFocusFailed(@NonNull final Rect focusRect);

        void onAutoFocusCanceled();
    }
}
