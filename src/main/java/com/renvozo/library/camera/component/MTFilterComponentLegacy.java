/*
 * Connects a GPU filter pipeline to the camera component lifecycle. Once the view is created, it
 * wraps the GLSurfaceView found by id in a GPUImage built from the last applied effect. It then
 * feeds that GPUImage the preview size and a normalized crop region, and rebuilds the filter on
 * resume. Filter settings travel from the Builder through FilterEditor.apply into mLastEffect, the
 * shared state that initGPUImage and onResume read back. Quick captures save the source frame, the
 * filtered frame or both, depending on which listeners are set, and the bitmaps are posted to the
 * main thread.
 */
package com.renvozo.library.camera.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.OrientationEventListener;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.MTCameraComponent;
import com.renvozo.library.camera.MTCameraContainer;
import com.renvozo.realtime.engine.GPUImage;
import com.renvozo.realtime.param.EffectParam;

import unnamed.EffectFilterFactory;
import unnamed.ExtendedFilterConfig;
import unnamed.FilterConfig;
import unnamed.PreviewTextureListener;

/**
 * 负责相机滤镜相关配置的Component。
 */
@Deprecated
public class MTFilterComponentLegacy extends MTCameraComponent implements GPUImage.SaveListener, PreviewTextureListener {

    /**
     * Bound to the main looper, so both picture listeners run on the main thread whatever thread
     * the save callbacks arrive on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private int mSurfaceViewId;

    private OnOriginalPictureTokenListener mOnOriginalPictureTokenListener;
    private OnEffectPictureTokenListener mOnEffectPictureTokenListener;
    private FilterEditor mFilterEditor;
    private MTCamera mCamera;

    /**
     * 最后一次设置的滤镜
     */
    private EffectParam mLastEffect;

    /**
     * Stays null until initGPUImage finds the GLSurfaceView; every method that touches it checks
     * for null first and does nothing while it is null.
     */
    private GPUImage mGPUImage;

    /**
     * Pixel rectangles kept from the two rect callbacks; updateDisplayRectF turns them into
     * mDisplayRectF, a crop region given as 0..1 fractions of the surface view.
     */
    private Rect mSurfaceViewRect = new Rect();
    private Rect mDisplayRect = new Rect();
    private RectF mDisplayRectF = new RectF();

    private PictureRotationUpdater mPictureRotationUpdater;
    /**
     * Written by PictureRotationUpdater and always one of 0, 90, 180 or 270; read only when a
     * capture is taken in landscape.
     */
    private int mPictureRotation;

    /**
     * Instances come from Builder.build. The rotation listener receives the passed context, while
     * the component keeps only its application context. A Builder whose Required.setContext was
     * never called fails here with IllegalArgumentException.
     */
    private MTFilterComponentLegacy(Context context, int surfaceViewId) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        mPictureRotationUpdater = new PictureRotationUpdater(context);

        mContext = context.getApplicationContext();
        mSurfaceViewId = surfaceViewId;
        mFilterEditor = new FilterEditor();
    }

    /**
     * Does nothing once a GPU image exists. If no view with mSurfaceViewId is found, mGPUImage
     * stays null and filtering, cropping and capture are all skipped. The first filter comes from
     * mLastEffect, which Builder.build sets unless its filter id is negative.
     */
    private void initGPUImage(MTCameraContainer container) {
        if (mGPUImage == null) {
            GLSurfaceView glSurfaceView = (GLSurfaceView) container.findViewById(mSurfaceViewId);
            if (glSurfaceView != null) {
                mGPUImage = new GPUImage(mContext, EffectFilterFactory.createFilter(mContext, mLastEffect));
                mGPUImage.setGLSurfaceView(glSurfaceView);
                mGPUImage.setRotationEnabled(false);
                mGPUImage.setFilterType(0);
                mGPUImage.setSaveListener(this);
            }
        }
    }

    /**
     * Both listeners set gives SAVE_ALL, only the effect listener gives SAVE_RESULT, and only the
     * original listener gives SAVE_SRC. With neither listener, or before the GPU image exists,
     * nothing is saved. mCamera is read unchecked, so a camera must have opened first.
     */
    public void takePictureQuickly(boolean useBackCamera, boolean isLandscape) {
        if ((mOnOriginalPictureTokenListener != null || mOnEffectPictureTokenListener != null) && mGPUImage != null) {
            GPUImage.SaveType saveType = GPUImage.SaveType.SAVE_ALL;
            if (mOnOriginalPictureTokenListener == null) {
                saveType = GPUImage.SaveType.SAVE_RESULT;
            } else if (mOnEffectPictureTokenListener == null) {
                saveType = GPUImage.SaveType.SAVE_SRC;
            }
            // The mirror flag is true when the front-camera state equals useBackCamera; for
            // example, front camera open with useBackCamera true gives true. The rotation is
            // mPictureRotation in landscape and 0 otherwise.
            boolean isFrontFacingCameraOpened = mCamera.isFrontFacingCameraOpened();
            //如果用前置需 考虑镜像翻转
            mGPUImage.save(saveType, isLandscape ? mPictureRotation : 0, (isFrontFacingCameraOpened == useBackCamera));
        }
    }

    public void takePictureQuickly(boolean useBackCamera) {
        takePictureQuickly(useBackCamera, true);
    }

    @NonNull
    public FilterEditor editFilter() {
        return mFilterEditor;
    }

    /**
     * Installs the config as GPUImage's output listener; it is ignored when null or before the
     * GLSurfaceView has been found.
     */
    public void switchFilterOperation(FilterConfig filterOperationSwitcher) {
        if (filterOperationSwitcher != null && mGPUImage != null) {
            mGPUImage.setOutputListener(filterOperationSwitcher);
        }
    }

    @Override
    public void onStartPreview() {
    }

    /**
     * Delivers the filtered capture to the effect listener on the main thread; with no such
     * listener the bitmap is dropped.
     */
    @Override
    public void onSaveResultPreviewEnd(long frameTime, final Bitmap saveBitmap) {
        //已经处理过滤镜的图片
        if (mOnEffectPictureTokenListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mOnEffectPictureTokenListener.onEffectPictureTokenQuickly(saveBitmap);
                }
            });
        }
    }

    /**
     * Delivers the unfiltered capture the same way, to the original-picture listener.
     */
    @Override
    public void onSaveSrcPreviewEnd(long frameTime, final Bitmap saveBitmap) {
        //未处理过滤镜的图片
        if (mOnOriginalPictureTokenListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mOnOriginalPictureTokenListener.onOriginalPictureTokenQuickly(saveBitmap);
                }
            });
        }
    }

    /**
     * Depends on onCameraOpenSuccess having stored mCamera before GPUImage reports a texture.
     */
    @Override
    public void onChangePreviewTexture(SurfaceTexture surfaceTexture, int width, int height) {
        mCamera.onSurfaceChanged(surfaceTexture);
    }

    @Override
    public void onCameraOpenSuccess(@NonNull MTCamera camera, @NonNull MTCamera.CameraInfo cameraInfo) {
        super.onCameraOpenSuccess(camera, cameraInfo);
        mCamera = camera;
    }

    @Override
    public void onCreate(@NonNull MTCameraContainer container, @Nullable Bundle savedInstanceState) {
        super.onCreate(container, savedInstanceState);
    }


    @Override
    public void onViewCreated(@NonNull MTCameraContainer container, Bundle savedInstanceState) {
        super.onViewCreated(container, savedInstanceState);
        initGPUImage(container);
    }

    @Override
    public void onResume(@NonNull MTCameraContainer container) {
        super.onResume(container);
        // Orientation is tracked only between resume and pause, so mPictureRotation keeps its last
        // value while paused.
        mPictureRotationUpdater.enable();
        // Rebuilds the filter from the last applied effect, restoring the one that was active
        // before pause.
        if (mLastEffect != null && mGPUImage != null) {
            mGPUImage.setFilter(EffectFilterFactory.createFilter(mContext, mLastEffect));
        }
    }


    @Override
    public void onPause(@NonNull MTCameraContainer container) {
        super.onPause(container);
        mPictureRotationUpdater.disable();
        // GPU resources are released only when the container is closing; an ordinary pause keeps
        // the GPU image for the next resume.
        if (container.isClosing() && mGPUImage != null) {
            mGPUImage.release();
            mGPUImage.stopPreview();
        }
    }

    @Override
    public void onDestroy(@NonNull MTCameraContainer container) {
        super.onDestroy(container);
    }

    @Override
    public void onDisplayRectChanged(@NonNull Rect surfaceViewRect, @NonNull Rect afterTransformRect) {
        super.onDisplayRectChanged(surfaceViewRect, afterTransformRect);
        // Both rect callbacks recompute the crop, so it stays correct whichever callback arrives
        // last.
        mDisplayRect.set(surfaceViewRect);
        updateDisplayRectF();
    }

    @Override
    public void onSurfaceViewRectChanged(@NonNull Rect beforeTransformRect, @NonNull Rect transformedRect) {
        super.onSurfaceViewRectChanged(beforeTransformRect, transformedRect);
        mSurfaceViewRect.set(beforeTransformRect);
        updateDisplayRectF();
    }

    /**
     * Example: for a 1080x1920 view and display rect (0, 240, 1080, 1680), the widths match,
     * giving left 0 and right 1; top becomes 240/1920 = 0.125 and bottom 1680/1920 = 0.875.
     * Matching sizes, including both being zero, use the full 0..1 range without dividing.
     */
    private void updateDisplayRectF() {
        if (mGPUImage == null) {
            return;
        }
        final int viewWidth = mSurfaceViewRect.width();
        final int viewHeight = mSurfaceViewRect.height();
        final int displayWidth = mDisplayRect.width();
        final int displayHeight = mDisplayRect.height();

        if (displayWidth == viewWidth) {
            mDisplayRectF.left = 0f;
            mDisplayRectF.right = 1f;
        } else {
            mDisplayRectF.left = (float) mDisplayRect.left / viewWidth;
            mDisplayRectF.right = (float) mDisplayRect.right / viewWidth;
        }

        if (displayHeight == viewHeight) {
            mDisplayRectF.top = 0f;
            mDisplayRectF.bottom = 1f;
        } else {
            mDisplayRectF.top = (float) mDisplayRect.top / viewHeight;
            mDisplayRectF.bottom = (float) mDisplayRect.bottom / viewHeight;
        }

        mGPUImage.setCropRegion(mDisplayRectF);
    }

    @Override
    public void onPreviewSizeChanged(@NonNull MTCamera.Size previewSize) {
        super.onPreviewSizeChanged(previewSize);
        // Passes this component as the texture listener, which lets GPUImage call
        // onChangePreviewTexture.
        if (mGPUImage != null) {
            mGPUImage.setUpCamera(previewSize.width, previewSize.height, this);
        }
    }

    /**
     * Required and Optional are inner classes that write straight into these fields. build then
     * creates the component and applies the filter.
     */
    public static class Builder {

        private Context mContext;
        private int mSurfaceViewId;

        private OnOriginalPictureTokenListener mOnOriginalPictureTokenListener;
        private OnEffectPictureTokenListener mOnEffectPictureTokenListener;

        /**
         * With these defaults (take-photo target, ids 0, alpha 1, all extras off), build still
         * applies a filter, because id 0 passes its non-negative check.
         */
        private EffectParam.RealFilterTargetType mFilterType = EffectParam.RealFilterTargetType.MT_TAKE_PHOTO;
        private int mFilterId = 0;
        private int mRandomId = 0;
        private float mFilterAlpha = 1.0F;
        private boolean mIsBeautyEnabled = false;
        private boolean mIsFocusBlurEnabled = false;
        private boolean mIsDarkCornerEnabled = false;

        private Optional mOptional = new Optional();
        private Required mRequired = new Required();

        public Optional optional() {
            return mOptional;
        }

        public Required required() {
            return mRequired;
        }

        /**
         * The new component has no GPU image yet, so apply only records the effect in mLastEffect
         * for initGPUImage to use later. A negative filter id skips the editor entirely and leaves
         * mLastEffect null.
         */
        public MTFilterComponentLegacy build() {
            MTFilterComponentLegacy component = new MTFilterComponentLegacy(mContext, mSurfaceViewId);
            component.mOnOriginalPictureTokenListener = mOnOriginalPictureTokenListener;
            component.mOnEffectPictureTokenListener = mOnEffectPictureTokenListener;
            if (mFilterId >= 0) {
                FilterEditor filterEditor = component.editFilter();
                filterEditor.setFilterId(mFilterId);
                filterEditor.setFilterType(mFilterType);
                filterEditor.setRandomId(mRandomId);
                filterEditor.setBeautyEnabled(mIsBeautyEnabled);
                filterEditor.setFocusBlurEnabled(mIsFocusBlurEnabled);
                filterEditor.setDarkCornerEnabled(mIsDarkCornerEnabled);
                filterEditor.setFilterAlpha(mFilterAlpha);
                filterEditor.apply();
            }

            return component;
        }

        public class Required {

            public Required setContext(Context context) {
                mContext = context;
                return this;
            }

            public Required setSurfaceView(int surfaceViewId) {
                mSurfaceViewId = surfaceViewId;
                return this;
            }

        }

        public class Optional {

            public Optional setFilterId(int filterId) {
                mFilterId = filterId;
                return this;
            }

            public Optional setRandomId(int randomId) {
                mRandomId = randomId;
                return this;
            }

            public Optional setFilterAlpha(float alpha) {
                mFilterAlpha = alpha;
                return this;
            }

            public Optional setFilterType(EffectParam.RealFilterTargetType filterType) {
                mFilterType = filterType;
                return this;
            }

            public Optional setFocusBlurEnabled(boolean enabled) {
                mIsFocusBlurEnabled = enabled;
                return this;
            }

            public Optional setBeautyEnabled(boolean enabled) {
                mIsBeautyEnabled = enabled;
                return this;
            }

            public Optional setDarkCornerEnabled(boolean enabled) {
                mIsDarkCornerEnabled = enabled;
                return this;
            }

            public Optional setOnOriginalPictureTokenListener(OnOriginalPictureTokenListener listener) {
                mOnOriginalPictureTokenListener = listener;
                return this;
            }

            public Optional setOnEffectPictureTokenListener(OnEffectPictureTokenListener listener) {
                mOnEffectPictureTokenListener = listener;
                return this;
            }

        }

    }

    class PictureRotationUpdater extends OrientationEventListener {

        public PictureRotationUpdater(Context context) {
            super(context);
        }

        /**
         * Rounds to the nearest quarter turn, then swaps 90 and 270. For example, 50 becomes
         * (95/90)*90 = 90 and then 270, while 350 becomes 360 % 360 = 0. An unknown orientation
         * gives 0.
         */
        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == ORIENTATION_UNKNOWN) {
                mPictureRotation = 0;
            } else {
                mPictureRotation = (((orientation + 45) / 90) * 90) % 360;
            }
            if (mPictureRotation == 90) {
                mPictureRotation = 270;
            } else if (mPictureRotation == 270) {
                mPictureRotation = 90;
            }
        }
    }

    public interface OnOriginalPictureTokenListener {
        void onOriginalPictureTokenQuickly(Bitmap bitmap);
    }

    public interface OnEffectPictureTokenListener {
        void onEffectPictureTokenQuickly(Bitmap bitmap);
    }

    /**
     * Holds one EffectParam for the component's lifetime. apply stores a reference to that same
     * object in mLastEffect, so EffectParam setters called after apply also change mLastEffect;
     * they reach the GPU on the next apply or on resume.
     */
    public class FilterEditor {

        private EffectParam mEffectParam;
        private ExtendedFilterConfig mFilterOperation;

        public FilterEditor() {
            mFilterOperation = new ExtendedFilterConfig(false, false, false);
            mEffectParam = new EffectParam(0, 0, mFilterOperation,
                    EffectParam.RealFilterTargetType.MT_TAKE_PHOTO, 1.0F);
        }

        /**
         * The filter id is stored as the param's level, the random id as its count, and the alpha
         * as its strength.
         */
        public FilterEditor setFilterId(int filterId) {
            mEffectParam.setLevel(filterId);
            return this;
        }

        public FilterEditor setRandomId(int randomId) {
            mEffectParam.setCount(randomId);
            return this;
        }

        public FilterEditor setFilterAlpha(float alpha) {
            mEffectParam.setStrength(alpha);
            return this;
        }

        public FilterEditor setFilterType(EffectParam.RealFilterTargetType filterType) {
            mEffectParam.setTargetType(filterType);
            return this;
        }

        public FilterEditor setFocusBlurEnabled(boolean enabled) {
            mFilterOperation.setFocusBlurEnabled(enabled);
            return this;
        }

        public FilterEditor setBeautyEnabled(boolean enabled) {
            mFilterOperation.setBeautyEnabled(enabled);
            return this;
        }

        public FilterEditor setDarkCornerEnabled(boolean enabled) {
            mFilterOperation.setDarkCornerEnabled(enabled);
            return this;
        }

        /**
         * Records the effect for initGPUImage and onResume, and swaps the live filter at once when
         * the GPU image exists.
         */
        public void apply() {
            mLastEffect = mEffectParam;
            if (mGPUImage != null) {
                mGPUImage.setFilter(EffectFilterFactory.createFilter(mContext, mEffectParam));
            }
        }

    }

}
