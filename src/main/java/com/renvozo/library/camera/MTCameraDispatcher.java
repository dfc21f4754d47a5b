/*
 * Relays camera events to pluggable components and registered listeners on top of the base camera
 * behaviour inherited from MTCameraImpl. Each override first calls the super implementation, then
 * walks mCameraComponents in list order, and then, where a matching listener list exists, notifies
 * those listeners in the order they were added. Components get a wider set of events than
 * listeners: lifecycle, layout rectangles, preview and picture sizes and pinch steps go only to
 * components. Callbacks that return a boolean combine all answers with a non-short-circuit OR, so
 * every receiver runs. Pinch handling keeps per-component state: onPinchBegin records whether each
 * component wants the gesture, and onPinch and onPinchEnd reach only those components.
 */
package com.renvozo.library.camera;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;

import com.renvozo.library.camera.basecamera.AbsCameraInfo;
import com.renvozo.library.camera.basecamera.BaseCamera;
import com.renvozo.library.camera.basecamera.StateCamera;
import com.renvozo.library.camera.util.GestureDetectorPro;

import java.util.ArrayList;
import java.util.List;

/**
 * Every override below iterates mCameraComponents without a null check, so addCameraComponents has
 * to run before the first lifecycle or camera callback arrives.
 */
class MTCameraDispatcher extends MTCameraImpl {

    /**
     * Null until addCameraComponents stores a list; the caller's list object is kept as given, so
     * later changes to it change who receives events.
     */
    private List<MTCameraComponent> mCameraComponents;

    /**
     * Listener lists hold duplicates and keep insertion order; a listener added twice is called
     * twice per event. Adding or removing a listener of the same kind from inside its own callback
     * changes the list during the for-each loop, and ArrayList's iterator can then throw
     * ConcurrentModificationException.
     */
    private List<OnCameraStateChangedListener> mOnCameraStateChangedListeners = new ArrayList<>();
    private List<OnCameraErrorListener> mOnCameraErrorListeners = new ArrayList<>();
    private List<OnTakeJpegPictureListener> mOnTakeJpegPictureListeners = new ArrayList<>();
    private List<OnPreviewFrameListener> mOnPreviewFrameListeners = new ArrayList<>();
    private List<OnAutoFocusListener> mOnAutoFocusListeners = new ArrayList<>();
    private List<OnRequestCameraPermissionListener> mOnRequestCameraPermissionListeners = new ArrayList<>();
    private List<OnGestureDetectedListener> mOnGestureDetectedListeners = new ArrayList<>();

    private float mLastScaleFactor;

    /**
     * The component list is not set here; it stays null until addCameraComponents is called.
     */
    public MTCameraDispatcher(StateCamera stateCamera, MTCameraContainer cameraContainer,
            CameraConfig cameraConfig, int index) {
        super(stateCamera, cameraContainer, cameraConfig, index);
    }

    /**
     * Replaces any earlier list rather than appending to it, so calling this twice leaves only the
     * second list's components receiving events.
     */
    public void addCameraComponents(List<MTCameraComponent> cameraComponents) {
        mCameraComponents = cameraComponents;
    }

    /**
     * Super runs first so that base camera state exists before components see onCreate; components
     * get the container from getContainer() together with the same saved state bundle.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onCreate(getContainer(), savedInstanceState);
        }
    }

    /**
     * Components receive getContainer() rather than the cameraLayout argument.
     */
    @Override
    protected void onViewCrated(@NonNull MTCameraContainer cameraLayout, Bundle savedInstanceState) {
        super.onViewCrated(cameraLayout, savedInstanceState);

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onViewCreated(getContainer(), savedInstanceState);
        }
    }

    /**
     * Lifecycle callbacks from here to onDestroy only reach components; none of the listener lists
     * is notified.
     */
    @Override
    public void onStart() {
        super.onStart();

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onStart(getContainer());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onResume(getContainer());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onPause(getContainer());
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onStop(getContainer());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onDestroy(getContainer());
        }
    }

    /**
     * Components write into the same outState after super has written to it, so a component that
     * puts a value under a key super already used overwrites super's value.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onSaveInstanceState(getContainer(), outState);
        }
    }

    /**
     * A null listener is silently ignored; no check is made for a listener that is already
     * present.
     */
    public void addOnGestureDetectedListener(OnGestureDetectedListener listener) {
        if (listener != null) {
            mOnGestureDetectedListeners.add(listener);
        }
    }

    /**
     * List.remove drops only the first equal entry, so a listener added twice needs two removals
     * before it stops being called.
     */
    public void removeOnGestureDetectedListener(OnGestureDetectedListener listener) {
        if (listener != null) {
            mOnGestureDetectedListeners.remove(listener);
        }
    }

    public void addOnCameraErrorListener(OnCameraErrorListener listener) {
        if (listener != null) {
            mOnCameraErrorListeners.add(listener);
        }
    }

    public void removeOnCameraErrorListener(OnCameraErrorListener listener) {
        if (listener != null) {
            mOnCameraErrorListeners.remove(listener);
        }
    }

    public void addOnCameraStateChangedListener(OnCameraStateChangedListener listener) {
        if (listener != null) {
            mOnCameraStateChangedListeners.add(listener);
        }
    }

    public void removeOnCameraStateChangedListener(OnCameraStateChangedListener listener) {
        if (listener != null) {
            mOnCameraStateChangedListeners.remove(listener);
        }
    }

    public void addOnTakeJpegPictureListener(OnTakeJpegPictureListener listener) {
        if (listener != null) {
            mOnTakeJpegPictureListeners.add(listener);
        }
    }

    public void removeOnTakeJpegPictureListener(OnTakeJpegPictureListener listener) {
        if (listener != null) {
            mOnTakeJpegPictureListeners.remove(listener);
        }
    }

    public void addOnPreviewFrameListener(OnPreviewFrameListener listener) {
        if (listener != null) {
            mOnPreviewFrameListeners.add(listener);
        }
    }

    public void removeOnPreviewFrameListener(OnPreviewFrameListener listener) {
        if (listener != null) {
            mOnPreviewFrameListeners.remove(listener);
        }
    }

    public void addOnAutoFocusListener(OnAutoFocusListener listener) {
        if (listener != null) {
            mOnAutoFocusListeners.add(listener);
        }
    }

    public void removeOnAutoFocusListener(OnAutoFocusListener listener) {
        if (listener != null) {
            mOnAutoFocusListeners.remove(listener);
        }
    }

    public void addOnRequestCameraPermissionListener(OnRequestCameraPermissionListener listener) {
        if (listener != null) {
            mOnRequestCameraPermissionListeners.add(listener);
        }
    }

    public void removeOnRequestCameraPermissionListener(OnRequestCameraPermissionListener listener) {
        if (listener != null) {
            mOnRequestCameraPermissionListeners.remove(listener);
        }
    }

    /**
     * Components are told before listeners, so a component can react to the error (for example by
     * updating UI) before outside code sees it.
     */
    @Override
    public void onCameraError(CameraError cameraError) {
        super.onCameraError(cameraError);

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onCameraError(this, cameraError);
        }

        for (OnCameraErrorListener listener : mOnCameraErrorListeners) {
            listener.onCameraError(this, cameraError);
        }
    }

    /**
     * The BaseCamera argument is not forwarded; components receive this dispatcher, and listeners
     * additionally get getOpenedCameraInfo(), which is read again for each listener.
     */
    @Override
    public void beforeCameraStartPreview(BaseCamera camera) {
        super.beforeCameraStartPreview(camera);

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.beforeCameraStartPreview(this);
        }

        for (OnCameraStateChangedListener listener : mOnCameraStateChangedListeners) {
            listener.beforeCameraStartPreview(this, getOpenedCameraInfo());
        }
    }

    /**
     * Follows the same order as beforeCameraStartPreview: super, then components, then state
     * listeners.
     */
    @Override
    public void afterCameraStartPreview(BaseCamera camera) {
        super.afterCameraStartPreview(camera);

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.afterCameraStartPreview(this);
        }

        for (OnCameraStateChangedListener listener : mOnCameraStateChangedListeners) {
            listener.afterCameraStartPreview(this, getOpenedCameraInfo());
        }
    }

    /**
     * Components get the chance to act while preview is still running, before super's stop
     * completes downstream work.
     */
    @Override
    public void beforeCameraStopPreview(BaseCamera camera) {
        super.beforeCameraStopPreview(camera);

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.beforeCameraStopPreview(this);
        }

        for (OnCameraStateChangedListener listener : mOnCameraStateChangedListeners) {
            listener.beforeCameraStopPreview(this, getOpenedCameraInfo());
        }
    }

    @Override
    public void afterCameraStopPreview(BaseCamera camera) {
        super.afterCameraStopPreview(camera);

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.afterCameraStopPreview(this);
        }

        for (OnCameraStateChangedListener listener : mOnCameraStateChangedListeners) {
            listener.afterCameraStopPreview(this, getOpenedCameraInfo());
        }
    }

    /**
     * Protected, so it is driven from MTCameraImpl's switching logic rather than by outside
     * callers; components then state listeners are told before the switch.
     */
    @Override
    protected void beforeSwitchCamera() {
        super.beforeSwitchCamera();

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.beforeSwitchCamera(this);
        }

        for (OnCameraStateChangedListener listener : mOnCameraStateChangedListeners) {
            listener.beforeSwitchCamera(this, getOpenedCameraInfo());
        }
    }

    /**
     * getOpenedCameraInfo() here is read after super.afterSwitchCamera(), so listeners see
     * whatever info is current once the switch has been handled.
     */
    @Override
    protected void afterSwitchCamera() {
        super.afterSwitchCamera();

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.afterSwitchCamera(this);
        }

        for (OnCameraStateChangedListener listener : mOnCameraStateChangedListeners) {
            listener.afterSwitchCamera(this, getOpenedCameraInfo());
        }
    }

    /**
     * Capture events go to components first and then to the listeners registered through
     * addOnTakeJpegPictureListener.
     */
    @Override
    public void beforeTakePicture() {
        super.beforeTakePicture();

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.beforeTakePicture(this);
        }

        for (OnTakeJpegPictureListener listener : mOnTakeJpegPictureListeners) {
            listener.beforeTakePicture(this, getOpenedCameraInfo());
        }
    }

    /**
     * The assertions are checked after super has already handled pictureInfo, and they only have
     * an effect when the runtime enables Java assertions. The same PictureInfo object is passed to
     * each component and listener, so a change made by one receiver is seen by all later ones.
     */
    @Override
    public void onJpegPictureToken(PictureInfo pictureInfo) {
        super.onJpegPictureToken(pictureInfo);

        assert pictureInfo.data != null : "Jpeg picture data must not be null on jpeg picture token.";
        assert pictureInfo.aspectRatio != null : "Jpeg picture ratio must not be null on jpeg picture token.";
        assert pictureInfo.cropRect != null : "Jpeg picture crop rect must not be null on jpeg picture token.";

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onJpegPictureToken(this, pictureInfo);
        }

        for (OnTakeJpegPictureListener listener : mOnTakeJpegPictureListeners) {
            listener.onJpegPictureToken(this, getOpenedCameraInfo(), pictureInfo);
        }
    }

    /**
     * Failure is reported to components and capture listeners in the same order as success;
     * afterTakePicture is a separate callback.
     */
    @Override
    public void onTakePictureFailed() {
        super.onTakePictureFailed();

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onTakePictureFailed(this);
        }

        for (OnTakeJpegPictureListener listener : mOnTakeJpegPictureListeners) {
            listener.onTakePictureFailed(this, getOpenedCameraInfo());
        }
    }

    @Override
    public void afterTakePicture() {
        super.afterTakePicture();

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.afterTakePicture(this);
        }

        for (OnTakeJpegPictureListener listener : mOnTakeJpegPictureListeners) {
            listener.afterTakePicture(this, getOpenedCameraInfo());
        }
    }

    /**
     * The same byte array reference goes to each receiver in turn, so a component that modifies
     * the bytes changes what later components and listeners get. Components receive only the data;
     * listeners also get this dispatcher and the opened camera info.
     */
    @Override
    public void onPreviewFrame(byte[] data) {
        super.onPreviewFrame(data);

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onPreviewFrame(data);
        }

        for (OnPreviewFrameListener listener : mOnPreviewFrameListeners) {
            listener.onPreviewFrame(this, getOpenedCameraInfo(), data);
        }
    }

    /**
     * Unlike most state callbacks, listeners here receive the cameraInfo argument directly instead
     * of getOpenedCameraInfo(). The assertions require flash mode, focus mode, aspect ratio and
     * preview size to be set once the camera is open.
     */
    @Override
    public void onCameraOpenSuccess(BaseCamera camera, @NonNull AbsCameraInfo cameraInfo) {
        super.onCameraOpenSuccess(camera, cameraInfo);

        assert cameraInfo.getCurrentFlashMode() != null : "Current flash mode must not be null on camera opened.";
        assert cameraInfo.getCurrentFocusMode() != null : "Current focus mode must not be null on camera opened.";
        assert cameraInfo.getCurrentAspectRatio() != null : "Current preview ratio must not be null on camera opened.";
        assert cameraInfo.getCurrentPreviewSize() != null : "Current preview size must not be null on camera opened.";

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onCameraOpenSuccess(this, cameraInfo);
        }

        for (OnCameraStateChangedListener listener : mOnCameraStateChangedListeners) {
            listener.onCameraOpenSuccess(this, cameraInfo);
        }
    }

    /**
     * Listeners get only the error and no camera info; components receive this dispatcher and the
     * same error.
     */
    @Override
    public void onCameraOpenFailed(BaseCamera camera, @NonNull CameraError cameraError) {
        super.onCameraOpenFailed(camera, cameraError);

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onCameraOpenFailed(this, cameraError);
        }

        for (OnCameraStateChangedListener listener : mOnCameraStateChangedListeners) {
            listener.onCameraOpenFailed(this, cameraError);
        }
    }

    /**
     * The BaseCamera argument is not passed on; listeners get getOpenedCameraInfo() as returned
     * after super.onCameraClosed().
     */
    @Override
    public void onCameraClosed(BaseCamera camera) {
        super.onCameraClosed(camera);

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onCameraClosed(this);
        }

        for (OnCameraStateChangedListener listener : mOnCameraStateChangedListeners) {
            listener.onCameraClosed(this, getOpenedCameraInfo());
        }
    }

    /**
     * Tap events have no return value, so every component and gesture listener sees each tap
     * regardless of what the others do.
     */
    @Override
    public void onSingleTap(MotionEvent e, MotionEvent confirmUp) {
        super.onSingleTap(e, confirmUp);

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onSingleTap(e, confirmUp);
        }

        for (OnGestureDetectedListener listener : mOnGestureDetectedListeners) {
            listener.onSingleTap(e, confirmUp);
        }
    }

    /**
     * consume starts with super's answer and |= does not short-circuit, so every component and
     * listener is still called after one has returned true. Example: super false, one component
     * true, one listener false gives true, and the listener still runs.
     */
    @Override
    public boolean onFlingFromLeftToRight(MotionEvent firstEvent, MotionEvent lastEvent, float speedX, float speedY) {
        boolean consume = super.onFlingFromLeftToRight(firstEvent, lastEvent, speedX, speedY);

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            consume |= cameraComponent.onFlingFromLeftToRight(firstEvent, lastEvent, speedX, speedY);
        }

        for (OnGestureDetectedListener listener : mOnGestureDetectedListeners) {
            consume |= listener.onFlingFromLeftToRight(firstEvent, lastEvent, speedX, speedY);
        }

        return consume;
    }

    /**
     * Same combining rule as the left-to-right fling: the result is true if super or any component
     * or listener returned true.
     */
    @Override
    public boolean onFlingFromRightToLeft(MotionEvent firstEvent, MotionEvent lastEvent, float speedX, float speedY) {
        boolean consume = super.onFlingFromRightToLeft(firstEvent, lastEvent, speedX, speedY);

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            consume |= cameraComponent.onFlingFromRightToLeft(firstEvent, lastEvent, speedX, speedY);
        }

        for (OnGestureDetectedListener listener : mOnGestureDetectedListeners) {
            consume |= listener.onFlingFromRightToLeft(firstEvent, lastEvent, speedX, speedY);
        }

        return consume;
    }

    /**
     * Each component's answer is stored on it through setConsumePinch, and that flag decides
     * whether it receives the later onPinch and onPinchEnd calls of this gesture. Gesture
     * listeners are not asked. Example: components A returning true and B returning false make
     * this return true, and only A gets pinch updates.
     */
    @Override
    public boolean onPinchBegin(final GestureDetectorPro detector) {
        boolean consume = super.onPinchBegin(detector);

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            boolean consumePinch = cameraComponent.onPinchBegin();
            cameraComponent.setConsumePinch(consumePinch);
            consume |= consumePinch;
        }

        return consume;
    }

    /**
     * The scale factor is read once from the detector and the same value is given to every
     * component flagged in onPinchBegin. The method returns true whatever super or the components
     * do.
     */
    @Override
    public boolean onPinch(GestureDetectorPro detector) {
        super.onPinch(detector);

        float scaleFactor = detector.getScaleFactor();

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            if (cameraComponent.isConsumePinch()) {
                cameraComponent.onPinch(scaleFactor);
            }
        }

        return true;
    }

    /**
     * Only components flagged in onPinchBegin are told the gesture ended; the flags are not reset
     * here, so they keep their values until the next onPinchBegin sets them again.
     */
    @Override
    public void onPinchEnd(GestureDetectorPro detector) {
        super.onPinchEnd(detector);

        detector.getScaleFactor();

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            if (cameraComponent.isConsumePinch()) {
                cameraComponent.onPinchEnd();
            }
        }
    }

    /**
     * Rectangle changes go only to components and drop the cameraLayout argument; each component
     * gets both the old and the new rectangle.
     */
    @Override
    public void onSurfaceViewRectChanged(MTCameraLayout cameraLayout, Rect oldRect, Rect rect) {
        super.onSurfaceViewRectChanged(cameraLayout, oldRect, rect);

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onSurfaceViewRectChanged(oldRect, rect);
        }
    }

    /**
     * Same pattern as onSurfaceViewRectChanged, for the display rectangle.
     */
    @Override
    public void onDisplayRectChanged(MTCameraLayout cameraLayout, Rect oldRect, Rect rect) {
        super.onDisplayRectChanged(cameraLayout, oldRect, rect);

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onDisplayRectChanged(oldRect, rect);
        }
    }

    /**
     * Same pattern again, for the rectangle of the camera layout itself.
     */
    @Override
    public void onCameraLayoutRectChanged(MTCameraLayout cameraLayout, Rect oldRect, Rect rect) {
        super.onCameraLayoutRectChanged(cameraLayout, oldRect, rect);

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onCameraLayoutRectChanged(oldRect, rect);
        }
    }

    /**
     * Focus events go to components and then to the listeners added through
     * addOnAutoFocusListener, each listener also getting the opened camera info.
     */
    @Override
    public void onAutoFocusStart() {
        super.onAutoFocusStart();

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onAutoFocusStart(this);
        }

        for (OnAutoFocusListener listener : mOnAutoFocusListeners) {
            listener.onAutoFocusStart(this, getOpenedCameraInfo());
        }
    }

    /**
     * Success, failure and cancel each arrive as separate calls with the same order: super,
     * components, focus listeners.
     */
    @Override
    public void onAutoFocusSuccess() {
        super.onAutoFocusSuccess();

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onAutoFocusSuccess(this);
        }

        for (OnAutoFocusListener listener : mOnAutoFocusListeners) {
            listener.onAutoFocusSuccess(this, getOpenedCameraInfo());
        }
    }

    @Override
    public void onAutoFocusFailed() {
        super.onAutoFocusFailed();

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onAutoFocusFailed(this);
        }

        for (OnAutoFocusListener listener : mOnAutoFocusListeners) {
            listener.onAutoFocusFailed(this, getOpenedCameraInfo());
        }
    }

    @Override
    public void onAutoFocusCanceled() {
        super.onAutoFocusCanceled();

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onAutoFocusCanceled(this);
        }

        for (OnAutoFocusListener listener : mOnAutoFocusListeners) {
            listener.onAutoFocusCanceled(this, getOpenedCameraInfo());
        }
    }

    /**
     * Size changes are handled only by super and components; no listener list is notified.
     */
    @Override
    protected void onPreviewSizeChanged(Size previewSize) {
        super.onPreviewSizeChanged(previewSize);

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onPreviewSizeChanged(previewSize);
        }
    }

    @Override
    protected void onPictureSizeChanged(Size pictureSize) {
        super.onPictureSizeChanged(pictureSize);

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onPictureSizeChanged(pictureSize);
        }
    }

    /**
     * Permission outcomes go to components and then to the listeners added through
     * addOnRequestCameraPermissionListener.
     */
    @Override
    protected void onCameraPermissionDeniedForeverAtRuntime() {
        super.onCameraPermissionDeniedForeverAtRuntime();

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onCameraPermissionDeniedForeverAtRuntime();
        }

        for (OnRequestCameraPermissionListener listener : mOnRequestCameraPermissionListeners) {
            listener.onCameraPermissionDeniedForeverAtRuntime();
        }
    }

    @Override
    protected void onCameraPermissionDeniedAtRuntime() {
        super.onCameraPermissionDeniedAtRuntime();

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onCameraPermissionDeniedAtRuntime();
        }

        for (OnRequestCameraPermissionListener listener : mOnRequestCameraPermissionListeners) {
            listener.onCameraPermissionDeniedAtRuntime();
        }
    }

    /**
     * consume starts at false and super's return value is not combined into it, so the answer
     * comes only from components and listeners; with an empty component list and no listeners this
     * returns false. Because |= does not short-circuit, every component and listener is asked even
     * after one returns true.
     */
    @Override
    protected boolean onShowRequestPermissionRationaleAtRuntime() {
        super.onShowRequestPermissionRationaleAtRuntime();

        boolean consume = false;

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            consume |= cameraComponent.onShowRequestPermissionRationaleAtRuntime();
        }

        for (OnRequestCameraPermissionListener listener : mOnRequestCameraPermissionListeners) {
            consume |= listener.onShowRequestPermissionRationaleAtRuntime();
        }

        return consume;
    }

    /**
     * The same securityGuards list object is handed to each component and listener.
     */
    @Override
    protected void onCameraPermissionDeniedByGuards(@NonNull List<SecurityGuard> securityGuards) {
        super.onCameraPermissionDeniedByGuards(securityGuards);

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onCameraPermissionDeniedByGuards(securityGuards);
        }

        for (OnRequestCameraPermissionListener listener : mOnRequestCameraPermissionListeners) {
            listener.onCameraPermissionDeniedByGuards(securityGuards);
        }
    }

    /**
     * Used when permission is denied without a known guard list; components and permission
     * listeners are told in that order.
     */
    @Override
    protected void onCameraPermissionDeniedByUnknownGuards() {
        super.onCameraPermissionDeniedByUnknownGuards();

        for (MTCameraComponent cameraComponent : mCameraComponents) {
            cameraComponent.onCameraPermissionDeniedByUnknownGuards();
        }

        for (OnRequestCameraPermissionListener listener : mOnRequestCameraPermissionListeners) {
            listener.onCameraPermissionDeniedByUnknownGuards();
        }
    }
}
