/*
 * Shared base for camera implementations. It keeps the list of discovered camera infos and records
 * which of them is the back, front and currently opened camera. It also owns a background
 * HandlerThread for camera work and fans events out to five listener lists. Subclasses fill in the
 * infos through addCameraInfo and the two setters, post camera work through runOnCameraThread, and
 * report progress through the callback methods. Each callback posts to the main looper, so
 * listeners always run on the main thread. The constructor starts the camera thread; release posts
 * a task that stops it, and after that runOnCameraThread silently drops work because the handler
 * is null.
 */
package com.renvozo.library.camera.basecamera;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.MTCameraAccessException;
import com.renvozo.library.camera.util.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsBaseCamera<CameraInfoImpl extends AbsCameraInfo> implements BaseCamera {
    private static final String TAG = AbsBaseCamera.class.getSimpleName();
    private static final String BG_THREAD_NAME = "CameraBackgroundThread";

    /**
     * Every camera info the subclass registers, searched by getCameraInfo; it starts empty.
     */
    protected List<CameraInfoImpl> mAllCameraInfo;
    /**
     * Null until setBackFacingCameraInfo is called; hasBackFacingCamera reports exactly that.
     */
    @Nullable
    protected CameraInfoImpl mBackFacingCameraInfo;
    @Nullable
    protected CameraInfoImpl mFrontFacingCameraInfo;
    /**
     * Non-null while a camera is open; isOpened and the two facing-opened checks compare against
     * it by reference.
     */
    @Nullable
    protected CameraInfoImpl mOpenedCameraInfo;

    /**
     * Each list is a plain ArrayList walked by a for-each loop on the main thread. A listener must
     * not add or remove listeners of the same kind from inside its callback, because the loop
     * would then throw ConcurrentModificationException.
     */
    private List<OnCameraErrorListener> mOnCameraErrorListeners = new ArrayList<>();
    private List<OnCameraStateChangedListener> mOnCameraStateChangedListeners = new ArrayList<>();
    private List<OnTakeJpegPictureListener> mOnTakeJpegPictureListeners = new ArrayList<>();
    private List<OnPreviewFrameListener> mOnPreviewFrameListeners = new ArrayList<>();
    private List<OnAutoFocusListener> mOnAutoFocusListeners = new ArrayList<>();

    /**
     * Handler on the main looper; every listener callback goes through it.
     */
    private Handler mMainHandler;
    /**
     * Background thread for camera work. It is null after stopCameraThread, and so is
     * mCameraHandler.
     */
    private HandlerThread mCameraThread;
    private Handler mCameraHandler;

    public AbsBaseCamera() {
        // Bound to the main looper explicitly, so callbacks reach the main thread even if the
        // object is built on another thread.
        mMainHandler = new Handler(Looper.getMainLooper());
        mAllCameraInfo = new ArrayList<>();

        startCameraThread();
    }

    @MainThread
    @Override
    public void release() throws MTCameraAccessException {
        // The stop is posted to the camera thread, so tasks queued before release run first; with
        // quitSafely, messages already due are still handled.
        runOnCameraThread(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "Release camera.");
                stopCameraThread();
            }
        });
    }

    /**
     * Always posts rather than running inline, so a callback fires after the current main-thread
     * work even when called from the main thread.
     */
    protected void runOnMainThread(Runnable r) {
        mMainHandler.post(r);
    }

    /**
     * Drops the task without notice once stopCameraThread has cleared the handler.
     */
    protected void runOnCameraThread(Runnable r) {
        if (mCameraHandler != null)
            mCameraHandler.post(r);
    }

    /**
     * d is a delay in milliseconds, as Handler.postDelayed takes it; a null handler is handled the
     * same way as above.
     */
    protected void runOnCameraThread(Runnable r, long d) {
        if (mCameraHandler != null)
            mCameraHandler.postDelayed(r, d);
    }

    /**
     * The info is captured as a final parameter, so listeners receive the camera that was opened
     * even if fields change before the runnable runs.
     */
    protected void callbackOnCameraOpenSuccess(@NonNull final CameraInfoImpl cameraInfo) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnCameraStateChangedListener listener : mOnCameraStateChangedListeners) {
                    listener.onCameraOpenSuccess(AbsBaseCamera.this, cameraInfo);
                }
            }
        });
    }

    protected void callbackOnCameraOpenFailed(@NonNull final MTCamera.CameraError openError) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnCameraStateChangedListener listener : mOnCameraStateChangedListeners) {
                    listener.onCameraOpenFailed(AbsBaseCamera.this, openError);
                }
            }
        });
    }

    protected void callbackOnCameraClosed() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnCameraStateChangedListener listener : mOnCameraStateChangedListeners) {
                    listener.onCameraClosed(AbsBaseCamera.this);
                }
            }
        });
    }

    protected void callbackBeforeCameraStartPreview() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnCameraStateChangedListener listener : mOnCameraStateChangedListeners) {
                    listener.beforeCameraStartPreview(AbsBaseCamera.this);
                }
            }
        });
    }

    protected void callbackAfterCameraStartPreview() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnCameraStateChangedListener listener : mOnCameraStateChangedListeners) {
                    listener.afterCameraStartPreview(AbsBaseCamera.this);
                }
            }
        });
    }

    protected void callbackBeforeTakePicture() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnTakeJpegPictureListener listener : mOnTakeJpegPictureListeners) {
                    listener.beforeTakePicture();
                }
            }
        });

    }

    protected void callbackOnJpegPictureToken(final MTCamera.PictureInfo info) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnTakeJpegPictureListener listener : mOnTakeJpegPictureListeners) {
                    listener.onJpegPictureToken(info);
                }
            }
        });
    }

    protected void callbackTakePictureFailed() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnTakeJpegPictureListener listener : mOnTakeJpegPictureListeners) {
                    listener.onTakePictureFailed();
                }
            }
        });
    }

    protected void callbackAfterTakePicture() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnTakeJpegPictureListener listener : mOnTakeJpegPictureListeners) {
                    listener.afterTakePicture();
                }
            }
        });
    }

    protected void callbackBeforeCameraStopPreview() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnCameraStateChangedListener listener : mOnCameraStateChangedListeners) {
                    listener.beforeCameraStopPreview(AbsBaseCamera.this);
                }
            }
        });
    }

    protected void callbackAfterCameraStopPreview() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnCameraStateChangedListener listener : mOnCameraStateChangedListeners) {
                    listener.afterCameraStopPreview(AbsBaseCamera.this);
                }
            }
        });
    }

    protected void callbackOnCameraPrepared() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnCameraStateChangedListener listener : mOnCameraStateChangedListeners) {
                    listener.onCameraPrepared(AbsBaseCamera.this);
                }
            }
        });
    }

    /**
     * Listeners see data later, on the main thread, so the caller must not refill this array until
     * they have used it.
     */
    protected void callbackOnPreviewFrame(final byte[] data) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnPreviewFrameListener listener : mOnPreviewFrameListeners) {
                    listener.onPreviewFrame(data);
                }
            }
        });
    }

    protected void callbackOnAutoFocusStart() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnAutoFocusListener listener : mOnAutoFocusListeners) {
                    listener.onAutoFocusStart();
                }
            }
        });
    }

    protected void callbackOnAutoFocusSuccess() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnAutoFocusListener listener : mOnAutoFocusListeners) {
                    listener.onAutoFocusSuccess();
                }
            }
        });
    }

    protected void callbackOnAutoFocusFailed() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnAutoFocusListener listener : mOnAutoFocusListeners) {
                    listener.onAutoFocusFailed();
                }
            }
        });
    }

    protected void callbackOnAutoFocusCanceled() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnAutoFocusListener listener : mOnAutoFocusListeners) {
                    listener.onAutoFocusCanceled();
                }
            }
        });
    }

    @Nullable
    @Override
    public String getBackFacingCameraId() {
        // Stays null when no back camera info has been set.
        String cameraId = null;
        if (mBackFacingCameraInfo != null) {
            cameraId = mBackFacingCameraInfo.getCameraId();
        }
        return cameraId;
    }

    @Nullable
    @Override
    public String getFrontFacingCameraId() {
        // Stays null when no front camera info has been set.
        String cameraId = null;
        if (mFrontFacingCameraInfo != null) {
            cameraId = mFrontFacingCameraInfo.getCameraId();
        }
        return cameraId;
    }

    @Override
    public boolean isOpened() {
        return mOpenedCameraInfo != null;
    }

    @Override
    public boolean hasFrontFacingCamera() {
        return mFrontFacingCameraInfo != null;
    }

    @Override
    public boolean hasBackFacingCamera() {
        return mBackFacingCameraInfo != null;
    }

    @Override
    public boolean isBackFacingCameraOpened() {
        // This is a reference comparison. With nothing opened this returns false.
        return mOpenedCameraInfo != null && mOpenedCameraInfo == mBackFacingCameraInfo;
    }

    @Override
    public boolean isFrontFacingCameraOpened() {
        // This is a reference comparison. With nothing opened this returns false.
        return mOpenedCameraInfo != null && mOpenedCameraInfo == mFrontFacingCameraInfo;
    }

    /**
     * Linear search by id that returns null when nothing matches. cameraId may be null, since
     * equals is called on each stored id, but the stored ids must be non-null.
     */
    protected CameraInfoImpl getCameraInfo(String cameraId) {
        CameraInfoImpl foundCameraInfo = null;
        for (CameraInfoImpl cameraInfo : mAllCameraInfo) {
            if (cameraInfo.getCameraId().equals(cameraId)) {
                foundCameraInfo = cameraInfo;
                break;
            }
        }
        return foundCameraInfo;
    }

    protected void setFrontFacingCameraInfo(CameraInfoImpl cameraInfo) {
        mFrontFacingCameraInfo = cameraInfo;
    }

    protected void setBackFacingCameraInfo(CameraInfoImpl cameraInfo) {
        mBackFacingCameraInfo = cameraInfo;
    }

    /**
     * No duplicate check: adding the same info twice leaves two entries, and getCameraInfo returns
     * the first match.
     */
    protected void addCameraInfo(CameraInfoImpl info) {
        mAllCameraInfo.add(info);
    }

    @Override
    public Handler getCameraHandler() {
        return mCameraHandler;
    }

    /**
     * Called from the constructor. getLooper blocks until the new thread has prepared its looper,
     * so mCameraHandler is usable when this returns.
     */
    @MainThread
    public void startCameraThread() {
        mCameraThread = new HandlerThread(BG_THREAD_NAME);
        mCameraThread.start();
        mCameraHandler = new Handler(mCameraThread.getLooper());
    }

    @MainThread
    public void stopCameraThread() {
        // A second call finds mCameraThread null and returns at once.
        if (mCameraThread == null) {
            return;
        }
        // quitSafely needs JELLY_BEAN_MR2; before that, quit discards every pending message,
        // including ones already due.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mCameraThread.quitSafely();
        } else {
            mCameraThread.quit();
        }
        // Clearing the handler turns later runOnCameraThread calls into no-ops instead of posts to
        // a quit looper.
        mCameraThread = null;
        mCameraHandler = null;
    }

    @Override
    public void addOnCameraErrorListener(OnCameraErrorListener listener) {
        // Null listeners are ignored but duplicates are not, so a listener added twice is called
        // twice per event.
        if (listener != null) {
            mOnCameraErrorListeners.add(listener);
        }
    }

    @MainThread
    @Override
    public void removeOnCameraErrorListener(OnCameraErrorListener listener) {
        // ArrayList.remove drops only the first matching entry, so a listener added twice must be
        // removed twice.
        if (listener != null) {
            mOnCameraErrorListeners.remove(listener);
        }
    }

    @MainThread
    @Override
    public void addOnCameraStateChangedListener(OnCameraStateChangedListener listener) {
        if (listener != null) {
            mOnCameraStateChangedListeners.add(listener);
        }
    }

    @MainThread
    @Override
    public void removeOnCameraStateChangedListener(OnCameraStateChangedListener listener) {
        if (listener != null) {
            mOnCameraStateChangedListeners.remove(listener);
        }
    }

    @MainThread
    @Override
    public void addOnTakeJpegPictureListener(OnTakeJpegPictureListener listener) {
        if (listener != null) {
            mOnTakeJpegPictureListeners.add(listener);
        }
    }

    @MainThread
    @Override
    public void removeOnTakeJpegPictureListener(OnTakeJpegPictureListener listener) {
        if (listener != null) {
            mOnTakeJpegPictureListeners.remove(listener);
        }
    }

    @Override
    public void addOnPreviewFrameListener(OnPreviewFrameListener listener) {
        if (listener != null) {
            mOnPreviewFrameListeners.add(listener);
        }
    }

    @Override
    public void removeOnPreviewFrameListener(OnPreviewFrameListener listener) {
        if (listener != null) {
            mOnPreviewFrameListeners.remove(listener);
        }
    }

    @Override
    public void addOnAutoFocusListener(OnAutoFocusListener listener) {
        if (listener != null) {
            mOnAutoFocusListeners.add(listener);
        }
    }

    @Override
    public void removeOnAutoFocusListener(OnAutoFocusListener listener) {
        if (listener != null) {
            mOnAutoFocusListeners.remove(listener);
        }
    }

    /**
     * Errors go only to the error listeners, on the main thread like every other callback.
     */
    protected void onCameraError(final MTCamera.CameraError cameraError) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (OnCameraErrorListener listener : mOnCameraErrorListeners) {
                    listener.onCameraError(cameraError);
                }
            }
        });
    }
}
