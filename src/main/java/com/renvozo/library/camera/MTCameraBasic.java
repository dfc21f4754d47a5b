/*
 * Registers one object as a StateCamera's listener for errors, JPEG capture, state changes,
 * preview frames and auto-focus, and lets the same object act as the MTCamera and as the callback
 * for the layout, lifecycle, surfaces, gestures and permissions. Every query method returns false
 * or null, and every other method has an empty body, so events from the camera or the layout end
 * here with no further effect. The constructor does not keep the camera in a field, so the
 * listener registrations are the only link between the two objects.
 */
package com.renvozo.library.camera;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.renvozo.library.camera.basecamera.AbsCameraInfo;
import com.renvozo.library.camera.basecamera.BaseCamera;
import com.renvozo.library.camera.basecamera.StateCamera;
import com.renvozo.library.camera.util.GestureDetectorPro;

import java.util.List;

/**
 * One class implements seven interfaces so that a single instance can serve as the camera's
 * listener for every event kind and also as the layout's callback.
 */
class MTCameraBasic implements MTCamera, MTCameraLayout.CameraLayoutCallback, BaseCamera.OnAutoFocusListener,
        BaseCamera.OnCameraErrorListener, BaseCamera.OnCameraStateChangedListener, BaseCamera.OnPreviewFrameListener, BaseCamera.OnTakeJpegPictureListener {

    /**
     * Registration happens during construction, so the camera can deliver callbacks to this
     * instance before any lifecycle method such as onCreate has run.
     */
    public MTCameraBasic(StateCamera camera) {
        camera.addOnCameraErrorListener(this);
        camera.addOnTakeJpegPictureListener(this);
        camera.addOnCameraStateChangedListener(this);
        camera.addOnPreviewFrameListener(this);
        camera.addOnAutoFocusListener(this);
    }

    @Override
    public boolean isCameraProcessing() {
        // No state is tracked here, so this reports that nothing is in progress whatever the
        // camera is doing.
        return false;
    }

    @Override
    public boolean isFrontFacingCameraOpened() {
        return false;
    }

    @Override
    public boolean isBackFacingCameraOpened() {
        return false;
    }

    @Override
    public boolean hasFrontFacingCamera() {
        // Both has...Camera methods return false, so a caller that checks availability before
        // switchCamera sees no camera of either facing.
        return false;
    }

    @Override
    public boolean hasBackFacingCamera() {
        return false;
    }

    @Override
    public void switchCamera() {

    }

    @Override
    public boolean isSupport(FocusMode focusMode) {
        // Both isSupport overloads answer false for every focus and flash mode, so a caller that
        // gates autoFocus or setFlashMode on them would skip those calls.
        return false;
    }

    @Override
    public boolean isSupport(FlashMode flashMode) {
        return false;
    }

    @Override
    public void autoFocus(List<MeteringArea> meteringAreas) {

    }

    @Override
    public PreviewParams getPreviewParams() {
        // A caller gets null here rather than a params object and must handle null before reading
        // any preview setting.
        return null;
    }

    @Override
    public void setPreviewParams(PreviewParams params) {

    }

    @Override
    public boolean setZoom(int percent) {
        // Answers false for every percent, including values outside 0 to 100, because no range
        // check is made.
        return false;
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder) {

    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onSurfaceCreated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onSurfaceChanged(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onSurfaceDestroyed(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onCameraPrepared(BaseCamera camera) {

    }

    @Override
    public void setBeautyLevel(int beautyLevel) {

    }

    @Override
    public void switchOis(boolean isOn) {

    }

    @Override
    public void setPreviewFps(int fps) {

    }

    @Override
    public void setExposure(int compensationPercent) {

    }

    @Override
    public void setFlashMode(FlashMode mode) {

    }

    /**
     * The lifecycle methods from onCreate to onDestroy keep no state, so the order in which they
     * are called makes no difference here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(View savedViewState, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    @Override
    public void onRequestPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void requestCameraPermission() {

    }

    @Override
    public void takeJpegPicture(boolean autoFocus) {

    }

    /**
     * The tap and pinch-end callbacks do nothing, and the fling and pinch callbacks return false
     * in every case.
     */
    @Override
    public void onSingleTap(MotionEvent motionEvent, MotionEvent motionEvent2) {

    }

    @Override
    public boolean onFlingFromLeftToRight(MotionEvent mMotionEvent, MotionEvent e, float velocityX,
                                          float velocityY) {
        return false;
    }

    @Override
    public boolean onFlingFromRightToLeft(MotionEvent mMotionEvent, MotionEvent e, float velocityX,
                                          float velocityY) {
        return false;
    }

    @Override
    public boolean onPinchBegin(GestureDetectorPro detector) {
        return false;
    }

    @Override
    public boolean onPinch(GestureDetectorPro detector) {
        return false;
    }

    @Override
    public void onPinchEnd(GestureDetectorPro detector) {

    }

    @Override
    public void onMaxDisplayAreaChanged(MTCameraLayout cameraLayout, int widthByMax, int heightByMax) {

    }

    @Override
    public void onSurfaceViewRectChanged(MTCameraLayout cameraLayout, Rect previousRect, Rect currentRect) {

    }

    @Override
    public void onCameraLayoutRectChanged(MTCameraLayout cameraLayout, Rect previousRect, Rect currentRect) {

    }

    @Override
    public void onDisplayRectChanged(MTCameraLayout cameraLayout, Rect previousRect, Rect currentRect) {

    }

    /**
     * Each preview frame arrives as raw bytes and is dropped, and no reference to the array is
     * kept.
     */
    @Override
    public void onPreviewFrame(byte[] data) {

    }

    /**
     * Errors and open, close and preview-start and preview-stop transitions reach this object but
     * are not forwarded anywhere.
     */
    @Override
    public void onCameraError(CameraError error) {

    }

    @Override
    public void onCameraOpenSuccess(BaseCamera camera, @NonNull AbsCameraInfo cameraInfo) {

    }

    @Override
    public void onCameraOpenFailed(BaseCamera camera, @NonNull CameraError error) {

    }

    @Override
    public void onCameraClosed(BaseCamera camera) {

    }

    @Override
    public void beforeCameraStartPreview(BaseCamera camera) {

    }

    @Override
    public void afterCameraStartPreview(BaseCamera camera) {

    }

    @Override
    public void beforeCameraStopPreview(BaseCamera camera) {

    }

    @Override
    public void afterCameraStopPreview(BaseCamera camera) {

    }

    @Override
    public void beforeTakePicture() {

    }

    /**
     * All capture callbacks, from beforeTakePicture to afterTakePicture, are ignored, so the
     * PictureInfo delivered here is not stored.
     */
    @Override
    public void onJpegPictureToken(PictureInfo info) {

    }

    @Override
    public void onTakePictureFailed() {

    }

    @Override
    public void afterTakePicture() {

    }

    @Override
    public void onAutoFocusStart() {

    }

    @Override
    public void onAutoFocusSuccess() {

    }

    @Override
    public void onAutoFocusFailed() {

    }

    @Override
    public void onAutoFocusCanceled() {

    }
}
