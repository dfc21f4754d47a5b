/*
 * Drives a camera through the host screen's lifecycle: it opens, configures, previews and closes a
 * StateCamera, and reports results to the MTCameraLayout found in the container. onStart checks
 * the camera permission and opens a camera. onCameraOpenSuccess and the surface callbacks then
 * apply the whole configuration, and onCameraPrepared starts preview. Camera and aspect-ratio
 * switches take several steps: each sets a flag and stops preview, and the stop, close and start
 * callbacks read those flags to finish the job, so isCameraProcessing stays true until the new
 * preview starts. After a plain preview start, a delayed main-thread message checks whether any
 * frame arrived; if none did, the permission-denied path runs.
 */
package com.renvozo.library.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.XmlRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.renvozo.library.camera.basecamera.AbsCameraInfo;
import com.renvozo.library.camera.basecamera.BaseCamera;
import com.renvozo.library.camera.basecamera.StateCamera;
import com.renvozo.library.camera.security.SecurityGuardsFinder;
import com.renvozo.library.camera.util.CameraStore;
import com.renvozo.library.camera.util.CameraUtils;
import com.renvozo.library.camera.util.ExifUtils;
import com.renvozo.library.camera.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class MTCameraImpl extends MTCameraBasic {

    private static final String TAG = MTCameraImpl.class.getSimpleName();

    /**
     * Guards the start of an aspect-ratio switch in onAspectRatioChanged against the stop-preview
     * callback that reads mSwitchingPreviewRatio and finishes the switch.
     */
    private final Object Lock = new Object();

    private MainHandler mMainHandler;

    /**
     * Set while a camera switch runs, from switchCamera until afterCameraStartPreview sees the new
     * preview; the stop, close and start callbacks branch on it, and it blocks setFlashMode and
     * new switches.
     */
    private boolean mSwitchingCamera;
    /**
     * Set while an aspect-ratio change restarts preview; afterCameraStopPreview reapplies sizes
     * when it is true and afterSwitchAspectRatio clears it.
     */
    private boolean mSwitchingPreviewRatio;

    /**
     * Last surface handed over by a surface callback; initCameraParams reapplies whichever of the
     * two is non-null each time it runs, so a camera opened later still receives it.
     */
    private SurfaceHolder mSurfaceHolder;
    private SurfaceTexture mSurfaceTexture;

    /**
     * Info of the currently opened camera, null until onCameraOpenSuccess; most config methods and
     * takeJpegPicture assert that it is set.
     */
    private AbsCameraInfo mOpenedCameraInfo;

    private MTCamera.CameraConfig mCameraConfig;

    /**
     * Current preview parameters; replaced only through configPreviewParams and given out only as
     * copies, so callers cannot change it in place.
     */
    private MTCamera.PreviewParams mPreviewParams = new MTCamera.PreviewParams();

    private StateCamera mCamera;
    private MTCameraContainer mContainer;
    private DeviceOrientationUpdater mOrientationUpdater;
    private MTCameraLayout mCameraLayout;
    private int mCameraLayoutId;

    /**
     * Filled once by getDoubtfulSecurityGuards and then reused.
     */
    private List<MTCamera.SecurityGuard> mSecurityGuards = new ArrayList<>();

    private boolean mHasFoundGuards = false;
    /**
     * Reset before each preview start and set by the first frame; the delayed permission check
     * reads it to decide whether preview produced data.
     */
    private boolean mHasPreviewData;
    /**
     * Id of the camera to open once the current one closes during a switch; onCameraClosed reads
     * it.
     */
    private String mSwitchCameraId;

    private static final int MSG_CHECK_PERMISSION_DENIED = 0;

    /**
     * Request code passed to requestPermission; onRequestPermissionResult ignores results that
     * carry any other code.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 0x42;
    /**
     * XML resource id of app-supplied guards; 0 means none, and getDoubtfulSecurityGuards then
     * reads only the built-in list.
     */
    private @XmlRes
    int mExtraSecurityGuards;

    /**
     * Creates the orientation listener and the main-thread handler here; the layout is bound
     * later, in onViewCrated, so callbacks that touch mCameraLayout rely on that step having run
     * first.
     */
    public MTCameraImpl(StateCamera camera, MTCameraContainer container, MTCamera.CameraConfig cameraConfig, int cameraLayoutId) {
        super(camera);
        mContainer = container;
        mCamera = camera;
        mCameraLayoutId = cameraLayoutId;
        mCameraConfig = cameraConfig;
        mOrientationUpdater = new DeviceOrientationUpdater(mContainer.getContext());
        mMainHandler = new MainHandler(this);
    }

    protected MTCameraContainer getContainer() {
        return mContainer;
    }

    public void setExtraSecurityGuards(@XmlRes int securityGuards) {
        mExtraSecurityGuards = securityGuards;
    }

    /**
     * Applies the whole configuration to the opened camera and runs on open success and on every
     * surface callback, so each step must tolerate repeats. Preview params go first because the
     * aspect-ratio, picture-size and preview-size steps read them, and the surface is handed over
     * last. The config receives a copy of the current params, so its edits only land through
     * configPreviewParams.
     */
    private void initCameraParams() {
        configPreviewParams(mCameraConfig.configPreviewParams(mOpenedCameraInfo, mPreviewParams.copy()));
        configFlashMode();
        configFocusMode();
        configAspectRatio();
        configPictureSize();
        configPreviewSize();
        configPreviewFps();
        configSwitchOis();
        configBeautyLevel();
        configDisplayOrientation();
        if (mSurfaceHolder != null) {
            configSurface(mSurfaceHolder);
        }
        if (mSurfaceTexture != null) {
            configSurface(mSurfaceTexture);
        }
    }

    /**
     * A negative level from the config leaves the camera's beauty setting untouched; 0 and above
     * are applied.
     */
    private void configBeautyLevel() {
        int beautyLevel = mCameraConfig.configBeautyLevel();
        if (beautyLevel >= 0) {
            mCamera.setBeautyLevel(beautyLevel);
        }
    }

    /**
     * Skipped when the container has no activity, because the rotation is derived from the
     * activity together with the camera info.
     */
    private void configDisplayOrientation() {
        if (mContainer.getActivity() != null) {
            int displayOrientation = CameraUtils.getDisplayOrientation(mOpenedCameraInfo,
                    mContainer.getActivity());
            mCamera.setDisplayOrientation(displayOrientation);
        }

    }

    private void configSwitchOis() {
        mCamera.switchOis(mCameraConfig.configSwitchOis());
    }

    /**
     * A negative fps from the config leaves the camera's rate untouched.
     */
    private void configPreviewFps() {
        int previewFps = mCameraConfig.configPreviewFps();
        if (previewFps >= 0) {
            mCamera.setPreviewFps(previewFps);
        }
    }

    /**
     * Ignores null and values equal to the current params, so listeners fire only on a real
     * change; the old value is copied before the swap so listeners can compare both.
     */
    private void configPreviewParams(MTCamera.PreviewParams newParams) {
        if (newParams != null && !mPreviewParams.equals(newParams)) {
            MTCamera.PreviewParams oldParams = mPreviewParams.copy();
            mPreviewParams = newParams;
            onPreviewParamsChanged(mPreviewParams, oldParams);
        }
    }

    /**
     * Always forwards to the layout, which must already be bound; only a differing aspect ratio
     * goes on to restart preview.
     */
    private void onPreviewParamsChanged(@NonNull MTCamera.PreviewParams newParams, @NonNull MTCamera.PreviewParams oldParams) {
        mCameraLayout.onPreviewParamsChanged(newParams, oldParams);
        if (!newParams.aspectRatio.equals(oldParams.aspectRatio)) {
            onAspectRatioChanged(newParams.aspectRatio, oldParams.aspectRatio);
        }
    }

    /**
     * Starts a ratio switch only while previewing: it records the new ratio on the camera info,
     * raises mSwitchingPreviewRatio and stops preview, and afterCameraStopPreview then reapplies
     * sizes and restarts. When not previewing, nothing is recorded here; configAspectRatio takes
     * the ratio from mPreviewParams at the next initCameraParams.
     */
    private void onAspectRatioChanged(@NonNull MTCamera.AspectRatio newRatio, @NonNull MTCamera.AspectRatio oldRatio) {
        if (mCamera.isPreviewing()) {
            synchronized (Lock) {
                beforeSwitchAspectRatio();
                Logger.d(TAG, "----------------------- Switch Aspect Ratio Start ------------------------");
                Logger.d(TAG, "Switch aspect ratio from " + oldRatio + " to " + newRatio);
                mOpenedCameraInfo.setCurrentAspectRatio(newRatio);
                mSwitchingPreviewRatio = true;
                mCamera.stopPreview();
            }
        }
    }

    /**
     * Hook for subclasses, called under Lock just before the ratio switch begins.
     */
    protected void beforeSwitchAspectRatio() {

    }

    /**
     * Accepts only a SurfaceHolder or a SurfaceTexture; any other object, or a camera that cannot
     * take a surface now, is silently ignored.
     */
    protected void configSurface(Object surface) {
        if (mCamera.canSetSurface() && surface != null) {
            if (surface instanceof SurfaceHolder) {
                mCamera.setSurface((SurfaceHolder) surface);
            } else if (surface instanceof SurfaceTexture) {
                mCamera.setSurface((SurfaceTexture) surface);
            }
        }
    }

    protected void configAspectRatio() {
        if (mCamera.canSetAspectRatio()) {
            assert mOpenedCameraInfo != null : "Camera info must not be null on config aspect ratio.";
            mOpenedCameraInfo.setCurrentAspectRatio(mPreviewParams.aspectRatio);
        }
    }

    /**
     * Asks the config for a size that matches the current picture size. If it returns null, a size
     * is picked from the supported preview sizes that pass a filter built from the current ratio,
     * with 100 passed to the picker. Runs after configPictureSize, both in initCameraParams and in
     * the ratio switch, so the picture size it reads is already current; the camera and hook are
     * only touched when the size differs from the current preview size.
     */
    protected void configPreviewSize() {
        if (mCamera.canSetPreviewSize()) {
            assert mOpenedCameraInfo != null : "Camera info must not be null on config preview size.";

            MTCamera.Size previewSize = mCameraConfig.configPreviewSize(mOpenedCameraInfo, mOpenedCameraInfo.getCurrentPictureSize());
            if (previewSize == null) {
                Logger.w(TAG, "Your preview size is null, config preview size automatically。");
                MTCameraSizePicker sizePicker = new MTCameraSizePicker();
                float aspectRatioValue = mOpenedCameraInfo.getCurrentAspectRatio().value();
                sizePicker.addSizeFilter(new MTCameraSizePicker.AspectRatioFilter(aspectRatioValue));
                previewSize = sizePicker.getSize(mOpenedCameraInfo.getSupportedPreviewSizes(), 100);
            }

            assert previewSize != null : "Preview size must not be null.";

            if (!previewSize.equals(mOpenedCameraInfo.getCurrentPreviewSize())) {
                mCamera.setPreviewSize(previewSize);
                onPreviewSizeChanged(previewSize);
            }
        }
    }

    protected void onPreviewSizeChanged(MTCamera.Size previewSize) {

    }

    /**
     * A null size from the config keeps the current picture size; the hook fires only on an actual
     * change.
     */
    protected void configPictureSize() {
        if (mCamera.canSetPictureSize()) {
            assert mOpenedCameraInfo != null : "Camera info must not be null on config picture size.";
            MTCamera.Size size = mCameraConfig.configPictureSize(mOpenedCameraInfo);
            if (size != null && !size.equals(mOpenedCameraInfo.getCurrentPictureSize())) {
                mCamera.setPictureSize(size);
                onPictureSizeChanged(size);
            }
        }
    }

    protected void onPictureSizeChanged(MTCamera.Size pictureSize) {

    }

    protected MTCamera.CameraInfo getOpenedCameraInfo() {
        return mOpenedCameraInfo;
    }

    /**
     * Whatever the config returns for the opened camera is passed straight to the camera, with no
     * support check here.
     */
    protected void configFlashMode() {
        if (mCamera.canSetFlashMode()) {
            assert mOpenedCameraInfo != null : "Camera info must not be null on config flash mode.";
            MTCamera.FlashMode flashMode = mCameraConfig.configFlashMode(mOpenedCameraInfo);
            mCamera.setFlashMode(flashMode);
        }
    }

    /**
     * Tries the configured mode first and AUTO second, applying the first one that is non-null and
     * supported; if neither is supported, the focus mode is left unchanged. Example: the config
     * returns a mode the device lacks and AUTO is listed, so AUTO is set.
     */
    protected void configFocusMode() {
        if (mCamera.canSetFocusMode()) {
            assert mOpenedCameraInfo != null : "Camera info must not be null on config focus mode.";
            MTCamera.FocusMode[] modes = new MTCamera.FocusMode[]{
                    mCameraConfig.configFocusMode(mOpenedCameraInfo),
                    MTCamera.FocusMode.AUTO
            };

            List<MTCamera.FocusMode> supportedModes = mOpenedCameraInfo.getSupportedFocusModes();
            for (MTCamera.FocusMode focusMode : modes) {
                if (focusMode != null && CameraUtils.isSupported(focusMode, supportedModes)) {
                    mCamera.setFocusMode(focusMode);
                    break;
                }
            }

        }
    }

    /**
     * Lets the config pick a facing from the cameras that exist; if it picks a missing facing, or
     * neither, front is preferred over back. Returns null when the device reports no camera, and
     * openCamera then does nothing.
     */
    @Nullable
    private String getCameraId() {
        boolean hasBackFacingCamera = mCamera.hasBackFacingCamera();
        boolean hasFrontFacingCamera = mCamera.hasFrontFacingCamera();

        String openCameraId = null;

        MTCamera.Facing optionFacing = mCameraConfig.configOpenedCamera(hasFrontFacingCamera, hasBackFacingCamera);
        if (optionFacing == MTCamera.Facing.FRONT && hasFrontFacingCamera) {
            openCameraId = mCamera.getFrontFacingCameraId();
        } else if (optionFacing == MTCamera.Facing.BACK && hasBackFacingCamera) {
            openCameraId = mCamera.getBackFacingCameraId();
        } else {
            if (hasFrontFacingCamera) {
                openCameraId = mCamera.getFrontFacingCameraId();
            } else if (hasBackFacingCamera) {
                openCameraId = mCamera.getBackFacingCameraId();
            }
        }
        return openCameraId;
    }

    /**
     * Registers this object for layout callbacks; a null layout is ignored and mCameraLayout keeps
     * its previous value.
     */
    private void initCameraLayout(MTCameraLayout mtCameraLayout) {
        if (mtCameraLayout != null) {
            mtCameraLayout.setCameraLayoutCallback(this);
            mCameraLayout = mtCameraLayout;
        }
    }

    /**
     * True while either switch is in progress or the camera itself reports work; picture, params
     * and switch requests are refused during this time.
     */
    @Override
    public boolean isCameraProcessing() {
        return mSwitchingCamera || mSwitchingPreviewRatio || mCamera.isCameraProcessing();
    }

    @Override
    public boolean hasBackFacingCamera() {
        return mCamera.hasBackFacingCamera();
    }

    @Override
    public boolean hasFrontFacingCamera() {
        return mCamera.hasFrontFacingCamera();
    }

    @Override
    public boolean isBackFacingCameraOpened() {
        return mCamera.isBackFacingCameraOpened();
    }

    @Override
    public boolean isFrontFacingCameraOpened() {
        return mCamera.isFrontFacingCameraOpened();
    }

    /**
     * False before a camera has opened, since the support lists come from the opened camera's
     * info.
     */
    @Override
    public boolean isSupport(MTCamera.FocusMode focusMode) {
        return mOpenedCameraInfo != null && mOpenedCameraInfo.getSupportedFocusModes().contains(focusMode);
    }

    @Override
    public boolean isSupport(MTCamera.FlashMode flashMode) {
        return mOpenedCameraInfo != null && mOpenedCameraInfo.getSupportedFlashModes().contains(flashMode);
    }

    /**
     * When the system uses automatic brightness, this window's brightness is fixed at 0.7 of full
     * scale for the camera screen; manual brightness is left alone. Only an activity container
     * binds the layout here; other containers do it from onViewCreated.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.d(TAG, "onCrate");
        if (mContainer.getActivity() != null) {
            Window window = mContainer.getActivity().getWindow();
            int brightnessMode = Settings.System.getInt(mContainer.getActivity().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.screenBrightness = 0.7f;
                window.setAttributes(layoutParams);
            }
        }

        if (mContainer.isActivity()) {
            onViewCrated(mContainer, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        onViewCrated(mContainer, savedInstanceState);
    }

    protected void onViewCrated(@NonNull MTCameraContainer container, Bundle savedInstanceState) {
        Logger.d(TAG, "onViewCreated");
        initCameraLayout((MTCameraLayout) container.findViewById(mCameraLayoutId));
    }

    /**
     * With permission already granted, the camera opens now. Otherwise, on Android M and later
     * when a rationale should be shown, the subclass hook may show one and return true to postpone
     * the request; the request is made at once when the hook returns false or no rationale is
     * needed.
     */
    @Override
    public void onStart() {
        Logger.d(TAG, "onStart");
        if (isCameraPermissionGranted()) {
            openCamera();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && mContainer.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                boolean isShowRequestPermissionRationale = onShowRequestPermissionRationaleAtRuntime();
                if (!isShowRequestPermissionRationale) {
                    Logger.d(TAG, "Request camera permission without permission rationale.");
                    requestCameraPermission();
                }
            } else {
                Logger.d(TAG, "Request camera permission directly.");
                requestCameraPermission();
            }
        }
    }

    /**
     * A null or empty id, as returned when no camera exists, skips the open.
     */
    private void openCamera() {
        String cameraId = getCameraId();
        if (!TextUtils.isEmpty(cameraId)) {
            mCamera.openCamera(cameraId, 5000);
        }
    }

    /**
     * Orientation tracking runs only between resume and pause, so picture rotation uses the last
     * angle seen while the screen was visible.
     */
    @Override
    public void onResume() {
        Logger.d(TAG, "onResume");
        mOrientationUpdater.enable();
        if (mCamera.canStartPreview()) {
            mCamera.startPreview();
        }
    }

    @Override
    public void onPause() {
        Logger.d(TAG, "onPause");
        mOrientationUpdater.disable();
        if (mCamera.canStopPreview()) {
            mCamera.stopPreview();
        }
    }

    /**
     * Closes the camera on stop; the next onStart opens one again, which re-runs the full
     * configuration through onCameraOpenSuccess.
     */
    @Override
    public void onStop() {
        Logger.d(TAG, "onStop");
        mCamera.closeCamera();
    }

    /**
     * Cancels any pending no-frames check, because preview has ended. Under Lock it then either
     * closes the camera to continue a camera switch, after which onCameraClosed opens the other
     * one, or, for a ratio switch, reapplies ratio, picture size and preview size in that order,
     * updates the layout and restarts preview. A plain stop does nothing more.
     */
    @Override
    public void afterCameraStopPreview(BaseCamera camera) {
        super.afterCameraStopPreview(camera);
        mMainHandler.removeMessages(MSG_CHECK_PERMISSION_DENIED);
        synchronized (Lock) {
            if (mSwitchingCamera) {
                mCamera.closeCamera();
            } else if (mSwitchingPreviewRatio) {
                configAspectRatio();
                configPictureSize();
                configPreviewSize();

                mCameraLayout.setCameraInfo(mOpenedCameraInfo);

                mCamera.startPreview();

            }
        }
    }

    /**
     * Releases the camera at the end of the container's life.
     */
    @Override
    public void onDestroy() {
        Logger.d(TAG, "onDestroy");
        mCamera.release();
    }

    /**
     * Creation and change are handled alike: the surface is stored and the whole configuration is
     * reapplied.
     */
    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        onSurfaceChanged(holder);
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        initCameraParams();
    }

    @Override
    public void onSurfaceCreated(SurfaceTexture surface) {
        onSurfaceChanged(surface);
    }

    @Override
    public void onSurfaceChanged(SurfaceTexture surface) {
        mSurfaceTexture = surface;
        initCameraParams();
    }

    /**
     * Refused while a switch runs or the camera is busy. The device angle from the orientation
     * listener, rounded to 0, 90, 180 or 270, is combined with the camera info into the JPEG
     * rotation passed to the camera.
     */
    @Override
    public void takeJpegPicture(boolean needSaveOriginData) {
        if (mCamera.canTakeJpegPicture() && !isCameraProcessing()) {
            assert mOrientationUpdater != null : "Orientation updater must not be null on take picture.";
            assert mOpenedCameraInfo != null : "Opened camera info must not be null on take picture.";
            if (mCamera.canTakeJpegPicture()) {
                int orientation = mOrientationUpdater.getOrientation();

                int jpegOrientation = CameraUtils.getPictureRotation(mOpenedCameraInfo, orientation);
                mCamera.takeJpegPicture(jpegOrientation, false, needSaveOriginData);
            }
        } else {
            Logger.w(TAG, "Current camera state is not allow to take jpeg picture.");
        }
    }

    @Override
    public void autoFocus(List<MTCamera.MeteringArea> areas) {
        if (mCamera.canAutoFocus()) {
            mCamera.autoFocus(areas);
        }
    }

    /**
     * Stores the info first because initCameraParams and every config step read it, then gives it
     * to the layout. Supported picture and preview sizes are saved per facing into CameraStore
     * when a context is available.
     */
    @Override
    public void onCameraOpenSuccess(BaseCamera camera, @NonNull AbsCameraInfo cameraInfo) {

        mOpenedCameraInfo = cameraInfo;
        initCameraParams();

        mCameraLayout.setCameraInfo(mOpenedCameraInfo);

        Context context = mContainer.getContext();
        if (context != null) {
            CameraStore.setSupportedPictureSizes(context, cameraInfo.getFacing(), cameraInfo.getSupportedPictureSizes());
            CameraStore.setSupportedPreviewSizes(context, cameraInfo.getFacing(), cameraInfo.getSupportedPreviewSizes());
        }
        Logger.d(TAG, "Opened camera info: " + mOpenedCameraInfo);

    }

    /**
     * Both a denied permission and a generic open error lead to a permission request, which falls
     * through to the security-guard checks when permission is already granted or the system is
     * older than M; other errors are ignored.
     */
    @Override
    public void onCameraOpenFailed(BaseCamera camera, @NonNull MTCamera.CameraError error) {
        switch (error) {
            case CAMERA_PERMISSION_DENIED:
            case OPEN_CAMERA_ERROR:
                requestCameraPermission();
                break;
        }
    }

    /**
     * Builds the list once per instance. App-supplied guards from mExtraSecurityGuards come first,
     * then built-in guards from R.xml.mtcamera_security_guards are appended unless an equal guard
     * is already present. Later calls return the same cached list, even when it came out empty.
     */
    private List<MTCamera.SecurityGuard> getDoubtfulSecurityGuards() {

        if (!mHasFoundGuards) {
            mHasFoundGuards = true;

            SecurityGuardsFinder finder = new SecurityGuardsFinder(mContainer.getContext());

            if (mExtraSecurityGuards != 0) {
                List<MTCamera.SecurityGuard> securityGuards = finder.findDoubtfulGuards(mExtraSecurityGuards);
                if (securityGuards != null) {
                    mSecurityGuards.addAll(securityGuards);
                }
            }

            List<MTCamera.SecurityGuard> securityGuards = finder.findDoubtfulGuards(R.xml.mtcamera_security_guards);
            if (securityGuards != null) {
                for (MTCamera.SecurityGuard guard : securityGuards) {
                    boolean isExist = false;
                    for (MTCamera.SecurityGuard securityGuard : mSecurityGuards) {
                        if (securityGuard.equals(guard)) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        mSecurityGuards.add(guard);
                    }
                }

            }
        }


        return mSecurityGuards;
    }

    @Override
    public void afterTakePicture() {

    }

    /**
     * Fills in the mirror flag, rotation, EXIF, aspect ratio and crop rect on the picture info in
     * place. Mirror and rotation depend on whether the opened camera faces front, and rotation
     * also reads the JPEG data and the sensor orientation. EXIF is built from both results, so it
     * must come after them.
     */
    @Override
    public void onJpegPictureToken(MTCamera.PictureInfo pictureInfo) {

        Context context = mContainer.getContext();

        pictureInfo.needMirror = ExifUtils.isNeedMirror(context, mOpenedCameraInfo.getFacing() == MTCamera.Facing.FRONT);
        pictureInfo.rotation = ExifUtils.getRotationAngle(context, pictureInfo.data, mOpenedCameraInfo.getFacing() == MTCamera.Facing.FRONT, mOpenedCameraInfo.getOrientation());

        pictureInfo.exif = ExifUtils.getExif(pictureInfo.rotation, pictureInfo.needMirror);
        pictureInfo.aspectRatio = mOpenedCameraInfo.getCurrentAspectRatio();
        pictureInfo.cropRect = mCameraLayout.getPictureCropRect();

        Logger.d(TAG, "On jpeg picture token: " + pictureInfo);
    }

    /**
     * Preview starts as soon as the camera is ready, provided its state allows it.
     */
    @Override
    public void onCameraPrepared(BaseCamera camera) {
        if (mCamera.canStartPreview()) {
            mCamera.startPreview();
        }
    }

    /**
     * Clears the frame flag before each start, so the later no-frames check only counts frames
     * from this preview.
     */
    @Override
    public void beforeCameraStartPreview(BaseCamera camera) {
        mHasPreviewData = false;
        assert mOpenedCameraInfo != null : "Opened camera info must not be null before start preview.";
        checkSizeRatio(mOpenedCameraInfo);
    }

    /**
     * Only logs a warning and changes nothing. Example: a 4000x3000 picture gives 1.333 and a
     * 1920x1080 preview gives 1.778; the difference of 0.444 is above 0.05, so the warning is
     * logged. A 1440x1080 preview gives 1.333 and passes.
     */
    private void checkSizeRatio(MTCamera.CameraInfo info) {
        if (info != null) {
            MTCamera.Size pictureSize = info.getCurrentPictureSize();
            MTCamera.Size previewSize = info.getCurrentPreviewSize();
            if (pictureSize != null && previewSize != null) {
                float pictureRatio = (float) pictureSize.width / pictureSize.height;
                float previewRatio = (float) previewSize.width / previewSize.height;
                if (Math.abs(pictureRatio - previewRatio) > 0.05f) {
                    Logger.w(TAG, "Picture size ratio [" + pictureSize + ", " + pictureRatio + "]" + " must equal to "
                            + "preview size ratio [" + previewSize + ", " + previewRatio + "].");
                }
            }
        }
    }

    /**
     * Only marks that data arrived; the bytes are not used here.
     */
    @Override
    public void onPreviewFrame(byte[] data) {
        mHasPreviewData = true;
    }

    /**
     * Finishes whichever switch is running; only a plain start schedules the no-frames permission
     * check, so a switch never triggers it.
     */
    @Override
    public void afterCameraStartPreview(BaseCamera camera) {
        if (mSwitchingCamera) {
            afterSwitchCamera();
        } else if (mSwitchingPreviewRatio) {
            afterSwitchAspectRatio();
        } else {
            checkPermissionDeniedByHasPreviewData();
        }
    }

    protected void afterSwitchAspectRatio() {
        mSwitchingPreviewRatio = false;
        Logger.d(TAG, "Change aspect ratio success.");
        Logger.d(TAG, "----------------------- Switch Aspect Ratio Finish ------------------------");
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

    /**
     * Posts the check 3500 ms later on the main looper; afterCameraStopPreview cancels it if
     * preview stops first.
     */
    private void checkPermissionDeniedByHasPreviewData() {
        mMainHandler.sendEmptyMessageDelayed(MSG_CHECK_PERMISSION_DENIED, 3500);
    }

    /**
     * Writes the layout's largest display size into the shared FULL_SCREEN ratio, so every user of
     * that constant sees these dimensions.
     */
    @Override
    public void onMaxDisplayAreaChanged(MTCameraLayout camera, int displayWidth, int displayHeight) {
        MTCamera.AspectRatio.FULL_SCREEN.setWidth(displayWidth);
        MTCamera.AspectRatio.FULL_SCREEN.setHeight(displayHeight);
    }

    /**
     * Copies the display rect's size into the opened camera info; before a camera opens, only the
     * log runs.
     */
    @Override
    public void onDisplayRectChanged(MTCameraLayout layout, Rect displayRect, Rect innerDisplayRect) {
        super.onDisplayRectChanged(layout, displayRect, innerDisplayRect);
        int width = displayRect.width();
        int height = displayRect.height();
        if (mOpenedCameraInfo != null) {
            mOpenedCameraInfo.setDisplayWidth(width);
            mOpenedCameraInfo.setDisplayHeight(height);
        }
        Logger.d(TAG, "Display size: " + width + "x" + height);
    }

    /**
     * A close leads to opening the other camera only during a switch that has a target id; a close
     * from onStop ends here.
     */
    @Override
    public void onCameraClosed(BaseCamera camera) {
        if (mSwitchingCamera && !TextUtils.isEmpty(mSwitchCameraId)) {
            Logger.d(TAG, "Open the other one camera.");
            mCamera.openCamera(mSwitchCameraId, 5000);
        }
    }

    /**
     * Blocked during either switch, while the camera may be closed or being reconfigured.
     */
    @Override
    public void setFlashMode(MTCamera.FlashMode flashMode) {
        if (mCamera.canSetFlashMode() && !mSwitchingCamera && !mSwitchingPreviewRatio) {
            mCamera.setFlashMode(flashMode);
        } else {
            Logger.w(TAG, "Current camera state is not allow to set flash mode.");
        }
    }

    @Override
    public void switchOis(boolean isEnabled) {
        mCamera.switchOis(isEnabled);
    }

    @Override
    public void setBeautyLevel(int level) {
        mCamera.setBeautyLevel(level);
    }

    @Override
    public void setPreviewFps(int fps) {
        mCamera.setPreviewFps(fps);
    }

    @Override
    public void setExposure(int exposureCompensation) {
        mCamera.setExposure(exposureCompensation);
    }

    @Override
    public boolean setZoom(int value) {
        return mCamera.setZoom(value);
    }

    protected void beforeSwitchCamera() {

    }

    /**
     * Starts only while previewing and not processing. The target is the back camera when the
     * front one is open and a back one exists, or the front camera when the back one is open; with
     * no target, nothing changes. stopPreview begins a chain: afterCameraStopPreview closes the
     * camera, onCameraClosed opens mSwitchCameraId, and afterCameraStartPreview calls
     * afterSwitchCamera.
     */
    @Override
    public synchronized void switchCamera() {
        if (mCamera.isPreviewing()) {
            if (!isCameraProcessing()) {
                mSwitchingCamera = false;

                mSwitchCameraId = null;


                if (mCamera.isFrontFacingCameraOpened() && mCamera.hasBackFacingCamera()) {
                    mSwitchCameraId = mCamera.getBackFacingCameraId();
                } else if (mCamera.isBackFacingCameraOpened() && mCamera.hasFrontFacingCamera()) {
                    mSwitchCameraId = mCamera.getFrontFacingCameraId();
                }

                if (!TextUtils.isEmpty(mSwitchCameraId)) {
                    beforeSwitchCamera();
                    Logger.d(TAG, "----------------------- Switch Camera Start ------------------------");
                    Logger.d(TAG, "Switch camera from front facing to back facing.");
                    mSwitchingCamera = true;
                    Logger.d(TAG, "Close current opened camera.");
                    if (mCamera.isPreviewing()) {
                        mCamera.stopPreview();
                    } else {
                        mCamera.closeCamera();
                    }
                }
            } else {
                Logger.w(TAG, "Failed to switch camera for camera is processing.");
            }
        } else {
            Logger.e(TAG, "You must start preview before switch camera.");
        }
    }

    protected void afterSwitchCamera() {
        mSwitchingCamera = false;
        Logger.d(TAG, "Switch camera success.");
        Logger.d(TAG, "----------------------- Switch Camera Finish ------------------------");
    }

    /**
     * Returns a copy, so changes made by the caller do not reach the stored params.
     */
    @Override
    public MTCamera.PreviewParams getPreviewParams() {
        return mPreviewParams.copy();
    }

    /**
     * Changes are refused while processing, so a ratio restart cannot overlap a running switch.
     */
    @Override
    public void setPreviewParams(MTCamera.PreviewParams params) {
        if (!isCameraProcessing()) {
            configPreviewParams(params);
        } else {
            Logger.w(TAG, "Failed to set preview params for camera is processing.");
        }
    }

    private boolean isCameraPermissionGranted() {
        Context context = mContainer.getContext();
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * On Android M and later without permission, the container asks the system, and the answer
     * arrives in onRequestPermissionResult. With permission already granted or on older systems,
     * the failure is attributed to security guards: known guards are looked up and reported, or
     * the unknown-guards hook runs when none match.
     */
    @Override
    public void requestCameraPermission() {
        if (!isCameraPermissionGranted() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Logger.d(TAG, "Request camera permission at runtime.");
            mContainer.requestPermission(new String[]{Manifest.permission.CAMERA}
                    , CAMERA_PERMISSION_REQUEST_CODE);
        } else {
            Logger.d(TAG, "Request camera permission from security guards.");
            List<MTCamera.SecurityGuard> doubtfulGuards = getDoubtfulSecurityGuards();
            if (!doubtfulGuards.isEmpty()) {
                onCameraPermissionDeniedByGuards(mSecurityGuards);
            } else {
                onCameraPermissionDeniedByUnknownGuards();
            }
        }
    }

    /**
     * Reads only the first result. A denial with no rationale to show is reported as permanent,
     * since the system then stops offering the dialog. A denial that still allows a rationale is
     * reported as a plain denial, and a grant opens the camera.
     */
    @Override
    public void onRequestPermissionResult(int requestCode, @NonNull String[] permissions
            , @NonNull int[] grantResults) {

        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE && grantResults.length > 0) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionState = grantResults[0];
                if (permissionState == PackageManager.PERMISSION_GRANTED) {
                    onCameraPermissionGrantedAtRuntime();
                } else if (permissionState == PackageManager.PERMISSION_DENIED
                        && !mContainer.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    onCameraPermissionDeniedForeverAtRuntime();
                } else if (permissionState == PackageManager.PERMISSION_DENIED) {
                    onCameraPermissionDeniedAtRuntime();
                }
            }
        }

    }

    protected void onCameraPermissionDeniedForeverAtRuntime() {
        Logger.w(TAG, "Camera permission denied, and user chose Don't ask again at runtime.");
    }

    protected void onCameraPermissionGrantedAtRuntime() {
        Logger.d(TAG, "Camera permission has been granted at runtime.");
        openCamera();
    }

    protected void onCameraPermissionDeniedAtRuntime() {
        Logger.w(TAG, "Camera permission denied at runtime.");
    }

    /**
     * Returning false makes onStart request permission at once; a subclass that returns true must
     * make the request itself later.
     */
    protected boolean onShowRequestPermissionRationaleAtRuntime() {
        Logger.d(TAG, "Show request permission rationale.");
        return false;
    }

    protected void onCameraPermissionDeniedByGuards(@NonNull List<MTCamera.SecurityGuard> doubtfulGuards) {
        Logger.w(TAG, "Doubtful security guards: " + doubtfulGuards);
    }

    protected void onCameraPermissionDeniedByUnknownGuards() {
        Logger.w(TAG, "Camera permission denied bye unknown guards.");
    }

    /**
     * Tracks device rotation while enabled between onResume and onPause; mOrientation keeps the
     * last known angle and starts at 0.
     */
    static class DeviceOrientationUpdater extends OrientationEventListener {

        private int mOrientation;

        public DeviceOrientationUpdater(Context context) {
            super(context);
        }


        @Override
        public void onOrientationChanged(int orientation) {
            // Example: 314 gives 359 / 90 = 3, so 270; 316 gives 361 / 90 = 4, and 360 % 360 = 0.
            // Unknown readings keep the previous value.
            if (orientation != ORIENTATION_UNKNOWN) {
                // Round to the nearest multiple of 90 degrees.
                mOrientation = (orientation + 45) / 90 * 90 % 360;
            }
        }

        public int getOrientation() {
            return mOrientation;
        }
    }

    /**
     * Runs on the main looper and holds the camera object only weakly, so a queued delayed message
     * does not keep a finished instance alive; messages that arrive after collection are dropped.
     */
    static class MainHandler extends Handler {

        private WeakReference<MTCameraImpl> mWeakHolder;

        public MainHandler(MTCameraImpl holder) {
            super(Looper.getMainLooper());
            mWeakHolder = new WeakReference<>(holder);
        }

        @Override
        public void handleMessage(Message msg) {

            MTCameraImpl holder = mWeakHolder.get();

            if (holder != null) {

                switch (msg.what) {
                    // Reads the holder's state on the main thread once the delay has passed; when
                    // the conditions below hold, it reuses onCameraOpenFailed with
                    // CAMERA_PERMISSION_DENIED, which leads into requestCameraPermission and the
                    // guard reporting.
                    case MSG_CHECK_PERMISSION_DENIED:
                        // Previewing without any frame data while a security app is installed
                        // suggests the camera permission was silently denied.
                        StateCamera camera = holder.mCamera;
                        Context context = holder.mContainer.getContext();
                        boolean hasPreviewData = holder.mHasPreviewData;
                        // The isPreviewing check skips the report if preview is no longer running
                        // when the message is handled, and the package check limits it to devices
                        // where that app is present.
                        if (context != null && camera != null && camera.isPreviewing() && !hasPreviewData
                                && CameraUtils.isAppInstalled(context, "com.iqoo.secure")) {
                            Logger.w(TAG, "Failed to open camera, maybe the camera permission is denied.");
                            holder.onCameraOpenFailed(camera, MTCamera.CameraError.CAMERA_PERMISSION_DENIED);
                        }
                        break;
                }
            }
        }
    }

}
