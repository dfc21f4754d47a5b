/*
 * Wraps the legacy android.hardware.Camera API behind the AbsBaseCamera callbacks: it lists the
 * device's cameras, opens one by id, applies settings, runs preview with reused frame buffers,
 * triggers auto focus and takes JPEG pictures. Open, close, start/stop preview and capture are
 * queued through runOnCameraThread, while the setters act at once on the calling thread. Setters
 * share one cached Camera.Parameters object, edit it in place and push it through applyParameters.
 * Preview can start only after a camera is open and both a surface and a preview size are set; the
 * first time both are set, the prepared callback fires. A static ConditionVariable keeps a timed
 * open waiting until the previous camera has closed or a previous open has failed.
 */
package com.renvozo.library.camera.basecamera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.ConditionVariable;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.MTCameraAccessException;
import com.renvozo.library.camera.MTCameraArgumentException;
import com.renvozo.library.camera.util.CameraUtils;
import com.renvozo.library.camera.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * A basic API 1 implementation of Meitu camera.
 * <p>
 * Use to open, close, start, stop, autoFocus, setParameters, setZoom and so on for camera.
 */
public class BaseCamera1 extends AbsBaseCamera<CameraInfo1> {

	private static final String TAG = BaseCamera1.class.getSimpleName();
	/**
	 * Static, so one gate is shared by every instance: it starts open, a timed open closes it
	 * before opening, and onCameraClosed or onCameraOpenFailed opens it again.
	 */
	private static final ConditionVariable SIGN = new ConditionVariable(true);
	private Camera mCamera;
	private Camera.Parameters mParameters;

	private SurfaceHolder mSurfaceHolder;
	private SurfaceTexture mSurfaceTexture;

	private boolean mIsSurfaceSet;
	private boolean mIsPreviewSizeSet;
	/**
	 * Guards the prepared callback so it fires once per opened camera; it is cleared when a camera
	 * opens and when it closes.
	 */
	private boolean mIsCameraPrepared;
	private boolean mIsPreviewing;
	private boolean mPlaySound;
	private boolean mIsFocusing;

	private Context mContext;
	private int mRingerMode;
	/**
	 * Stops beforeTakePicture from saving the silenced mode over the user's real ringer mode when
	 * it runs again before afterTakePicture has restored it.
	 */
	private boolean mIsRingerModeSaved;
	/**
	 * Focus mode to restore once an auto focus ends; null means the mode was already AUTO and
	 * nothing is restored.
	 */
	private MTCamera.FocusMode mPreFocusMode;

	public BaseCamera1(Context context) {
		mContext = context;
		initCameraInfo();
	}

	private void initCameraInfo() {
		// Camera ids are the indexes 0 to count-1, so openCamera parses the id string back to the
		// index given here; a camera that is neither front nor back facing is only added to the
		// list.
		int count = Camera.getNumberOfCameras();
		for (int i = 0; i < count; i++) {
			Camera.CameraInfo basicInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(i, basicInfo);
			CameraInfo1 cameraInfo = new CameraInfo1(i, basicInfo);
			addCameraInfo(cameraInfo);
			if (cameraInfo.getFacing() == MTCamera.Facing.FRONT) {
				setFrontFacingCameraInfo(cameraInfo);
			} else if (cameraInfo.getFacing() == MTCamera.Facing.BACK) {
				setBackFacingCameraInfo(cameraInfo);
			}
		}
	}

	/**
	 * Fetched from the driver once per opened camera and cached until onCameraClosed. Setters
	 * change this cached object in place and push it with applyParameters; setZoom and
	 * setFlashMode put the old value back when applying fails. Returns null when no camera is open
	 * or the fetch throws.
	 */
	@Nullable
	public Camera.Parameters getParameters() {
		if (mCamera != null) {
			try {
				if (mParameters == null) {
					Logger.d(TAG, "Get camera parameters.");
					mParameters = mCamera.getParameters();
					mOpenedCameraInfo.syncData(mParameters);
				}
				return mParameters;
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e(TAG, "Failed to get camera parameters for " + e.getMessage());
			}
		}
		return null;
	}

	@MainThread
	@Override
	public void openCamera(final String cameraId) throws MTCameraArgumentException, MTCameraAccessException {
		// The id and state checks run inside the runnable, so their exceptions are caught below
		// and reported as OPEN_CAMERA_ERROR through the callbacks rather than thrown to the
		// caller.
		runOnCameraThread(new Runnable() {
			@Override
			public void run() {
				boolean opened = false;
				try {
					if (mCamera != null) {
						throw new MTCameraAccessException("You must close current camera before open a new camera.");
					}
					if (TextUtils.isEmpty(cameraId)) {
						throw new MTCameraArgumentException("Camera id must not be null or empty on open camera.");
					}
					// Cleared so that the prepared callback can fire again for the new camera.
					mIsCameraPrepared = false;
					mCamera = Camera.open(Integer.parseInt(cameraId));
					// Marks that the driver handle exists, so the catch block releases it only
					// when Camera.open itself succeeded.
					opened = true;
					// Must be set before getParameters, because the first fetch syncs the new
					// parameters into mOpenedCameraInfo.
					mOpenedCameraInfo = getCameraInfo(cameraId);
					Camera.Parameters parameters = getParameters();
					if (mCamera != null && parameters != null) {
						mOpenedCameraInfo.syncData(parameters);
						onCameraOpenSuccess(cameraId, mCamera);
					} else {
						Logger.e(TAG, "Failed to open camera for camera parameters is null.");
						releaseOpenedCamera();
						onCameraOpenFailed(MTCamera.CameraError.OPEN_CAMERA_ERROR);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.e(TAG, "Failed to open camera for " + e.getMessage());
					if (opened) {
						releaseOpenedCamera();
					}
					onCameraOpenFailed(MTCamera.CameraError.OPEN_CAMERA_ERROR);
				}
			}
		});
	}

	@MainThread
	@Override
	public void openCamera(final String cameraId, final long timeout) throws MTCameraArgumentException, MTCameraAccessException {
		runOnCameraThread(new Runnable() {
			@Override
			public void run() {
				long start = System.currentTimeMillis();
				// block returns false when the gate stays closed past the timeout; with a 3000 ms
				// timeout and a previous close that took 120 ms, it returns true after about 120
				// ms and that cost is logged below.
				boolean timedOut = !SIGN.block(timeout);
				if (timedOut) {
					Logger.e(TAG, "Open camera timeout.");
					onCameraOpenFailed(MTCamera.CameraError.OPEN_CAMERA_TIMEOUT);
				} else {
					// Closed again so a second timed open waits until this camera is closed or its
					// open fails.
					SIGN.close();
					long cost = System.currentTimeMillis() - start;
					if (cost > 0) {
						Logger.w(TAG, "It costs " + cost + "ms to close previous camera.");
					}
					// Hands off to the single-argument open, which does the checks and reports
					// success or failure.
					openCamera(cameraId);
				}
			}
		});
	}

	private void onAutoFocusStart() {
		Logger.d(TAG, "Start auto focus.");
		mIsFocusing = true;
		callbackOnAutoFocusStart();
	}

	private void onAutoFocusCanceled() {
		Logger.d(TAG, "Cancel auto focus.");
		callbackOnAutoFocusCanceled();
	}

	/**
	 * Use to start auto focus.
	 */
	@Override
	public void autoFocus(List<MTCamera.MeteringArea> focusAreas) {
		// Must be called with preview running and a camera that lists AUTO among its focus modes;
		// a null focusAreas throws inside the try below and is reported as
		// TRIGGER_AUTO_FOCUS_ERROR.
		if (!mIsPreviewing) {
			throw new MTCameraAccessException("You must start preview before trigger focus.");
		}
		if (!CameraUtils.isSupported(MTCamera.FocusMode.AUTO, mOpenedCameraInfo.getSupportedFocusModes())) {
			throw new MTCameraAccessException("Camera device do not support auto focus.");
		}
		try {
			// A focus still in flight is cancelled before a new one starts, and the cancel is
			// reported to listeners.
			if (mIsFocusing) {
				mCamera.cancelAutoFocus();
				onAutoFocusCanceled();
			}
			MTCamera.FocusMode preFocusMode = mOpenedCameraInfo.getCurrentFocusMode();
			// While a focus is in flight the saved mode is kept: from CONTINUOUS, the first call
			// saves CONTINUOUS and sets AUTO, and a second call sees AUTO and leaves CONTINUOUS
			// saved for the final restore.
			if (!mIsFocusing) {
				mPreFocusMode = null;
			}
			if (preFocusMode != MTCamera.FocusMode.AUTO) {
				mPreFocusMode = preFocusMode;
				Logger.d(TAG, "Set AUTO focus mode to invoke auto focus.");
				setFocusMode(MTCamera.FocusMode.AUTO);
			}
			// Focus areas are always set; metering areas get their own Camera.Area copies, but
			// only when the camera supports metering, otherwise the key is left alone.
			List<Camera.Area> cameraFocusAreas = new ArrayList<>();
			List<Camera.Area> meteringAreas = null;
			if (mOpenedCameraInfo.isMeteringSupported()) {
				meteringAreas = new ArrayList<>();
			}
			for (MTCamera.MeteringArea area : focusAreas) {
				cameraFocusAreas.add(new Camera.Area(area.rect, area.weight));
				if (meteringAreas != null) {
					meteringAreas.add(new Camera.Area(area.rect, area.weight));
				}
			}
			Camera.Parameters parameters = getParameters();
			if (parameters != null) {
				parameters.setFocusAreas(cameraFocusAreas);
				if (meteringAreas != null) {
					parameters.setMeteringAreas(meteringAreas);
				}
				// The driver's autoFocus is started only after the areas are applied; its result
				// arrives in AutoFocusCallback.
				if (applyParameters(parameters)) {
					mCamera.autoFocus(new AutoFocusCallback());
					onAutoFocusStart();
				} else {
					Logger.e(TAG, "Failed to set auto focus areas or metering areas.");
					onCameraError(MTCamera.CameraError.TRIGGER_AUTO_FOCUS_ERROR);
				}
			} else {
				Logger.e(TAG, "Failed to trigger auto focus for camera parameters is null.");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(TAG, "Failed to trigger auto focus: " + e.getMessage());
			onCameraError(MTCamera.CameraError.TRIGGER_AUTO_FOCUS_ERROR);
		}
	}

	private void onAutoFocusSuccess() {
		Logger.d(TAG, "Auto focus success.");
		callbackOnAutoFocusSuccess();
	}

	private void onAutoFocusFailed() {
		Logger.e(TAG, "Failed to auto focus.");
		callbackOnAutoFocusFailed();
	}

	@WorkerThread
	private void onCameraOpenSuccess(String cameraId, Camera camera) {
		Logger.d(TAG, "Camera has been opened success.");
		callbackOnCameraOpenSuccess(mOpenedCameraInfo);
	}

	@WorkerThread
	private void onCameraOpenFailed(@NonNull MTCamera.CameraError error) {
		Logger.w(TAG, "Failed to open camera.");
		// Reopens the gate so that a later timed open does not wait out its whole timeout after a
		// failed open.
		SIGN.open();
		callbackOnCameraOpenFailed(error);
		onCameraError(error);
	}

	@WorkerThread
	private void releaseOpenedCamera() {
		if (mCamera != null) {
			try {
				mCamera.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mCamera = null;
		}
		// Dropping the cache forces the next camera to fetch its own parameters.
		mParameters = null;
	}

	@Override
	public void closeCamera() throws MTCameraAccessException {
		// This precondition is checked on the calling thread, while the release itself runs on the
		// camera thread.
		if (mCamera == null) {
			throw new MTCameraAccessException("You must open camera before close it.");
		}
		runOnCameraThread(new Runnable() {
			@Override
			public void run() {
				// Checked again because the camera may already be gone by the time the queued
				// runnable runs.
				if (mCamera != null) {
					try {
						mCamera.release();
						onCameraClosed();
					} catch (Exception e) {
						e.printStackTrace();
						onCameraError(MTCamera.CameraError.CLOSE_CAMERA_ERROR);
					}
				}
			}
		});
	}

	@WorkerThread
	private void onCameraClosed() {
		Logger.d(TAG, "On camera closed.");
		mCamera = null;
		mOpenedCameraInfo.reset();
		mOpenedCameraInfo = null;
		mParameters = null;
		// Every preview precondition is reset, so after a reopen the surface and preview size must
		// be set again before startPreview.
		mIsSurfaceSet = mIsPreviewSizeSet = mIsCameraPrepared = mIsPreviewing = mIsFocusing = false;
		mSurfaceHolder = null;
		mSurfaceTexture = null;
		callbackOnCameraClosed();
		// Opened last, after the close callback, so a waiting timed open proceeds only once all
		// state is cleared.
		SIGN.open();
	}

	@WorkerThread
	private void beforeCameraStartPreview() {
		Logger.d(TAG, "Before camera start preview.");
		Camera.Parameters parameters = getParameters();
		if (parameters != null) {
			MTCamera.Size size = mOpenedCameraInfo.getCurrentPreviewSize();
			int width = size.width;
			int height = size.height;
			int format = parameters.getPreviewFormat();
			PixelFormat pixelFormat = new PixelFormat();
			PixelFormat.getPixelFormatInfo(format, pixelFormat);
			// Bytes for one frame from size and bits per pixel: 1280 by 720 at 12 bits per pixel
			// gives 1280 * 720 * 12 / 8 = 1382400 bytes.
			int bufferSize = width * height * pixelFormat.bitsPerPixel / 8;
			mCamera.addCallbackBuffer(new byte[bufferSize]);
			mCamera.addCallbackBuffer(new byte[bufferSize]);
			mCamera.addCallbackBuffer(new byte[bufferSize]);
			// Three buffers let the driver fill one frame while others are still being handled;
			// OnPreviewFrameListener returns each buffer to the queue after use.
			mCamera.setPreviewCallbackWithBuffer(new OnPreviewFrameListener());
		} else {
			Logger.e(TAG, "Failed to set preview buffer and listener for camera parameters is null.");
		}
		callbackBeforeCameraStartPreview();
	}

	@Override
	public void startPreview() throws MTCameraAccessException {
		// All three checks run on the calling thread before the start is queued; mIsSurfaceSet and
		// mIsPreviewSizeSet come from setSurface and setPreviewSize.
		if (mCamera == null) {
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
					beforeCameraStartPreview();
					mCamera.startPreview();
					Logger.d(TAG, "Start preview.");
					afterCameraStartPreview();
				} catch (Exception e) {
					e.printStackTrace();
					Logger.e(TAG, "Failed to start preview.");
					onCameraError(MTCamera.CameraError.START_PREVIEW_ERROR);
				}
			}
		});
	}

	@WorkerThread
	private void onPreviewFrame(byte[] data) {
		callbackOnPreviewFrame(data);
	}

	@WorkerThread
	private void afterCameraStartPreview() {
		Logger.d(TAG, "After camera start preview.");
		// Set only after the driver's startPreview returns, so autoFocus, takeJpegPicture and
		// stopPreview reject calls until then.
		mIsPreviewing = true;
		callbackAfterCameraStartPreview();
	}

	@WorkerThread
	private void beforeTakePicture() {
		Logger.d(TAG, "Before take picture.");
		// Silence the ringer to mute the shutter sound; restored in afterTakePicture().
		if (!mPlaySound && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
			AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			// Only the first save in a capture cycle is kept; afterTakePicture clears the flag
			// when it restores the mode.
			if (!mIsRingerModeSaved) {
				mRingerMode = am.getRingerMode();
				mIsRingerModeSaved = true;
			}
			am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		}
		callbackBeforeTakePicture();
	}

	@Override
	public void takeJpegPicture(final int pictureRotation, boolean mirror, final boolean playSound) throws MTCameraAccessException {
		if (!mIsPreviewing) {
			throw new MTCameraAccessException("You must start preview before take picture.");
		}
		runOnCameraThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Stored in a field because afterTakePicture, run later from the JPEG
					// callback, must make the same restore decision as beforeTakePicture.
					mPlaySound = playSound;
					beforeTakePicture();
					Camera.Parameters parameters = getParameters();
					if (parameters != null) {
						parameters.setRotation(pictureRotation);
						mOpenedCameraInfo.setCurrentPictureRotation(pictureRotation);
						// A failed rotation is only logged; the picture is still taken with
						// whatever rotation the driver had.
						if (!applyParameters(parameters)) {
							Logger.e(TAG, "Failed to set picture rotation before take picture.");
						} else {
							Logger.d(TAG, "Set picture rotation: " + pictureRotation);
						}
					} else {
						Logger.e(TAG, "Failed to set picture rotation for camera parameters is null.");
					}
					// No shutter or raw callbacks are passed; only the JPEG bytes are delivered,
					// to JpegPictureCallback.
					mCamera.takePicture(null, null, new JpegPictureCallback());
				} catch (Exception e) {
					e.printStackTrace();
					Logger.e(TAG, "Failed to take picture: " + e.getMessage());
					// afterTakePicture also runs on failure so that a ringer silenced in
					// beforeTakePicture is restored.
					onTakePictureFailed();
					afterTakePicture();
				}
			}
		});
	}

	@WorkerThread
	private void onTakePictureFailed() {
		Logger.d(TAG, "On take picture failed.");
		callbackTakePictureFailed();
	}

	@WorkerThread
	private void onJpegPictureToken(@NonNull byte[] data) {
		Logger.d(TAG, "On JPEG picture token.");
		// These asserts are checked only when assertions are enabled; PictureInfo carries just the
		// JPEG bytes here.
		assert mOpenedCameraInfo != null : "Opened camera info must not be null on jpeg picture token.";
		assert mOpenedCameraInfo.getCurrentAspectRatio() != null : "Preview ratio must not be null on jpeg picture token.";
		MTCamera.PictureInfo pictureInfo = new MTCamera.PictureInfo();
		pictureInfo.data = data;
		callbackOnJpegPictureToken(pictureInfo);
	}

	@WorkerThread
	private void afterTakePicture() {
		Logger.d(TAG, "After take picture.");
		// Uses the same SDK and sound test as beforeTakePicture, so the ringer is restored only on
		// the path where it was silenced.
		if (!mPlaySound && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
			AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			am.setRingerMode(mRingerMode);
			mIsRingerModeSaved = false;
		}
		callbackAfterTakePicture();
	}

	@WorkerThread
	private void beforeCameraStopPreview() {
		Logger.d(TAG, "Before camera stop preview.");
		// The frame callback is removed before the driver stops, so no frame reaches listeners
		// while preview is stopping.
		mCamera.setPreviewCallbackWithBuffer(null);
		callbackBeforeCameraStopPreview();
	}

	@Override
	public void stopPreview() throws MTCameraAccessException {
		if (!mIsPreviewing) {
			throw new MTCameraAccessException("You must start preview before stop preview.");
		}
		runOnCameraThread(new Runnable() {
			@Override
			public void run() {
				try {
					beforeCameraStopPreview();
					mCamera.stopPreview();
					Logger.d(TAG, "Stop preview.");
					afterCameraStopPreview();
				} catch (Exception e) {
					e.printStackTrace();
					Logger.e(TAG, "Failed to stop preview: " + e.getMessage());
					onCameraError(MTCamera.CameraError.STOP_PREVIEW_ERROR);
				}
			}
		});
	}

	@WorkerThread
	private void afterCameraStopPreview() {
		Logger.d(TAG, "After camera stop preview.");
		mIsPreviewing = false;
		callbackAfterCameraStopPreview();
	}

	@MainThread
	@Override
	public void setSurface(SurfaceHolder holder) throws MTCameraArgumentException, MTCameraAccessException {
		if (mCamera == null) {
			throw new MTCameraAccessException("You must open camera before set surface.");
		}
		if (holder == null) {
			throw new MTCameraArgumentException("SurfaceHolder must not be null on set surface.");
		}
		// Passing the same holder again is ignored, compared by identity, so it is neither re-set
		// nor re-reported.
		if (holder != mSurfaceHolder) {
			try {
				mCamera.setPreviewDisplay(holder);
				mSurfaceHolder = holder;
				mIsSurfaceSet = true;
				checkCameraPrepared();
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e(TAG, "Failed to set preview surface holder.");
				onCameraError(MTCamera.CameraError.SET_SURFACE_ERROR);
			}
		}
	}

	@Override
	public void setSurface(SurfaceTexture surface) throws MTCameraArgumentException, MTCameraAccessException {
		if (mCamera == null) {
			throw new MTCameraAccessException("You must open camera before set surface.");
		}
		if (surface == null) {
			throw new MTCameraArgumentException("SurfaceHolder must not be null on set surface.");
		}
		// A SurfaceTexture counts as a surface just like a SurfaceHolder; repeating the same
		// texture is ignored.
		if (surface != mSurfaceTexture) {
			try {
				mCamera.setPreviewTexture(surface);
				mSurfaceTexture = surface;
				mIsSurfaceSet = true;
				checkCameraPrepared();
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e(TAG, "Failed to set preview surface texture.");
				onCameraError(MTCamera.CameraError.SET_SURFACE_ERROR);
			}
		}
	}

	@MainThread
	@Override
	public void setPreviewSize(MTCamera.Size previewSize) throws MTCameraArgumentException, MTCameraAccessException {
		if (previewSize == null) {
			throw new MTCameraArgumentException("Preview size must not be null on set preview size.");
		}
		if (mCamera == null) {
			throw new MTCameraAccessException("You must open camera before set preview size.");
		}
		assert mParameters != null : "Camera parameters must not be null on set preview size.";
		assert mOpenedCameraInfo != null : "Opened camera info must not be null on set preview size.";
		Camera.Parameters parameters = getParameters();
		if (parameters != null) {
			MTCamera.Size currentPreviewSize = mOpenedCameraInfo.getCurrentPreviewSize();
			// When the requested size equals the cached current size, nothing is applied and
			// mIsPreviewSizeSet is left as it is.
			if (currentPreviewSize == null || !currentPreviewSize.equals(previewSize)) {
				mOpenedCameraInfo.setCurrentPreviewSize(previewSize);
				parameters.setPreviewSize(previewSize.width, previewSize.height);
				if (applyParameters(parameters)) {
					Logger.d(TAG, "Set preview size: " + previewSize);
					// Marks one of the two preview preconditions; checkCameraPrepared fires the
					// prepared callback once the surface is also set.
					mIsPreviewSizeSet = true;
					checkCameraPrepared();
				} else {
					Logger.e(TAG, "Failed to set preview size.");
					onCameraError(MTCamera.CameraError.SET_PREVIEW_SIZE_ERROR);
				}
			}
		} else {
			Logger.e(TAG, "Failed to set preview size for camera parameters is null.");
		}
	}

	@MainThread
	@Override
	public void setPictureSize(MTCamera.Size pictureSize) throws MTCameraArgumentException, MTCameraAccessException {
		if (mCamera == null) {
			throw new MTCameraAccessException("You must open camera before set picture size.");
		}
		assert mOpenedCameraInfo != null : "Opened camera info must not be null on set picture size";
		Camera.Parameters parameters = getParameters();
		if (parameters != null) {
			MTCamera.Size currentPictureSize = mOpenedCameraInfo.getCurrentPictureSize();
			if (currentPictureSize == null || !currentPictureSize.equals(pictureSize)) {
				mOpenedCameraInfo.setCurrentPictureSize(pictureSize);
				parameters.setPictureSize(pictureSize.width, pictureSize.height);
				// The picture format is always set to JPEG, matching the JPEG-only capture path in
				// takeJpegPicture.
				parameters.setPictureFormat(ImageFormat.JPEG);
				if (applyParameters(parameters)) {
					Logger.d(TAG, "Set picture size: " + pictureSize);
					checkCameraPrepared();
				} else {
					Logger.e(TAG, "Failed to set picture size.");
					onCameraError(MTCamera.CameraError.SET_PICTURE_SIZE_ERROR);
				}
			}
		} else {
			Logger.e(TAG, "Failed to set picture size for camera parameters is null.");
		}
	}

	@Override
	public boolean setZoom(int zoom) throws MTCameraArgumentException, MTCameraAccessException {
		if (mCamera == null) {
			throw new MTCameraAccessException("You must open camera before setZoom.");
		}
		assert mOpenedCameraInfo != null : "Opened camera info must not be null on setZoom";
		Camera.Parameters parameters = getParameters();
		if (parameters != null) {
			// The old zoom is kept so the cached parameters can be put back if the driver rejects
			// the new value; true is returned only when the zoom was applied.
			int preZoom = parameters.getZoom();
			parameters.setZoom(zoom);
			if (applyParameters(parameters)) {
				mOpenedCameraInfo.setCurrentZoom(zoom);
				Logger.d(TAG, "Set zoom: " + zoom);
				return true;
			} else {
				parameters.setZoom(preZoom);
				Logger.e(TAG, "Failed to set zoom.");
			}
		} else {
			Logger.e(TAG, "Failed to set zoom for camera parameters is null.");
		}
		return false;
	}

	@Override
	public void setDisplayOrientation(int degrees) {
		if (mCamera == null) {
			throw new MTCameraAccessException("You must open camera before set display orientation.");
		}
		// Applied at once on the calling thread and mirrored into the opened camera info.
		mCamera.setDisplayOrientation(degrees);
		mOpenedCameraInfo.setDisplayOrientation(degrees);
	}

	@Override
	public void setPreviewFps(int fps) throws MTCameraArgumentException, MTCameraAccessException {
		if (mCamera == null) {
			throw new MTCameraAccessException("You must open camera before setPreviewFps.");
		}
		Camera.Parameters parameters = getParameters();
		if (parameters != null) {
			List<int[]> fpsList = parameters.getSupportedPreviewFpsRange();
			if (fpsList != null && !fpsList.isEmpty()) {
				// Only a fixed range matching the requested fps is accepted.
				for (int[] realPreviewFps : fpsList) {
					// Camera fps ranges are scaled by 1000, so fps 30 matches only the fixed range
					// 30000 to 30000; a range of 15000 to 30000 is skipped, and if no fixed range
					// matches, nothing is changed or logged.
					if (realPreviewFps[0] == realPreviewFps[1] && realPreviewFps[0] == fps * 1000) {
						parameters.setPreviewFpsRange(realPreviewFps[0], realPreviewFps[1]);
						if (applyParameters(parameters)) {
							Logger.d(TAG, "setPreviewFps: " + fps);
						} else {
							Logger.e(TAG, "setPreviewFps error! ");
						}
						break;
					}
				}
			} else {
				Logger.e(TAG, "Failed to set preview fps for fpsList is null or empty.");
			}
		} else {
			Logger.e(TAG, "Failed to set preview fps for camera parameters is null.");
		}
	}

    @Override
    public void setBeautyLevel(int beautyLevel) throws MTCameraArgumentException, MTCameraAccessException {
        if (mCamera == null) {
            throw new MTCameraAccessException("You must open camera before setBeautyLevel.");
        }
        // Runs only when Build.MANUFACTURER equals a fixed name, ignoring case; on any other
        // device the call does nothing.
        if("Meitu".equalsIgnoreCase(Build.MANUFACTURER)){
            Camera.Parameters parameters = getParameters();
            if (parameters != null) {
                parameters.set("face-beauty", beautyLevel);
                if (applyParameters(parameters)) {
                    Logger.d(TAG, "setBeautyLevel: " + beautyLevel);
                } else {
                    Logger.e(TAG, "setBeautyLevel error! ");
                }
            } else {
                Logger.e(TAG, "Failed to set beauty level for camera parameters is null.");
            }
        }
    }

	@Override
	public void switchOis(boolean userOis) throws MTCameraArgumentException, MTCameraAccessException {
		if (mCamera == null) {
			throw new MTCameraAccessException("You must open camera before switchOis.");
		}
		assert mOpenedCameraInfo != null : "Opened camera info must not be null on switchOis";
		// Same manufacturer check, and also skipped for back-facing cameras; the key is written as
		// 1 or 0.
		if("Meitu".equalsIgnoreCase(Build.MANUFACTURER) &&
				(mOpenedCameraInfo.getFacing() != MTCamera.Facing.BACK)){
			Camera.Parameters parameters = getParameters();
			if (parameters != null) {
				parameters.set("meitu-ois-onoff", userOis ? 1 : 0);
				if (applyParameters(parameters)) {
					Logger.d(TAG, "switchOis: " + userOis);
				} else {
					Logger.e(TAG, "switchOis error! ");
				}
			} else {
				Logger.e(TAG, "Failed to switch ois for camera parameters is null.");
			}
		}
	}

	@Override
	public void setExposure(int level) throws MTCameraArgumentException, MTCameraAccessException {
		if (mCamera == null) {
			throw new MTCameraAccessException("You must open camera before set Exposure value.");
		}
		assert mOpenedCameraInfo != null : "Opened camera info must not be null on Exposure value";
		// Levels outside the camera's min to max range are ignored without an error: with a range
		// of -12 to 12, a level of 4 is applied and 20 is dropped.
		if (mOpenedCameraInfo.isExposureSupported() && (level <= mOpenedCameraInfo.getMaxExposure()
				&& level >= mOpenedCameraInfo.getMinExposure())){
			Camera.Parameters parameters = getParameters();
			if (parameters != null) {
				parameters.setExposureCompensation(level);
				if (applyParameters(parameters)) {
					Logger.d(TAG, "Set Exposure: " + level);
				} else {
					Logger.e(TAG, "Set Exposure error! ");
				}
			} else {
				Logger.e(TAG, "Failed to set exposure for camera parameters is null.");
			}
		}
	}

	@Override
	public void setFlashMode(MTCamera.FlashMode flashMode) throws MTCameraArgumentException, MTCameraAccessException {
		if (mCamera == null) {
			throw new MTCameraAccessException("You must open camera before set flash mode.");
		}
		assert mOpenedCameraInfo != null : "Opened camera info must not be null on set flash mode.";
		Camera.Parameters parameters = getParameters();
		if (parameters != null) {
			MTCamera.FlashMode curFlashMode = mOpenedCameraInfo.getCurrentFlashMode();
			if (curFlashMode == null || !curFlashMode.equals(flashMode)) {
				// Kept so a failed apply can restore the cached parameters exactly; when there was
				// no flash mode at all, the key is removed instead of set.
				String preFlashMode = parameters.getFlashMode();
				mOpenedCameraInfo.setCurrentFlashMode(flashMode);
				parameters.setFlashMode(FlashMapping.getFlashMode1(flashMode));
				if (applyParameters(parameters)) {
					Logger.d(TAG, "Set flash mode: " + flashMode);
				} else {
					mOpenedCameraInfo.setCurrentFlashMode(curFlashMode);
					if (preFlashMode != null) {
						parameters.setFlashMode(preFlashMode);
					} else {
						parameters.remove("flash-mode");
					}
					Logger.e(TAG, "Failed to set flash mode.");
					onCameraError(MTCamera.CameraError.SET_FLASH_MODE_ERROR);
				}
			}
		} else {
			Logger.e(TAG, "Failed to set flash mode for camera parameters is null.");
		}
	}

	@Override
	public void setFocusMode(MTCamera.FocusMode focusMode) throws MTCameraArgumentException, MTCameraAccessException {
		if (mCamera == null) {
			throw new MTCameraAccessException("You must open camera before set focus mode.");
		}
		assert mOpenedCameraInfo != null : "Opened camera info must not be null on set focus mode.";
		Camera.Parameters parameters = getParameters();
		if (parameters != null) {
			MTCamera.FocusMode curFocusMode = mOpenedCameraInfo.getCurrentFocusMode();
			// On a failed apply only the cached focus mode in the camera info is reverted, and
			// SET_FOCUS_MODE_ERROR is reported.
			if (curFocusMode == null || !curFocusMode.equals(focusMode)) {
				mOpenedCameraInfo.setCurrentFocusMode(focusMode);
				parameters.setFocusMode(FocusMapping.getFocusMode1(focusMode));
				if (applyParameters(parameters)) {
					Logger.d(TAG, "Set focus mode: " + focusMode);
				} else {
					mOpenedCameraInfo.setCurrentFocusMode(curFocusMode);
					onCameraError(MTCamera.CameraError.SET_FOCUS_MODE_ERROR);
				}
			}
		} else {
			Logger.e(TAG, "Failed to set focus mode for camera parameters is null.");
		}
	}

	/**
	 * Returns false when no camera is open, parameters are null or the driver throws; the
	 * exception is only printed, so callers decide whether to report an error.
	 */
	private boolean applyParameters(Camera.Parameters parameters) {
		if (mCamera != null && parameters != null) {
			try {
				mCamera.setParameters(parameters);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	private void checkCameraPrepared() {
		// Example: setSurface then setPreviewSize fires the prepared callback during
		// setPreviewSize; later calls do not fire it again until the camera is reopened.
		if (mIsPreviewSizeSet && mIsSurfaceSet && !mIsCameraPrepared) {
			onCameraPrepared();
			mIsCameraPrepared = true;
		}
	}

	private void onCameraPrepared() {
		callbackOnCameraPrepared();
	}

	class OnPreviewFrameListener implements Camera.PreviewCallback {

		private OnPreviewFrameListener() {
		}

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			BaseCamera1.this.onPreviewFrame(data);
			// The buffer goes back to the driver right after listeners return, so the next frame
			// can overwrite it and listeners must not keep the array.
			camera.addCallbackBuffer(data);
		}
	}

	class JpegPictureCallback implements Camera.PictureCallback {

		private JpegPictureCallback() {
		}

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			BaseCamera1.this.onJpegPictureToken(data);
			// Delivers the JPEG first, then restores the ringer and sends the after-picture
			// callback.
			BaseCamera1.this.afterTakePicture();
		}
	}

	class AutoFocusCallback implements Camera.AutoFocusCallback {

		private AutoFocusCallback() {
		}

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			if (success) {
				onAutoFocusSuccess();
			} else {
				onAutoFocusFailed();
			}
			// The focus cycle ends here, so the next autoFocus starts without cancelling and
			// resets the saved mode.
			mIsFocusing = false;
			// Cancelled after every result so that the next focus starts from a fresh state.
			mCamera.cancelAutoFocus();
			// Puts back the mode that autoFocus replaced with AUTO, such as a continuous mode; no
			// restore happens when the mode was already AUTO.
			if (mPreFocusMode != null) {
				Logger.d(TAG, "Resume previous focus mode: " + mPreFocusMode);
				setFocusMode(mPreFocusMode);
			}
		}
	}

}
