package com.renvozo.library.camera.basecamera;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.MTCameraAccessException;
import com.renvozo.library.camera.MTCameraArgumentException;

import java.util.List;

/**
 * Generic camera interface. Camera1 and camera2 implementations should implement it.
 */
public interface BaseCamera {


    /**
     * Callbacks for camera state changes.<br/><br/>
     * All callbacks are done on MainThread
     */
    @MainThread
    interface OnCameraStateChangedListener {

        /**
         * 当相机相关的资源准备成功的时候被回调， 这时候可以开始调用{@link BaseCamera#openCamera(String)}
         *
         * @param camera
         */
        void onCameraPrepared(BaseCamera camera);

        /**
         * 当相机打开成功的时候被回调
         *
         * @param camera
         * @param info
         */
        void onCameraOpenSuccess(BaseCamera camera, @NonNull AbsCameraInfo info);

        /**
         * 当相机打开失败的时候被回调
         *
         * @param camera
         * @param error
         */
        void onCameraOpenFailed(BaseCamera camera, @NonNull MTCamera.CameraError error);

        /**
         * 当camera被关闭的时候被回调
         *
         * @param camera
         */
        void onCameraClosed(BaseCamera camera);

        /**
         * 当即将startPreview时被调用
         */
        void beforeCameraStartPreview(BaseCamera camera);

        /**
         * 当startPreview成功之后被调用
         */
        void afterCameraStartPreview(BaseCamera camera);

        /**
         * 当即将停止预览时被调用
         */
        void beforeCameraStopPreview(BaseCamera camera);

        /**
         * 当停止预览成功之后被调用
         */
        void afterCameraStopPreview(BaseCamera camera);
    }

    /**
     * 设置camera 状态的监听器，当状态发送变化的时候可以进行相应的设置
     *
     * @param listener
     */
    @MainThread
    void addOnCameraStateChangedListener(OnCameraStateChangedListener listener);

    /**
     * 删除对于camera状态变化的监听器
     *
     * @param listener
     */
    @MainThread
    void removeOnCameraStateChangedListener(OnCameraStateChangedListener listener);

    /**
     * 当相机发生错误的时候的回调
     */
    @MainThread
    interface OnCameraErrorListener {
        /**
         * Receives errors reported for the camera. The interface is annotated for the main thread.
         */
        void onCameraError(MTCamera.CameraError error);
    }

    /**
     * 设置camera发生错误时的监听
     *
     * @param listener
     */
    @MainThread
    void addOnCameraErrorListener(OnCameraErrorListener listener);

    /**
     * 移除camera的错误监听
     *
     * @param listener
     */
    @MainThread
    void removeOnCameraErrorListener(OnCameraErrorListener listener);

    /**
     * Reports the stages of an autofocus run. Each run is expected to end in success, failure or
     * cancel after its start.
     */
    @MainThread
    interface OnAutoFocusListener {
        void onAutoFocusStart();

        void onAutoFocusSuccess();

        void onAutoFocusFailed();

        void onAutoFocusCanceled();
    }

    /**
     * 添加自动对焦状态的监听器
     */
    @MainThread
    void addOnAutoFocusListener(OnAutoFocusListener listener);

    /**
     * 移除addOnAutoFocusListener添加的监听器
     *
     * @param listener
     */
    @MainThread
    void removeOnAutoFocusListener(OnAutoFocusListener listener);

    /**
     * Callbacks for a JPEG capture. beforeTakePicture and afterTakePicture bracket the capture,
     * and the result arrives in onJpegPictureToken or onTakePictureFailed.
     */
    @MainThread
    interface OnTakeJpegPictureListener {

        void beforeTakePicture();

        void afterTakePicture();

        /**
         * Carries the captured picture data for a successful capture.
         */
        void onJpegPictureToken(MTCamera.PictureInfo info);

        void onTakePictureFailed();
    }

    /**
     * 添加拍照的监听器
     */
    @MainThread
    void addOnTakeJpegPictureListener(OnTakeJpegPictureListener listener);

    /**
     * 移除拍照的监听器
     */
    @MainThread
    void removeOnTakeJpegPictureListener(OnTakeJpegPictureListener listener);

    @MainThread
    interface OnPreviewFrameListener {
        /**
         * Receives the raw bytes of one preview frame.
         */
        void onPreviewFrame(byte[] data);
    }

    /**
     * 添加预览帧数据监听器
     *
     * @param listener
     */
    @MainThread
    void addOnPreviewFrameListener(OnPreviewFrameListener listener);

    /**
     * 移除预览帧监听器
     *
     * @param listener
     */
    @MainThread
    void removeOnPreviewFrameListener(OnPreviewFrameListener listener);


    /**
     * Open the camera with the given id.<br/><br/>
     * <p>
     * {@link AbsCameraInfo} will hold all information about the camera.<br/><br/>
     * <p>
     *
     * @throws MTCameraArgumentException
     * @throws MTCameraAccessException
     */
    void openCamera(String cameraId) throws MTCameraArgumentException, MTCameraAccessException;

    /**
     * 打开相机，可指定超时时间
     *
     * @param cameraId
     * @param timeoutMs
     * @throws MTCameraArgumentException
     * @throws MTCameraAccessException
     */
    void openCamera(String cameraId, long timeoutMs) throws MTCameraArgumentException, MTCameraAccessException;

    /**
     * Annotated for the main thread. It can fail with either an argument or an access exception.
     */
    @MainThread
    void switchOis(boolean enable) throws MTCameraArgumentException, MTCameraAccessException;

    /**
     * Pair this with openCamera. isOpened reports the current state.
     */
    void closeCamera() throws MTCameraAccessException;

    boolean isOpened();

    /**
     * 相机停止预览.
     * 请注意尽量不要在MainThread调用
     *
     * @throws MTCameraAccessException
     */
    void stopPreview() throws MTCameraAccessException;

    /**
     * @throws MTCameraAccessException
     */
    void startPreview() throws MTCameraAccessException;

    /**
     * Release heavy resources.
     *
     * @throws MTCameraAccessException
     */
    void release() throws MTCameraAccessException;

    /**
     * Set preview Surface.<br/>
     * <p>
     * SurfaceView use {@link SurfaceHolder} , TextureView use {@link SurfaceTexture}<br/>
     *
     * @throws MTCameraArgumentException
     * @throws MTCameraAccessException
     */

    @MainThread
    void setSurface(SurfaceTexture surfaceTexture) throws MTCameraArgumentException, MTCameraAccessException;

    /**
     * The SurfaceView counterpart of the SurfaceTexture overload. The same exceptions apply.
     */
    @MainThread
    void setSurface(SurfaceHolder surfaceHolder) throws MTCameraArgumentException, MTCameraAccessException;

    /**
     * @throws MTCameraArgumentException
     * @throws MTCameraAccessException
     */
    @MainThread
    boolean setZoom(int zoom) throws MTCameraArgumentException, MTCameraAccessException;

    /**
     * @param flashMode
     * @throws MTCameraArgumentException
     * @throws MTCameraAccessException
     */
    @MainThread
    void setFlashMode(MTCamera.FlashMode flashMode) throws MTCameraArgumentException, MTCameraAccessException;

    /**
     * Unlike the other setters, this has no main-thread annotation and declares no checked
     * exceptions.
     */
    void setDisplayOrientation(int degree);

    /**
     * @param focusMode
     * @throws MTCameraArgumentException
     * @throws MTCameraAccessException
     */
    @MainThread
    void setFocusMode(MTCamera.FocusMode focusMode) throws MTCameraArgumentException, MTCameraAccessException;

    /**
     * @param measuringAreas
     */
    void autoFocus(List<MTCamera.MeteringArea> measuringAreas);

    /**
     * @param exposure
     * @throws MTCameraArgumentException
     * @throws MTCameraAccessException
     */
    @MainThread
    void setExposure(int exposure)
            throws MTCameraArgumentException, MTCameraAccessException;

    /**
     * @param size
     * @throws MTCameraArgumentException
     * @throws MTCameraAccessException
     */
    @MainThread
    void setPreviewSize(MTCamera.Size size)
            throws MTCameraArgumentException, MTCameraAccessException;

    /**
     * @param size
     * @throws MTCameraArgumentException
     * @throws MTCameraAccessException
     */
    @MainThread
    void setPictureSize(MTCamera.Size size)
            throws MTCameraArgumentException, MTCameraAccessException;

    /**
     * @param previewFps
     * @throws MTCameraArgumentException
     * @throws MTCameraAccessException
     */
    @MainThread
    void setPreviewFps(int previewFps) throws MTCameraArgumentException, MTCameraAccessException;

    /**
     * @param jpegRotation
     * @param isMirror
     * @param isNeedFlipVertical
     * @throws MTCameraAccessException
     */
    void takeJpegPicture(int jpegRotation, boolean isMirror, boolean isNeedFlipVertical) throws MTCameraAccessException;

    /**
     * Tells whether a back-facing camera exists, not whether it is open.
     */
    boolean hasBackFacingCamera();

    boolean hasFrontFacingCamera();

    /**
     * Refers only to the camera that is currently open.
     */
    boolean isFrontFacingCameraOpened();

    boolean isBackFacingCameraOpened();

    /**
     * Null when the device has no back-facing camera.
     */
    @Nullable
    String getBackFacingCameraId();

    /**
     * Null when the device has no front-facing camera.
     */
    @Nullable
    String getFrontFacingCameraId();

    /**
     * return camera related handler.
     */
    Handler getCameraHandler();

    /**
     * @param beautyLevel
     * @throws MTCameraArgumentException
     * @throws MTCameraAccessException
     */
    @MainThread
    void setBeautyLevel(int beautyLevel) throws MTCameraArgumentException, MTCameraAccessException;
}
