/*
 * Drives an Android camera2 device behind the AbsBaseCamera contract. At construction it records
 * every camera as a CameraInfo2. After a camera is opened, a surface and a preview size mark it
 * prepared, and startPreview builds a capture session. That session streams YUV preview frames and
 * JPEG stills through two ImageReaders. Public calls come from the main thread and mostly post
 * their work through runOnCameraThread, while camera2 callbacks on the camera handler drive the
 * before and after hooks, which forward to the base class callbacks. The required order is open,
 * then surface and preview size in either order, then startPreview, then takeJpegPicture; closing
 * clears all per-device state.
 */
package com.renvozo.library.camera.basecamera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaActionSound;
import android.os.Build;
import android.os.ConditionVariable;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.MTCameraAccessException;
import com.renvozo.library.camera.MTCameraArgumentException;
import com.renvozo.library.camera.util.Logger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BaseCamera2 extends AbsBaseCamera<CameraInfo2> {

    private static final String TAG = BaseCamera2.class.getSimpleName();

    /**
     * Static, so every instance shares it; it starts open so the first timed open does not wait. A
     * timed open closes it, and onCameraClosed, onCameraOpenFailed and the exception handlers of
     * openCamera reopen it.
     */
    private static final ConditionVariable SIGN = new ConditionVariable(true);

    private Context mContext;
    private CameraManager mCameraManager;
    private CameraDevice mCameraDevice;
    private CameraCaptureSession mCaptureSession;
    /**
     * Both builders are created lazily and then reused, and the settings put into them accumulate.
     * afterCameraStopPreview and onCameraClosed discard them, so a later session starts from fresh
     * templates.
     */
    private CaptureRequest.Builder mPreviewBuilder;
    private CaptureRequest.Builder mTakePictureBuilder;
    private SurfaceHolder mSurfaceHolder;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Wraps mSurfaceTexture for use as a camera2 output; it is created in
     * setSurface(SurfaceTexture) and released in onCameraClosed.
     */
    private Surface mSurfaceTextureSurface;
    /**
     * Together with mIsPreviewSizeSet these feed checkCameraPrepared; mIsCameraPrepared makes the
     * prepared callback fire at most once per opened device.
     */
    private boolean mIsSurfaceSet;
    private boolean mIsPreviewSizeSet;
    private boolean mIsCameraPrepared;
    private MTCamera.PreviewSurfaceType mPreviewSurfaceType;
    /**
     * Both readers hold one image (maxImages 1), so each acquired image must be closed before the
     * next can be acquired.
     */
    private ImageReader mPictureReader;
    private ImageReader mFrameReader;
    /**
     * Written by takeJpegPicture on the caller's thread and read later by beforeTakePicture on the
     * camera handler.
     */
    private boolean mPlaySound;
    private MediaActionSound mMediaActionSound;

    public BaseCamera2(Context context, MTCamera.PreviewSurfaceType type) {
        mContext = context;
        mCameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        mPreviewSurfaceType = type;

        mMediaActionSound = new MediaActionSound();
        mMediaActionSound.load(MediaActionSound.SHUTTER_CLICK);

        initCameraInfo();
    }

    /**
     * Registers every camera id reported by the service. Only FRONT and BACK facings become the
     * front or back default; other facings are still registered. A CameraAccessException stops the
     * loop, leaving only the cameras added before it.
     */
    private void initCameraInfo() {
        try {
            String[] cameraIdList = mCameraManager.getCameraIdList();
            for (String cameraId : cameraIdList) {
                CameraCharacteristics cameraCharacteristics = mCameraManager.getCameraCharacteristics(cameraId);
                CameraInfo2 cameraInfo = new CameraInfo2(cameraId, cameraCharacteristics, mPreviewSurfaceType);
                addCameraInfo(cameraInfo);
                if (cameraInfo.getFacing() == MTCamera.Facing.FRONT) {
                    setFrontFacingCameraInfo(cameraInfo);
                } else if (cameraInfo.getFacing() == MTCamera.Facing.BACK) {
                    setBackFacingCameraInfo(cameraInfo);
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @MainThread
    @Override
    public void release() throws MTCameraAccessException {
        // The shutter sound is released before the base class release runs.
        mMediaActionSound.release();
        super.release();
    }

    @MainThread
    @Override
    public void openCamera(final String cameraId) throws MTCameraArgumentException, MTCameraAccessException {
        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                // These checks run inside the posted task, so their exceptions are raised on the
                // camera thread rather than returned to the caller of openCamera.
                try {
                    if (mCameraDevice != null) {
                        throw new MTCameraAccessException("You must close current camera before open a new camera.");
                    }

                    if (TextUtils.isEmpty(cameraId)) {
                        throw new MTCameraArgumentException("Camera id must not be null or empty on open camera.");
                    }

                    // Clearing the flag lets checkCameraPrepared report the new device as prepared
                    // once its surface and preview size are set.
                    mIsCameraPrepared = false;

                    // The result arrives later through CameraStateCallback on the camera handler;
                    // mCameraDevice stays null until onOpened.
                    mCameraManager.openCamera(cameraId, new CameraStateCallback(), getCameraHandler());

                } catch (SecurityException e) {
                    e.printStackTrace();
                    Logger.e(TAG, "Failed to open camera: " + e.getMessage());
                    // openCamera throws SecurityException when the camera permission is not
                    // granted. No onClosed follows, so the gate of a timed open is reopened here.
                    SIGN.open();
                    onCameraError(MTCamera.CameraError.CAMERA_PERMISSION_DENIED);
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                    Logger.e(TAG, "Failed to open camera: " + e.getMessage());
                    SIGN.open();
                    onCameraError(MTCamera.CameraError.OPEN_CAMERA_ERROR);
                }
            }
        });
    }

    @MainThread
    @Override
    public void openCamera(final String cameraId, final long timeout) throws MTCameraArgumentException,
            MTCameraAccessException {
        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                // The wait runs on the camera thread. block returns false when the gate stays
                // closed for the whole timeout, and true as soon as a previous camera's close or a
                // failed open reopens it.
                final long startOpen = System.currentTimeMillis();
                // Wait until the previously opened camera has been closed
                final boolean timeoutNotExpired = SIGN.block(timeout);
                if (!timeoutNotExpired) {
                    Logger.e(TAG, "Open camera timeout.");
                    // onCameraOpenFailed reopens the gate and reports the timeout on both the
                    // open-failed and error channels, and no open is attempted.
                    onCameraOpenFailed(MTCamera.CameraError.OPEN_CAMERA_TIMEOUT);
                    return;
                }

                // Closing the gate makes the next timed open wait until this camera closes.
                // Example: if the previous close reopened the gate 120 ms after startOpen, col is
                // 120 and the warning is logged.
                SIGN.close();
                long col = System.currentTimeMillis() - startOpen;
                if (col > 0) {
                    Logger.w(TAG, "It costs " + col + "ms to close previous camera.");
                }

                // Delegates to the untimed overload, which posts another task that performs the
                // device checks and the actual open.
                openCamera(cameraId);
            }
        });
    }

    @Override
    public void autoFocus(List<MTCamera.MeteringArea> areas) {
        if (mCaptureSession == null) {
            throw new MTCameraAccessException("You must start preview before trigger focus.");
        }

        if (!mOpenedCameraInfo.isFocusSupported()) {
            Logger.d(TAG, "The camera is not support focus.");
            return;
        }
    }

    /**
     * Stores the device, then looks up the matching CameraInfo2 registered in initCameraInfo. Both
     * are set before the callback, so the opened state is visible to anything the callback
     * triggers.
     */
    @WorkerThread
    private void onCameraOpenSuccess(CameraDevice camera) {
        Logger.d(TAG, "Camera has been opened success.");

        mCameraDevice = camera;
        mOpenedCameraInfo = getCameraInfo(camera.getId());

        callbackOnCameraOpenSuccess(mOpenedCameraInfo);
    }

    /**
     * Also reached from CameraStateCallback.onError for any device error. The gate is reopened
     * first so a timed open waiting on it can proceed.
     */
    @WorkerThread
    private void onCameraOpenFailed(@NonNull MTCamera.CameraError error) {
        SIGN.open();
        callbackOnCameraOpenFailed(error);
        onCameraError(error);
    }

    @WorkerThread
    private void onCameraDisconnected(CameraDevice camera) {
        Logger.d(TAG, "Camera has disconnected.");
        // Closing the device brings onClosed, which clears the state and reopens the gate.
        camera.close();
        // Clearing the field right away lets openCamera accept a new open before onClosed has run.
        mCameraDevice = null;
    }

    @MainThread
    @Override
    public void closeCamera() throws MTCameraAccessException {
        // This check runs on the caller's thread and throws there. The close itself is
        // asynchronous, and all state is cleared only when onCameraClosed runs.
        if (mCameraDevice == null) {
            throw new MTCameraAccessException("You must open camera before close it.");
        }

        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the camera thread because a disconnect can clear the device
                // between posting and running.
                if (mCameraDevice != null) {
                    mCameraDevice.close();
                }
            }
        });
    }

    /**
     * Clears every per-device field so the next open starts fresh. It releases only the Surface
     * this class created; the caller's holder and texture are just dropped. The gate reopens last,
     * after listeners have seen the close, so a waiting timed open proceeds only then.
     */
    @WorkerThread
    private void onCameraClosed(CameraDevice camera) {
        Logger.d(TAG, "On camera closed.");

        mOpenedCameraInfo.reset();
        mOpenedCameraInfo = null;
        mCameraDevice = null;
        mCaptureSession = null;
        mPreviewBuilder = null;
        mTakePictureBuilder = null;
        mIsSurfaceSet = false;
        mIsPreviewSizeSet = false;
        mIsCameraPrepared = false;
        mPictureReader = null;
        mFrameReader = null;
        mSurfaceHolder = null;
        mSurfaceTexture = null;
        if (mSurfaceTextureSurface != null) {
            mSurfaceTextureSurface.release();
            mSurfaceTextureSurface = null;
        }

        callbackOnCameraClosed();

        SIGN.open();
    }

    @WorkerThread
    private void beforeCameraStartPreview() {
        Logger.d(TAG, "Before camera start preview.");

        // The readers are sized from the sizes current at this moment, so preview or picture size
        // changes take effect at the next startPreview. Both listeners post to the camera handler.
        MTCamera.Size previewSize = mOpenedCameraInfo.getCurrentPreviewSize();
        mFrameReader = ImageReader.newInstance(previewSize.width, previewSize.height, ImageFormat.YUV_420_888, 1);
        mFrameReader.setOnImageAvailableListener(new OnPreviewFrameListener(), getCameraHandler());

        MTCamera.Size pictureSize = mOpenedCameraInfo.getCurrentPictureSize();
        mPictureReader = ImageReader.newInstance(pictureSize.width, pictureSize.height, ImageFormat.JPEG, 1);
        mPictureReader.setOnImageAvailableListener(new JpegPictureListener(), getCameraHandler());

        callbackBeforeCameraStartPreview();
    }

    @MainThread
    @Override
    public void startPreview() throws MTCameraAccessException {
        // All three preconditions are checked on the caller's thread, so their exceptions reach
        // the caller.
        if (mCameraDevice == null) {
            throw new MTCameraAccessException("You must open camera before start preview.");
        }

        if (!mIsSurfaceSet) {
            throw new MTCameraAccessException("You must set surface before start preview.");
        }

        if (!mIsPreviewSizeSet) {
            throw new MTCameraAccessException("You must set preview size before start preview.");
        }

        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The readers must exist before the output list is built, because their
                    // surfaces have to be session outputs for later requests to target them.
                    beforeCameraStartPreview();

                    // Every surface a later request targets must be in this list: any display
                    // surface that is set, the JPEG reader and the YUV reader. A holder and a
                    // texture are both added if both were set.
                    List<Surface> surfaces = new ArrayList<>();
                    if (mSurfaceHolder != null) {
                        surfaces.add(mSurfaceHolder.getSurface());
                    }
                    if (mSurfaceTexture != null) {
                        surfaces.add(mSurfaceTextureSurface);
                    }
                    if (mPictureReader != null) {
                        surfaces.add(mPictureReader.getSurface());
                    }
                    if (mFrameReader != null) {
                        surfaces.add(mFrameReader.getSurface());
                    }
                    // Asynchronous: PreviewSessionStateCallback.onConfigured stores the session
                    // and starts the repeating preview request, so the log below runs before
                    // preview is live.
                    mCameraDevice.createCaptureSession(surfaces, new PreviewSessionStateCallback(), getCameraHandler());

                    Logger.d(TAG, "Start preview.");
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                    Logger.e(TAG, "Failed to start preview: " + e.getMessage());
                    onCameraError(MTCamera.CameraError.START_PREVIEW_ERROR);
                }
            }
        });
    }

    /**
     * Called for each YUV frame. Only plane 0 is copied, which in YUV_420_888 is the luminance
     * plane, so the chroma planes are not passed on. For a 1280x720 frame with no row padding that
     * is 921,600 bytes. Closing the image frees the reader's single slot.
     */
    @WorkerThread
    private void onPreviewFrame(ImageReader imageReader) {
        try (Image image = imageReader.acquireNextImage()) {
            Image.Plane frame = image.getPlanes()[0];
            ByteBuffer frameBuffer = frame.getBuffer();
            byte[] frameData = new byte[frameBuffer.remaining()];
            frameBuffer.get(frameData);

            callbackOnPreviewFrame(frameData);
        }
    }

    @WorkerThread
    private void afterCameraStartPreview() {
        Logger.d(TAG, "After camera start preview.");

        callbackAfterCameraStartPreview();
    }

    /**
     * Runs from onCaptureStarted, so the shutter sound plays when the still capture begins rather
     * than when takeJpegPicture is called.
     */
    @WorkerThread
    private void beforeTakePicture() {
        Logger.d(TAG, "Before take picture.");

        if (mPlaySound) {
            Logger.d(TAG, "Play shutter sound.");
            mMediaActionSound.play(MediaActionSound.SHUTTER_CLICK);
        }

        callbackBeforeTakePicture();
    }

    @MainThread
    @Override
    public void takeJpegPicture(final int rotation, boolean needFlash, boolean playSound) throws
            MTCameraAccessException {
        // Runs on the calling thread without posting. A session implies startPreview ran, so
        // mPictureReader exists for getTakePictureBuilder.
        if (mCaptureSession == null) {
            throw new MTCameraAccessException("You must start preview before take picture.");
        }

        try {
            // Stored before the capture is issued so beforeTakePicture, on the camera handler,
            // sees this call's value.
            mPlaySound = playSound;

            CaptureRequest.Builder builder = getTakePictureBuilder();
            if (builder != null) {
                // The reused builder keeps the last orientation, so each call sets its own
                // rotation before building the request.
                builder.set(CaptureRequest.JPEG_ORIENTATION, rotation);
                mOpenedCameraInfo.setCurrentPictureRotation(rotation);
                Logger.d(TAG, "Set picture rotation: " + rotation);

                // Flash follows the mode stored by setFlashMode. When the mode has no camera2
                // mapping, the builder keeps whatever flash value it held before.
                Camera2Param flash2 = FlashMapping.getFlashMode2(mOpenedCameraInfo.getCurrentFlashMode());
                if (flash2 != null) {
                    builder.set(flash2.key, flash2.value);
                }
                // This request targets only the JPEG reader, so the repeating preview continues.
                // CaptureSessionCallback reports the start and end, and the bytes arrive
                // separately through JpegPictureListener.
                mCaptureSession.capture(builder.build(), new CaptureSessionCallback(), getCameraHandler());
            }

        } catch (CameraAccessException e) {
            // On this exception only a stack trace is printed; no picture callback is sent.
            e.printStackTrace();
        }
    }

    @WorkerThread
    private void onTakePictureFailed() {
        Logger.d(TAG, "On take picture failed.");

        callbackTakePictureFailed();
    }

    @WorkerThread
    private void onJpegPictureToken(@NonNull ImageReader imageReader) {
        Logger.d(TAG, "On JPEG picture token.");

        // A JPEG image has a single plane holding the whole compressed file, so copying plane 0
        // gives the complete picture bytes. The asserts run only when assertions are enabled.
        try (Image image = imageReader.acquireNextImage()) {
            assert mOpenedCameraInfo != null : "Opened camera info must not be null on jpeg picture token.";
            assert mOpenedCameraInfo.getCurrentAspectRatio() != null : "Preview ratio must not " +
                    "be null on jpeg picture token.";

            Image.Plane frame = image.getPlanes()[0];
            ByteBuffer frameBuffer = frame.getBuffer();
            byte[] frameData = new byte[frameBuffer.remaining()];
            frameBuffer.get(frameData);

            // Only the data field is filled here.
            MTCamera.PictureInfo pictureInfo = new MTCamera.PictureInfo();
            pictureInfo.data = frameData;
            callbackOnJpegPictureToken(pictureInfo);
        }
    }

    @WorkerThread
    private void afterTakePicture() {
        Logger.d(TAG, "After take picture.");

        callbackAfterTakePicture();
    }

    @WorkerThread
    private void beforeCameraStopPreview() {
        Logger.d(TAG, "Before camera stop preview.");

        callbackBeforeCameraStopPreview();
    }

    @MainThread
    @Override
    public void stopPreview() throws MTCameraAccessException {
        // The session field stays non-null until its onClosed runs, so a second stopPreview before
        // then also passes this check.
        if (mCaptureSession == null) {
            throw new MTCameraAccessException("You must start preview before stop preview.");
        }

        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                beforeCameraStopPreview();

                // Closing is asynchronous; PreviewSessionStateCallback.onClosed then runs
                // afterCameraStopPreview.
                mCaptureSession.close();

                Logger.d(TAG, "Stop preview.");
            }
        });
    }

    /**
     * Drops the session, both builders and both readers, so the next startPreview recreates them
     * at the current sizes. Surfaces and the prepared flags are kept, so preview can restart
     * without setting a surface again.
     */
    @WorkerThread
    private void afterCameraStopPreview() {
        Logger.d(TAG, "After camera stop preview.");

        mCaptureSession = null;
        mPreviewBuilder = null;
        mTakePictureBuilder = null;
        mPictureReader = null;
        mFrameReader = null;

        callbackAfterCameraStopPreview();
    }

    @MainThread
    @Override
    public void setSurface(SurfaceHolder holder) throws MTCameraArgumentException, MTCameraAccessException {
        if (mCameraDevice == null) {
            throw new MTCameraAccessException("You must open camera before set surface.");
        }

        if (holder == null) {
            throw new MTCameraArgumentException("SurfaceHolder must not be null on set surface.");
        }

        // The same holder again changes nothing, and prepared is not reported twice.
        if (holder == mSurfaceHolder) {
            return;
        }

        assert mOpenedCameraInfo != null : "Opened camera info must not be null on set surface.";

        Logger.d(TAG, "Set SurfaceHolder.");
        mSurfaceHolder = holder;
        // Buffers are sized to the preview size when one is already known; otherwise
        // setPreviewSize resizes the holder later. Setting a holder does not clear an earlier
        // SurfaceTexture.
        MTCamera.Size size = mOpenedCameraInfo.getCurrentPreviewSize();
        if (size != null) {
            Logger.d(TAG, "Set surface size: " + size);
            mSurfaceHolder.setFixedSize(size.width, size.height);
        }

        mIsSurfaceSet = true;
        checkCameraPrepared();
    }

    @MainThread
    @Override
    public void setSurface(SurfaceTexture surface) throws MTCameraArgumentException, MTCameraAccessException {
        if (mCameraDevice == null) {
            throw new MTCameraAccessException("You must open camera before set surface.");
        }

        if (surface == null) {
            throw new MTCameraArgumentException("SurfaceHolder must not be null on set surface.");
        }

        if (surface == mSurfaceTexture) {
            return;
        }

        assert mOpenedCameraInfo != null : "Opened camera info must not be null on set surface.";

        Logger.d(TAG, "Set SurfaceTexture.");
        mSurfaceTexture = surface;
        // A new Surface wrapper is made for each new texture and becomes the output used by
        // startPreview and getPreviewBuilder.
        mSurfaceTextureSurface = new Surface(surface);
        MTCamera.Size size = mOpenedCameraInfo.getCurrentPreviewSize();
        if (size != null) {
            Logger.d(TAG, "Set surface size: " + size);
            // Makes the texture's buffers match the camera output size so frames are not scaled.
            mSurfaceTexture.setDefaultBufferSize(size.width, size.height);
        }

        mIsSurfaceSet = true;
        checkCameraPrepared();
    }

    @MainThread
    @Override
    public void setPreviewSize(MTCamera.Size size) throws MTCameraArgumentException, MTCameraAccessException {
        if (size == null) {
            throw new MTCameraArgumentException("Preview size must not be null on set preview size.");
        }

        if (mCameraDevice == null) {
            throw new MTCameraAccessException("You must open camera before set preview size.");
        }

        assert mOpenedCameraInfo != null : "Opened camera info must not be null on set preview size.";

        MTCamera.Size previewSize = mOpenedCameraInfo.getCurrentPreviewSize();
        // Only a different size is stored, and only then does mIsPreviewSizeSet become true. A
        // call with the size CameraInfo2 already holds leaves the flag unchanged.
        if (previewSize == null || !previewSize.equals(size)) {
            mOpenedCameraInfo.setCurrentPreviewSize(size);
            mIsPreviewSizeSet = true;
            checkCameraPrepared();
            Logger.d(TAG, "Set preview size: " + size);

            // A holder, when set, takes priority; the texture is resized only when no holder is
            // set.
            if (mSurfaceHolder != null) {
                Logger.d(TAG, "Set surface size: " + size);
                mSurfaceHolder.setFixedSize(size.width, size.height);
            } else if (mSurfaceTexture != null) {
                Logger.d(TAG, "Set surface size: " + size);
                mSurfaceTexture.setDefaultBufferSize(size.width, size.height);
            }
        }
    }

    @MainThread
    @Override
    public void setPictureSize(MTCamera.Size size) throws MTCameraArgumentException, MTCameraAccessException {
        if (mCameraDevice == null) {
            throw new MTCameraAccessException("You must open camera before set picture size.");
        }

        assert mOpenedCameraInfo != null : "Opened camera info must not be null on set picture size";

        MTCamera.Size pictureSize = mOpenedCameraInfo.getCurrentPictureSize();
        // The new picture size takes effect when beforeCameraStartPreview next creates the JPEG
        // reader.
        if (pictureSize == null || !pictureSize.equals(size)) {
            mOpenedCameraInfo.setCurrentPictureSize(size);
            Logger.d(TAG, "Set picture size: " + size);

            checkCameraPrepared();
        }
    }

    @Override
    public void setPreviewFps(int fps) throws MTCameraArgumentException, MTCameraAccessException {
    }

    @Override
    public boolean setZoom(int value) throws MTCameraArgumentException, MTCameraAccessException {
        if (mCameraDevice == null) {
            throw new MTCameraAccessException("You must open camera before set zoom.");
        }

        assert mOpenedCameraInfo != null : "Opened camera info must not be null on set zoom";

        try {
            // Settings live in the preview builder. Without a session, applyPreviewBuilder does
            // nothing, and the setting is sent when onConfigured applies the builder.
            CaptureRequest.Builder builder = getPreviewBuilder();
            if (builder != null) {
                // The int value is used as a ratio with no upper clamp here. Example: value 2 on a
                // 4000x3000 active array crops Rect(1000, 750, 3000, 2250); values 0 and 1 give
                // the full array.
                Rect zoom = cropRegionForZoom(mOpenedCameraInfo.getCameraCharacteristics(), value);
                builder.set(CaptureRequest.SCALER_CROP_REGION, zoom);
                applyPreviewBuilder(builder);
                mOpenedCameraInfo.setCurrentZoom(value);
                Logger.d(TAG, "Set zoom value: " + value);
                return true;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
            Logger.e(TAG, "Failed to set zoom: " + e.getMessage());
        }

        // Reached only when building or applying the request throws.
        return false;
    }


    @Override
    public void setBeautyLevel(int beautyLevel) throws MTCameraArgumentException, MTCameraAccessException {
    }

    @Override
    public void switchOis(boolean on) throws MTCameraArgumentException, MTCameraAccessException {
    }

    @Override
    public void setExposure(int value) throws MTCameraArgumentException, MTCameraAccessException {
        if (mCameraDevice == null) {
            throw new MTCameraAccessException("You must open camera before set Exposure value.");
        }

        assert mOpenedCameraInfo != null : "Opened camera info must not be null on Exposure value";

        // Values outside [min, max], or any value on a camera without exposure support, are
        // ignored without notice. With a range of -3 to 3, a value of 4 changes nothing.
        if (mOpenedCameraInfo.isExposureSupported() && value <= mOpenedCameraInfo.getMaxExposure() && value >=
                mOpenedCameraInfo.getMinExposure()) {
            try {
                CaptureRequest.Builder builder = getPreviewBuilder();
                if (builder != null) {
                    // The value is in exposure-compensation steps, and it is not stored in the
                    // camera info.
                    builder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, value);
                    applyPreviewBuilder(builder);
                    Logger.d(TAG, "Set Exposure: " + value);
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setDisplayOrientation(int degree) {
    }

    @MainThread
    @Override
    public void setFlashMode(MTCamera.FlashMode mode) throws MTCameraArgumentException, MTCameraAccessException {
        if (mCameraDevice == null) {
            throw new MTCameraAccessException("You must open camera before set flash mode.");
        }

        assert mOpenedCameraInfo != null : "Opened camera info must not be null on set flash mode.";

        MTCamera.FlashMode currentMode = mOpenedCameraInfo.getCurrentFlashMode();
        if (currentMode == null || !currentMode.equals(mode)) {
            // The mode is stored before the request is built, so takeJpegPicture uses it even if
            // applying it to preview fails.
            mOpenedCameraInfo.setCurrentFlashMode(mode);

            try {
                CaptureRequest.Builder builder = getPreviewBuilder();
                if (builder != null) {
                    Camera2Param flashParam = FlashMapping.getFlashMode2(mode);
                    // A mode with no camera2 mapping changes only the stored mode, not the preview
                    // request.
                    if (flashParam != null) {
                        builder.set(flashParam.key, flashParam.value);
                        applyPreviewBuilder(builder);
                    }
                }
                Logger.d(TAG, "Set flash mode: " + mode);

            } catch (CameraAccessException e) {
                e.printStackTrace();
                Logger.e(TAG, "Failed to set flash mode: " + e.getMessage());
                onCameraError(MTCamera.CameraError.SET_FLASH_MODE_ERROR);
            }
        }
    }

    @MainThread
    @Override
    public void setFocusMode(MTCamera.FocusMode mode) throws MTCameraArgumentException, MTCameraAccessException {
        if (mCameraDevice == null) {
            throw new MTCameraAccessException("You must open camera before set focus mode.");
        }

        assert mOpenedCameraInfo != null : "Opened camera info must not be null on set focus mode.";

        MTCamera.FocusMode currentFocusMode = mOpenedCameraInfo.getCurrentFocusMode();
        if (currentFocusMode == null || !currentFocusMode.equals(mode)) {
            // Stored first, as with flash; the mapped camera2 AF mode is then set on the reused
            // preview builder.
            mOpenedCameraInfo.setCurrentFocusMode(mode);

            try {
                CaptureRequest.Builder builder = getPreviewBuilder();
                if (builder != null) {
                    builder.set(CaptureRequest.CONTROL_AF_MODE, FocusMapping.getFocusMode2(mode));
                    applyPreviewBuilder(builder);
                }
                Logger.d(TAG, "Set focus mode: " + mode);
            } catch (CameraAccessException e) {
                e.printStackTrace();
                Logger.e(TAG, "Failed to set focus mode: " + e.getMessage());
                onCameraError(MTCamera.CameraError.SET_FOCUS_MODE_ERROR);
            }
        }
    }

    @Nullable
    private CaptureRequest.Builder getPreviewBuilder() throws CameraAccessException {
        // The builder is reused, so zoom, exposure, flash and focus settings accumulate in it
        // across calls. Targets are added on every call; a surface already targeted stays one
        // target. The frame reader target exists only after beforeCameraStartPreview.
        CaptureRequest.Builder builder = mPreviewBuilder;
        if (builder == null) {
            builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            mPreviewBuilder = builder;
        }

        if (mSurfaceHolder != null) {
            builder.addTarget(mSurfaceHolder.getSurface());
        }

        if(mSurfaceTexture != null) {
            builder.addTarget(mSurfaceTextureSurface);
        }

        if (mFrameReader != null) {
            builder.addTarget(mFrameReader.getSurface());
        }

        return builder;
    }

    /**
     * Replaces the session's current repeating request with one carrying all accumulated settings.
     * It does nothing before a session exists, and no capture callback is attached.
     */
    private void applyPreviewBuilder(CaptureRequest.Builder builder) throws CameraAccessException {
        if (mCaptureSession != null) {
            mCaptureSession.setRepeatingRequest(builder.build(), null, getCameraHandler());
        }
    }

    @Nullable
    private CaptureRequest.Builder getTakePictureBuilder() throws CameraAccessException {
        CaptureRequest.Builder builder = mTakePictureBuilder;
        if (builder == null) {
            builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            mTakePictureBuilder = builder;
        }

        builder.addTarget(mPictureReader.getSurface());

        return builder;
    }

    /**
     * Fires once per opened device, as soon as both a surface and a preview size are set, in
     * either order. openCamera and onCameraClosed reset the flag.
     */
    private void checkCameraPrepared() {
        if (mIsPreviewSizeSet && mIsSurfaceSet && !mIsCameraPrepared) {
            onCameraPrepared();
            mIsCameraPrepared = true;
        }
    }

    private void onCameraPrepared() {
        callbackOnCameraPrepared();
    }

    // Centered crop of the active sensor array scaled down by the zoom ratio; a ratio below 1 (zoom
    // 0, the reset) crops nothing
    private Rect cropRegionForZoom(CameraCharacteristics characteristics, float ratio) {
        ratio = Math.max(1f, ratio);
        // Example: a 4000x3000 array at ratio 4 gives centre (2000, 1500) and deltas (500, 375),
        // so the crop is Rect(1500, 1125, 2500, 1875).
        Rect sensorSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        int xCenter = sensorSize.width() / 2;
        int yCenter = sensorSize.height() / 2;
        int xDelta = (int) (0.5f * sensorSize.width() / ratio);
        int yDelta = (int) (0.5f * sensorSize.height() / ratio);
        return new Rect(xCenter - xDelta, yCenter - yDelta, xCenter + xDelta, yCenter + yDelta);
    }

    /**
     * Receives session lifecycle events on the camera handler; it links startPreview to the start
     * hooks and stopPreview to the stop hooks.
     */
    class PreviewSessionStateCallback extends CameraCaptureSession.StateCallback {

        private PreviewSessionStateCallback() {
        }

        @WorkerThread
        @Override
        public void onConfigured(@NonNull CameraCaptureSession session) {
            // Stored before applying, because applyPreviewBuilder does nothing while
            // mCaptureSession is null.
            mCaptureSession = session;
            try {
                // Targets are gathered now, after the readers exist, so the repeating request also
                // feeds the YUV reader.
                CaptureRequest.Builder builder = getPreviewBuilder();
                applyPreviewBuilder(builder);
                afterCameraStartPreview();
            } catch (CameraAccessException e) {
                e.printStackTrace();
                Logger.e(TAG, "Failed to start preview: " + e.getMessage());
                onCameraError(MTCamera.CameraError.START_PREVIEW_ERROR);
            }
        }

        @WorkerThread
        @Override
        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
            Logger.e(TAG, "Failed to start preview.");
            onCameraError(MTCamera.CameraError.START_PREVIEW_ERROR);
        }

        @WorkerThread
        @Override
        public void onClosed(@NonNull CameraCaptureSession session) {
            super.onClosed(session);
            afterCameraStopPreview();
        }
    }

    /**
     * Turns device events into the open, disconnect, error and close handling above; it is created
     * fresh for each open.
     */
    class CameraStateCallback extends CameraDevice.StateCallback {

        private CameraStateCallback() {
        }

        @WorkerThread
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            onCameraOpenSuccess(camera);
        }

        @WorkerThread
        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            onCameraDisconnected(camera);
        }

        @WorkerThread
        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            // ERROR_CAMERA_DEVICE, ERROR_CAMERA_SERVICE and any unknown code all map to
            // OPEN_CAMERA_ERROR. Every case goes through onCameraOpenFailed, even when the error
            // comes after a successful open.
            switch(error) {
                case ERROR_CAMERA_IN_USE:
                    onCameraOpenFailed(MTCamera.CameraError.CAMERA_IN_USE);
                    break;
                case ERROR_CAMERA_DISABLED:
                    onCameraOpenFailed(MTCamera.CameraError.CAMERA_DISABLED);
                    break;
                case ERROR_CAMERA_DEVICE:
                case ERROR_CAMERA_SERVICE:
                default:
                    onCameraOpenFailed(MTCamera.CameraError.OPEN_CAMERA_ERROR);
                    break;
            }
        }

        @WorkerThread
        @Override
        public void onClosed(@NonNull CameraDevice camera) {
            super.onClosed(camera);
            onCameraClosed(camera);
        }
    }

    /**
     * Tracks one still capture. afterTakePicture runs once per capture, whether it completes or
     * fails, and a failure is reported before it.
     */
    class CaptureSessionCallback extends CameraCaptureSession.CaptureCallback {

        private CaptureSessionCallback() {
        }

        @WorkerThread
        @Override
        public void onCaptureStarted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, long
                timestamp, long frameNumber) {
            super.onCaptureStarted(session, request, timestamp, frameNumber);
            beforeTakePicture();
        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request,
                                       @NonNull TotalCaptureResult result) {
            super.onCaptureCompleted(session, request, result);
            afterTakePicture();
        }

        @WorkerThread
        @Override
        public void onCaptureFailed(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull
                CaptureFailure failure) {
            super.onCaptureFailed(session, request, failure);
            onTakePictureFailed();
            afterTakePicture();
        }
    }

    /**
     * Forwards each available JPEG image to onJpegPictureToken on the camera handler.
     */
    class JpegPictureListener implements ImageReader.OnImageAvailableListener {

        private JpegPictureListener() {
        }

        @WorkerThread
        @Override
        public void onImageAvailable(ImageReader reader) {
            onJpegPictureToken(reader);
        }
    }

    /**
     * Forwards each available preview frame to onPreviewFrame on the camera handler.
     */
    class OnPreviewFrameListener implements ImageReader.OnImageAvailableListener {

        private OnPreviewFrameListener() {
        }

        @WorkerThread
        @Override
        public void onImageAvailable(ImageReader reader) {
            onPreviewFrame(reader);
        }
    }
}
