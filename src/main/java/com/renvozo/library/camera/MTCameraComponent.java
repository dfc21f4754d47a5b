package com.renvozo.library.camera;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;

import java.util.List;

/**
 * Base for camera add-ons: every callback has an empty default, so a subclass overrides only the
 * events it needs. Boolean hooks default to false.
 */
public abstract class MTCameraComponent {


    /**
     * Set and read only through the package-private accessors below, so code outside this package
     * cannot change it.
     */
    private boolean mConsumePinch;


    void setConsumePinch(boolean consumePinch) {
        mConsumePinch = consumePinch;
    }

    boolean isConsumePinch() {
        return mConsumePinch;
    }

    /**
     * Lifecycle hooks receive the container so a component can look up views, the context or
     * permissions at each stage.
     */
    public void onCreate(@NonNull MTCameraContainer container, @Nullable Bundle savedInstanceState) {

    }

    public void onViewCreated(@NonNull MTCameraContainer container, Bundle savedInstanceState) {

    }


    public void onStart(@NonNull MTCameraContainer container) {

    }

    public void onResume(@NonNull MTCameraContainer container) {

    }

    public void onPause(@NonNull MTCameraContainer container) {

    }

    public void onStop(@NonNull MTCameraContainer container) {

    }

    public void onDestroy(@NonNull MTCameraContainer container) {

    }

    public void onSaveInstanceState(@NonNull MTCameraContainer container, @NonNull Bundle savedInstanceState) {

    }

    /**
     * Camera events come with the MTCamera that raised them, so one component can serve whichever
     * camera reports to it.
     */
    public void onCameraError(@NonNull MTCamera camera, @NonNull MTCamera.CameraError error) {

    }

    public void onCameraOpenSuccess(@NonNull MTCamera camera, @NonNull MTCamera.CameraInfo info) {

    }

    public void onCameraOpenFailed(@NonNull MTCamera camera, @NonNull MTCamera.CameraError error) {

    }

    public void onCameraClosed(@NonNull MTCamera camera) {

    }

    public void onSingleTap(MotionEvent motionEvent, MotionEvent motionEvent2) {

    }

    /**
     * Both fling hooks return false by default, leaving the fling unhandled.
     */
    public boolean onFlingFromLeftToRight(MotionEvent mMotionEvent, MotionEvent e, float velocityX, float velocityY) {
        return false;
    }

    public boolean onFlingFromRightToLeft(MotionEvent mMotionEvent, MotionEvent e, float velocityX, float velocityY) {
        return false;
    }

    public void beforeCameraStartPreview(@NonNull MTCamera camera) {

    }

    public void afterCameraStartPreview(@NonNull MTCamera camera) {

    }

    public void beforeCameraStopPreview(@NonNull MTCamera camera) {

    }

    public void afterCameraStopPreview(@NonNull MTCamera camera) {

    }

    public void beforeSwitchCamera(@NonNull MTCamera camera) {

    }

    public void afterSwitchCamera(@NonNull MTCamera camera) {

    }

    /**
     * Gets the raw bytes of each preview frame; overriding code runs once per frame.
     */
    public void onPreviewFrame(byte[] data) {

    }

    public void beforeTakePicture(@NonNull MTCamera camera) {

    }

    public void onJpegPictureToken(@NonNull MTCamera camera, MTCamera.PictureInfo info) {

    }

    public void onTakePictureFailed(@NonNull MTCamera camera) {

    }

    public void afterTakePicture(@NonNull MTCamera camera) {

    }

    /**
     * Notifies when SurfaceView's LayoutParams or size has been changed.
     *
     * @param previousRect Previous SurfaceView's layout rect.
     * @param currentRect  Current SurfaceView's layout rect.
     */
    public void onSurfaceViewRectChanged(@NonNull Rect previousRect, @NonNull Rect currentRect) {

    }

    /**
     * Notifies when Preview's display rect has been changed.
     *
     * @param previousRect Previous Preview's display rect.
     * @param currentRect  Current Preview's display rect.
     */
    public void onDisplayRectChanged(@NonNull Rect previousRect, @NonNull Rect currentRect) {

    }

    /**
     * Notifies when CameraLayout's LayoutParams or size has been changed.
     *
     * @param previousRect Previous CameraLayout's layout rect.
     * @param currentRect  Current CameraLayout's layout rect.
     */
    public void onCameraLayoutRectChanged(@NonNull Rect previousRect, @NonNull Rect currentRect) {

    }


    public void onAutoFocusStart(@NonNull MTCamera camera) {

    }

    public void onAutoFocusSuccess(@NonNull MTCamera camera) {

    }

    public void onAutoFocusFailed(@NonNull MTCamera camera) {

    }

    public void onAutoFocusCanceled(@NonNull MTCamera camera) {

    }

    /**
     * Size hooks pass the new size, which is never null.
     */
    public void onPreviewSizeChanged(@NonNull MTCamera.Size previewSize) {

    }

    public void onPictureSizeChanged(@NonNull MTCamera.Size pictureSize) {

    }

    public boolean onShowRequestPermissionRationaleAtRuntime() {
        return false;
    }

    /**
     * Failed at higher 6.0 to open Camera.
     * User denied CAMERA Permission permanently.
     */
    public void onCameraPermissionDeniedForeverAtRuntime() {
    }

    /**
     * Failed at higher 6.0 to open Camera.
     * User denied CAMERA Permission temporarily.
     */
    public void onCameraPermissionDeniedAtRuntime() {
    }

    /**
     * Failed to open Camera because it is held up by security guards.
     *
     * @param guards apps which access to camera, non null.
     */
    public void onCameraPermissionDeniedByGuards(@NonNull List<MTCamera.SecurityGuard> guards) {
    }

    /**
     * Failed to open Camera because it is held up by an unknown security guard.
     */
    public void onCameraPermissionDeniedByUnknownGuards() {
    }

    /**
     * @return true if Camera can be zoomed by pinch gesture.
     */
    public boolean onPinchBegin() {
        // By default a component does not take pinch zoom; override to return true to zoom by
        // pinch.
        return false;
    }

    /**
     * @param scaleFactor used to scale camera zoom.
     */
    public void onPinch(float scaleFactor) {

    }

    public void onPinchEnd() {

    }

}
