/*
 * Wraps a BaseCamera and keeps its own State so that each request reaches the wrapped camera only
 * when the camera is in a fitting state. Open, close, start-preview, stop-preview and release
 * requests are queued as CameraAction objects and run one at a time by ScheduleTask. ScheduleTask
 * keeps reposting itself on the wrapped camera's handler, runs the head action once its isEnabled
 * check passes, and drops it after a timeout. Autofocus, capture and the setters run at once if
 * the current state allows them and are skipped otherwise. The execute steps move the state
 * forward, and the wrapped camera's listener callbacks, registered on this object in the
 * constructor, settle it, all under this object's monitor.
 */
package com.renvozo.library.camera.basecamera;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.MTCameraAccessException;
import com.renvozo.library.camera.MTCameraArgumentException;
import com.renvozo.library.camera.util.Logger;

import java.util.ArrayDeque;
import java.util.List;

public class StateCamera implements BaseCamera,
        BaseCamera.OnAutoFocusListener,
        BaseCamera.OnCameraErrorListener,
        BaseCamera.OnCameraStateChangedListener,
        BaseCamera.OnTakeJpegPictureListener {
    private static final String TAG = StateCamera.class.getSimpleName();

    /**
     * Starts at IDLE. An execute step moves it to a transitional state such as OPENING or
     * STARTING_PREVIEW, and the listener callbacks below move it to the settled state that
     * follows.
     */
    private State mState = State.IDLE;

    private BaseCamera mCamera;

    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Pending requests in call order. Only the head is ever examined, so an action that is not yet
     * enabled holds back every action queued behind it until it runs or times out.
     */
    private ArrayDeque<CameraAction> mCameraActions = new ArrayDeque<>();

    /**
     * A single instance that reposts itself, so at most one polling chain runs from this object's
     * own start.
     */
    private ScheduleTask mScheduleTask = new ScheduleTask();

    /**
     * 构造对象
     *
     * @param camera 被包装的相机对象
     */
    public StateCamera(BaseCamera camera) {
        mCamera = camera;
        // These registrations are what keep mState in step with the wrapped camera; without them a
        // transitional state like OPENING would never change and every later queued action would
        // wait until it timed out.
        mCamera.addOnCameraErrorListener(this);
        mCamera.addOnCameraStateChangedListener(this);
        mCamera.addOnTakeJpegPictureListener(this);
        mCamera.addOnAutoFocusListener(this);
        // Polling starts at construction, so requests queued before the camera opens are already
        // being checked.
        startScheduleCameraAction();
    }

    private void startScheduleCameraAction() {
        getCameraHandler().post(mScheduleTask);
    }

    private void stopScheduleCameraAction() {
        mScheduleTask.setStop(true);
    }

    /**
     * True only while a request is in flight; FOCUSING is left out, so an ongoing autofocus does
     * not count as processing.
     */
    public synchronized boolean isCameraProcessing() {
        return isStateWithin(State.OPENING, State.STARTING_PREVIEW, State.STOPPING_PREVIEW,
                State.CAPTURING, State.CLOSING);
    }


    @Override
    public Handler getCameraHandler() {
        return mCamera.getCameraHandler();
    }

    @Nullable
    @Override
    public synchronized String getBackFacingCameraId() {
        return mCamera.getBackFacingCameraId();
    }

    @Nullable
    @Override
    public synchronized String getFrontFacingCameraId() {
        return mCamera.getFrontFacingCameraId();
    }

    @Override
    public synchronized boolean isBackFacingCameraOpened() {
        return mCamera.isBackFacingCameraOpened();
    }

    @Override
    public synchronized boolean isFrontFacingCameraOpened() {
        return mCamera.isFrontFacingCameraOpened();
    }

    @Override
    public synchronized boolean isOpened() {
        return mCamera.isOpened();
    }

    @Override
    public synchronized void autoFocus(List<MTCamera.MeteringArea> controlPoints) {
        // Autofocus is not queued; a call made outside PREVIEWING or FOCUSING is dropped without
        // notice.
        if (canAutoFocus()) {
            mCamera.autoFocus(controlPoints);
        }
    }

    @Override
    public synchronized void onAutoFocusStart() {
        // While FOCUSING, stopPreview and a further autofocus are still allowed, but capture and
        // the flash, exposure and focus-mode setters are not.
        mState = State.FOCUSING;
    }

    @Override
    public synchronized void onAutoFocusSuccess() {
        // Success, failure and cancel all return to PREVIEWING, which is the only state that
        // allows capture.
        mState = State.PREVIEWING;
    }

    @Override
    public synchronized void onAutoFocusFailed() {
        mState = State.PREVIEWING;
    }

    @Override
    public synchronized void onAutoFocusCanceled() {
        mState = State.PREVIEWING;
    }

    public synchronized boolean canAutoFocus() {
        return isStateWithin(State.PREVIEWING, State.FOCUSING);
    }

    @Override
    public synchronized boolean hasBackFacingCamera() {
        return mCamera.hasBackFacingCamera();
    }

    @Override
    public synchronized boolean hasFrontFacingCamera() {
        return mCamera.hasFrontFacingCamera();
    }

    @Override
    public synchronized void openCamera(final String cameraId)
            throws MTCameraArgumentException, MTCameraAccessException {
        // Only queued here; the wrapped camera is opened later on the camera handler's thread,
        // once ScheduleTask finds the state IDLE.
        mCameraActions.add(new CameraAction() {
            @Override
            public String toString() {
                return "Open Camera";
            }

            @Override
            public boolean isEnabled() {
                return canOpenCamera();
            }

            @Override
            public void execute() {
                // The state is set before the call so that a second queued open sees OPENING and
                // waits. It becomes enabled only after a failure callback or a close returns the
                // state to IDLE, and is dropped otherwise.
                mState = State.OPENING;
                mCamera.openCamera(cameraId);
            }
        });
    }

    @Override
    public synchronized void openCamera(final String cameraId, final long timeOut)
            throws MTCameraArgumentException, MTCameraAccessException {
        mCameraActions.add(new CameraAction() {
            @Override
            public String toString() {
                return "Open Camera";
            }

            @Override
            public boolean isEnabled() {
                // Like the single-argument overload, this action waits until the state allows
                // opening.
                return canOpenCamera();
            }

            @Override
            public void execute() {
                mState = State.OPENING;
                mCamera.openCamera(cameraId, timeOut);
            }
        });
    }

    /**
     * Opening is allowed only from IDLE.
     */
    public synchronized boolean canOpenCamera() {
        return isStateWithin(State.IDLE);
    }

    @Override
    public synchronized void closeCamera() throws MTCameraAccessException {
        mCameraActions.add(new CameraAction() {
            @Override
            public String toString() {
                return "Close Camera";
            }

            @Override
            public boolean isEnabled() {
                return canCloseCamera();
            }

            @Override
            public void execute() {
                mState = State.CLOSING;
                mCamera.closeCamera();
            }
        });
    }

    public synchronized boolean canCloseCamera() {
        // Closing is allowed from every state except IDLE and OPENING. A close queued right after
        // an open therefore waits for the open callback; if the open fails, the state goes back to
        // IDLE and the close is dropped once it times out.
        return isStateWithout(State.IDLE, State.OPENING);
    }

    public synchronized boolean isPreviewing() {
        return mState == State.PREVIEWING;
    }

    @Override
    public synchronized void release() throws MTCameraAccessException {
        mCameraActions.add(new CameraAction() {
            @Override
            public String toString() {
                return "Release Camera";
            }

            @Override
            public boolean isEnabled() {
                // Release has no state condition and runs as soon as it reaches the head of the
                // queue.
                return true;
            }

            @Override
            public void execute() {
                mCamera.release();
            }
        });
        // The flag takes effect right away, but ScheduleTask keeps polling while the queue is not
        // empty. The release and every action queued before it are therefore still processed, and
        // polling ends once the queue drains.
        stopScheduleCameraAction();
    }

    @Override
    public synchronized void startPreview() throws MTCameraAccessException {
        mCameraActions.add(new CameraAction() {
            @Override
            public String toString() {
                return "Start Preview";
            }

            @Override
            public boolean isEnabled() {
                return canStartPreview();
            }

            @Override
            public void execute() {
                // STARTING_PREVIEW lasts until afterCameraStartPreview gives PREVIEWING or
                // START_PREVIEW_ERROR gives PREPARED.
                mState = State.STARTING_PREVIEW;
                mCamera.startPreview();
            }
        });
    }

    public synchronized boolean canStartPreview() {
        // PREPARED comes from onCameraPrepared or from a completed stop of the preview.
        return isStateWithin(State.PREPARED);
    }

    @Override
    public synchronized void takeJpegPicture(int rotation, boolean fromFront, boolean needFlip)
            throws MTCameraAccessException {
        // Capture runs at once rather than being queued. CAPTURING blocks further captures and
        // autofocus until afterTakePicture restores PREVIEWING.
        if (canTakeJpegPicture()) {
            mState = State.CAPTURING;
            mCamera.takeJpegPicture(rotation, fromFront, needFlip);
        }
    }

    public synchronized boolean canTakeJpegPicture() {
        return isStateWithin(State.PREVIEWING);
    }

    @Override
    public synchronized void stopPreview() throws MTCameraAccessException {
        mCameraActions.add(new CameraAction() {
            @Override
            public String toString() {
                return "Stop Preview";
            }

            @Override
            public boolean isEnabled() {
                return canStopPreview();
            }

            @Override
            public void execute() {
                // STOPPING_PREVIEW lasts until afterCameraStopPreview gives PREPARED or
                // STOP_PREVIEW_ERROR gives PREVIEWING.
                mState = State.STOPPING_PREVIEW;
                mCamera.stopPreview();
            }
        });
    }

    public synchronized boolean canStopPreview() {
        // A stop is allowed during focusing or capturing too, not only during plain preview.
        return isStateWithin(State.PREVIEWING, State.FOCUSING, State.CAPTURING);
    }

    @Override
    public synchronized void setSurface(SurfaceHolder surfaceHolder)
            throws MTCameraArgumentException, MTCameraAccessException {
        // Outside OPENED and PREPARED the surface is silently not set, and the caller gets no sign
        // of it.
        if (canSetSurface()) {
            mCamera.setSurface(surfaceHolder);
        }
    }

    public synchronized boolean canSetSurface() {
        return isStateWithin(State.OPENED, State.PREPARED);
    }

    @Override
    public synchronized void setSurface(SurfaceTexture surfaceTexture)
            throws MTCameraArgumentException, MTCameraAccessException {
        if (canSetSurface()) {
            mCamera.setSurface(surfaceTexture);
        }
    }

    @Override
    public synchronized void setPreviewSize(MTCamera.Size previewSize)
            throws MTCameraArgumentException, MTCameraAccessException {
        if (canSetPreviewSize()) {
            mCamera.setPreviewSize(previewSize);
        }
    }

    public synchronized boolean canSetPreviewSize() {
        return isStateWithin(State.OPENED, State.PREPARED);
    }

    public synchronized boolean canSetAspectRatio() {
        return isStateWithin(State.OPENED, State.PREPARED);
    }

    @Override
    public synchronized void setPictureSize(MTCamera.Size pictureSize)
            throws MTCameraArgumentException, MTCameraAccessException {
        if (canSetPictureSize()) {
            mCamera.setPictureSize(pictureSize);
        }
    }

    public synchronized boolean canSetZoom() {
        return isStateWithin(State.OPENED, State.PREPARED, State.STARTING_PREVIEW, State.PREVIEWING);
    }

    @Override
    public synchronized boolean setZoom(int zoom)
            throws MTCameraArgumentException, MTCameraAccessException {
        // Short-circuit: false comes back both when the state disallows zoom, in which case the
        // wrapped camera is not called at all, and when the wrapped camera itself returns false.
        return canSetZoom() && mCamera.setZoom(zoom);
    }

    public synchronized boolean canSetPreviewFps() {
        return isStateWithin(State.OPENED, State.PREPARED, State.STARTING_PREVIEW);
    }

    @Override
    public synchronized void setPreviewFps(int previewFps)
            throws MTCameraArgumentException, MTCameraAccessException {
        if (canSetPreviewFps()) {
            mCamera.setPreviewFps(previewFps);
        }
    }

    public synchronized boolean canSetBeautyLevel() {
        return isStateWithin(State.OPENED, State.PREPARED, State.STARTING_PREVIEW, State.PREVIEWING);
    }

    @Override
    public synchronized void setBeautyLevel(int beautyLevel)
            throws MTCameraArgumentException, MTCameraAccessException {
        if (canSetBeautyLevel()) {
            mCamera.setBeautyLevel(beautyLevel);
        }
    }

    @Override
    public synchronized void setDisplayOrientation(int displayOrientation) {
        // Display orientation is accepted only in OPENED, unlike most setters, which also accept
        // PREPARED.
        if (canSetDisplayOrientation()) {
            mCamera.setDisplayOrientation(displayOrientation);
        }
    }

    public synchronized boolean canSetDisplayOrientation() {
        return isStateWithin(State.OPENED);
    }

    public synchronized boolean canSetSwitchOis() {
        // Optical stabilisation can be switched before preview and while it is starting, but not
        // once PREVIEWING.
        return isStateWithin(State.OPENED, State.PREPARED, State.STARTING_PREVIEW);
    }

    @Override
    public synchronized void switchOis(boolean enable)
            throws MTCameraArgumentException, MTCameraAccessException {
        if (canSetSwitchOis()) {
            mCamera.switchOis(enable);
        }
    }

    @Override
    public synchronized void setExposure(int exposure)
            throws MTCameraArgumentException, MTCameraAccessException {
        if (canSetExposure()) {
            mCamera.setExposure(exposure);
        }
    }

    public synchronized boolean canSetPictureSize() {
        return isStateWithin(State.OPENED, State.PREPARED);
    }

    @Override
    public synchronized void setFlashMode(MTCamera.FlashMode mode)
            throws MTCameraArgumentException, MTCameraAccessException {
        if (canSetFlashMode()) {
            mCamera.setFlashMode(mode);
        }
    }

    public synchronized boolean canSetExposure() {
        return isStateWithin(State.OPENED, State.PREPARED, State.PREVIEWING);
    }

    public synchronized boolean canSetFlashMode() {
        return isStateWithin(State.OPENED, State.PREPARED, State.PREVIEWING);
    }

    @Override
    public synchronized void setFocusMode(MTCamera.FocusMode mode)
            throws MTCameraArgumentException, MTCameraAccessException {
        if (canSetFocusMode()) {
            mCamera.setFocusMode(mode);
        }
    }

    public synchronized boolean canSetFocusMode() {
        return isStateWithin(State.OPENED, State.PREPARED, State.PREVIEWING);
    }

    /**
     * Listener registration is passed straight to the wrapped camera, so outside listeners get
     * every callback directly and no state check applies to them.
     */
    @Override
    public synchronized void addOnCameraErrorListener(OnCameraErrorListener listener) {
        mCamera.addOnCameraErrorListener(listener);
    }

    @Override
    public synchronized void removeOnCameraErrorListener(OnCameraErrorListener listener) {
        mCamera.removeOnCameraErrorListener(listener);
    }

    @Override
    public synchronized void addOnCameraStateChangedListener(OnCameraStateChangedListener listener) {
        mCamera.addOnCameraStateChangedListener(listener);
    }

    @Override
    public synchronized void removeOnCameraStateChangedListener(OnCameraStateChangedListener listener) {
        mCamera.removeOnCameraStateChangedListener(listener);
    }

    @Override
    public synchronized void addOnTakeJpegPictureListener(OnTakeJpegPictureListener listener) {
        mCamera.addOnTakeJpegPictureListener(listener);
    }

    @Override
    public synchronized void removeOnTakeJpegPictureListener(OnTakeJpegPictureListener listener) {
        mCamera.removeOnTakeJpegPictureListener(listener);
    }

    @Override
    public synchronized void addOnPreviewFrameListener(OnPreviewFrameListener listener) {
        mCamera.addOnPreviewFrameListener(listener);
    }

    @Override
    public synchronized void removeOnPreviewFrameListener(OnPreviewFrameListener listener) {
        mCamera.removeOnPreviewFrameListener(listener);
    }

    @Override
    public synchronized void addOnAutoFocusListener(OnAutoFocusListener listener) {
        mCamera.addOnAutoFocusListener(listener);
    }

    @Override
    public synchronized void removeOnAutoFocusListener(OnAutoFocusListener listener) {
        mCamera.removeOnAutoFocusListener(listener);
    }

    @Override
    public synchronized void onCameraError(MTCamera.CameraError error) {
        // Only preview start and stop errors change the state: a failed start falls back to
        // PREPARED and a failed stop to PREVIEWING. All other errors leave the state unchanged.
        switch (error) {
            case START_PREVIEW_ERROR:
                mState = State.PREPARED;
                break;
            case STOP_PREVIEW_ERROR:
                mState = State.PREVIEWING;
                break;
            default:
                break;
        }
    }

    @Override
    public synchronized void onCameraOpenSuccess(BaseCamera camera, @NonNull AbsCameraInfo cameraInfo) {
        mState = State.OPENED;
    }

    @Override
    public synchronized void onCameraOpenFailed(BaseCamera camera, @NonNull MTCamera.CameraError error) {
        // Going back to IDLE lets another queued open become enabled.
        mState = State.IDLE;
    }

    @Override
    public synchronized void onCameraClosed(BaseCamera camera) {
        // IDLE again allows a new open, and it blocks closeCamera until that open succeeds.
        mState = State.IDLE;
    }

    @Override
    public synchronized void beforeCameraStartPreview(BaseCamera camera) {

    }

    @Override
    public synchronized void afterCameraStartPreview(BaseCamera camera) {
        // Entering PREVIEWING enables capture, autofocus and stopPreview.
        mState = State.PREVIEWING;
    }

    @Override
    public synchronized void beforeCameraStopPreview(BaseCamera camera) {

    }

    @Override
    public synchronized void afterCameraStopPreview(BaseCamera camera) {
        // Back in PREPARED, a new startPreview is accepted and the size setters apply again.
        mState = State.PREPARED;
    }

    @Override
    public synchronized void beforeTakePicture() {

    }

    @Override
    public synchronized void onJpegPictureToken(MTCamera.PictureInfo pictureInfo) {

    }

    @Override
    public synchronized void onTakePictureFailed() {

    }

    @Override
    public synchronized void afterTakePicture() {
        mState = State.PREVIEWING;
    }

    @Override
    public synchronized void onCameraPrepared(BaseCamera camera) {
        mState = State.PREPARED;
    }

    /**
     * Linear scan over the given states, returning false when called with no arguments. It takes
     * no lock of its own; every caller here already holds this object's monitor.
     */
    public boolean isStateWithin(State... states) {
        boolean within = false;
        for (State state : states) {
            if (mState == state) {
                within = true;
                break;
            }
        }
        return within;
    }

    /**
     * Complement of isStateWithin: true when mState matches none of the given states, and also
     * true for an empty argument list.
     */
    public boolean isStateWithout(State... states) {
        boolean without = true;
        for (State state : states) {
            if (mState == state) {
                without = false;
                break;
            }
        }

        return without;
    }

    /**
     * One queued request. ScheduleTask asks isEnabled on each poll and calls execute once it
     * returns true.
     */
    abstract class CameraAction {

        /**
         * Stamped when the action is created, that is, when it is queued, so time spent waiting
         * behind other actions counts toward the timeout.
         */
        private long mStartTime = System.currentTimeMillis();

        public abstract boolean isEnabled();

        public abstract void execute();

        public boolean isTimeout() {
            // Example: an action queued at t=0 that reaches the head at t=2000 and is still
            // disabled at t=3001 is removed without ever executing.
            return System.currentTimeMillis() - mStartTime > 3000;
        }
    }

    class ScheduleTask implements Runnable {

        private boolean mStop;

        @Override
        public void run() {
            // Takes the same monitor as the public methods and the callbacks, so the state check,
            // execute and removal cannot interleave with a state change.
            synchronized (StateCamera.this) {
                CameraAction cameraAction = mCameraActions.peek();
                if (cameraAction != null) {
                    if (cameraAction.isEnabled()) {
                        Logger.d(TAG, "Schedule camera action: " + cameraAction);
                        cameraAction.execute();
                        // The action is removed only after execute returns, so the next action is
                        // not looked at until the next poll.
                        mCameraActions.removeFirst();
                    } else if (cameraAction.isTimeout()) {
                        Logger.d(TAG, "Camera action timeout: " + cameraAction);
                        mCameraActions.removeFirst();
                    }
                }

                // Polling goes on unless stop is set and the queue is empty. Example: with two
                // actions ahead of a release, polling continues until all three are gone, even
                // though stop was set immediately.
                if (!isStop() || !mCameraActions.isEmpty()) {
                    Handler handler = getCameraHandler();
                    // If the wrapped camera reports no handler, polling ends silently and any
                    // queued actions are left in place.
                    if (handler != null) {
                        handler.post(this);
                    }
                } else {
                    Logger.d(TAG, "Stop schedule camera action.");
                }
            }
        }

        public boolean isStop() {
            return mStop;
        }

        public void setStop(boolean stop) {
            mStop = stop;
        }
    }

    /**
     * toString returns the STATE_-prefixed label rather than the constant name.
     */
    enum State {

        IDLE("STATE_IDLE"),
        OPENING("STATE_OPENING"),
        OPENED("STATE_OPENED"),
        PREPARED("STATE_PREPARED"),
        STARTING_PREVIEW("STATE_STARTING_PREVIEW"),
        PREVIEWING("STATE_PREVIEWING"),
        STOPPING_PREVIEW("STATE_STOPPING_PREVIEW"),
        CAPTURING("STATE_CAPTURING"),
        FOCUSING("STATE_FOCUSING"),
        CLOSING("STATE_CLOSING");

        private String mValue;

        State(String value) {
            mValue = value;
        }

        @Override
        public String toString() {
            return mValue;
        }
    }
}
