/*
 * Lays out a camera preview surface inside a view group and turns touches into camera callbacks.
 * The preview params' margins, aspect ratio, alignment and vertical offset produce a display rect,
 * which is the visible preview area. The camera's preview size is then scaled so the surface view
 * rect covers that display rect. The surface child is laid out there, while every other child,
 * including a mask drawn around the display rect, fills the whole layout. Size changes, new camera
 * info and new preview params can each lead into update(), which recomputes both rects and reports
 * changes through the layout callback, the same callback that receives forwarded gestures.
 */
package com.renvozo.library.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.library.camera.util.GestureDetectorPro;
import com.renvozo.library.camera.util.Logger;

public class MTCameraLayout extends ViewGroup implements GestureDetectorPro.OnGestureListener {

    private static final String TAG = MTCameraLayout.class.getSimpleName();

    /**
     * Keys 0, 1 and 2 map to full-screen, 4:3 and 1:1 ratios; filled once in the static block
     * below.
     */
    private static final SparseArray<MTCamera.AspectRatio> ASPECT_RATIO_ARRAY = new SparseArray<>();
    /**
     * The child that shows camera frames. It is set by setSurfaceView or by the last SurfaceView
     * or TextureView added, and it is laid out at mSurfaceViewRect rather than filling the layout.
     */
    private View mSurfaceView;
    private MTCamera.CameraInfo mCameraInfo;
    /**
     * Last preview size taken from camera info; setCameraInfo only recomputes the rects when this
     * changes.
     */
    private MTCamera.Size mPreviewSize;
    /**
     * Display rect as it was before its last change, passed as the old rect to
     * onDisplayRectChanged; onSizeChanged resets it to the full view bounds.
     */
    private final Rect mOldDisplayRect = new Rect();
    /**
     * Visible preview area in layout coordinates, inside the preview margins and shaped by the
     * aspect ratio; the mask is drawn around it.
     */
    private final Rect mDisplayRect = new Rect();
    /**
     * Where the surface child is laid out. It is sized to cover mDisplayRect, so it can extend
     * past the display rect and past this layout's own bounds.
     */
    private final Rect mSurfaceViewRect = new Rect();
    private final Rect mCameraLayoutRect = new Rect();
    private final Rect mOldCameraLayoutRect = new Rect();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Margins, ratio, alignment, offsets and mask color read by update(); replaced as a whole in
     * onPreviewParamsChanged.
     */
    private MTCamera.PreviewParams mPreviewParams = new MTCamera.PreviewParams();
    private CameraLayoutCallback mCameraLayoutCallback;
    private GestureDetectorPro mGestureDetector;
    private MaskView mMaskView;

    static {
        ASPECT_RATIO_ARRAY.put(0, MTCamera.AspectRatio.FULL_SCREEN);
        ASPECT_RATIO_ARRAY.put(1, MTCamera.AspectRatio.RATIO_4_3);
        ASPECT_RATIO_ARRAY.put(2, MTCamera.AspectRatio.RATIO_1_1);
    }

    public MTCameraLayout(Context context) {
        this(context, null);
    }

    public MTCameraLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MTCameraLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created before any touch can arrive, since onTouchEvent hands every event to it.
        mGestureDetector = new GestureDetectorPro(context, this);

        // View groups skip onDraw by default; enabling drawing in the layout editor lets onDraw
        // paint the display rect.
        if(isInEditMode()) {
            setWillNotDraw(false);
        }
    }

    /**
     * Stores the camera info, but recomputes both rects only when its current preview size is
     * non-null and differs from the one already held, so repeated calls with the same size do no
     * layout work.
     */
    void setCameraInfo(@NonNull MTCamera.CameraInfo cameraInfo) {
        assert cameraInfo != null;
        mCameraInfo = cameraInfo;
        MTCamera.Size previewSize = cameraInfo.getCurrentPreviewSize();
        if (previewSize != null && !previewSize.equals(mPreviewSize)) {
            mPreviewSize = previewSize;
            update();
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Whichever SurfaceView or TextureView is added last becomes the surface child; other view
        // types, such as the mask, leave it unchanged.
        if (child instanceof SurfaceView) {
            mSurfaceView = child;
        } else if (child instanceof TextureView) {
            mSurfaceView = child;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The mask is appended to the end of the child list, so it draws above children already
        // present; setSurfaceView inserts at index 0, so a surface added later still stays beneath
        // it.
        initMaskView();
    }

    void setCameraLayoutCallback(CameraLayoutCallback cameraLayoutCallback) {
        mCameraLayoutCallback = cameraLayoutCallback;
    }

    private void initMaskView() {
        mMaskView = new MaskView(getContext());
        LayoutParams params = generateDefaultLayoutParams();
        params.height = LayoutParams.MATCH_PARENT;
        params.width = LayoutParams.MATCH_PARENT;
        addView(mMaskView, params);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both the old display rect and the layout rect start as the full new bounds. The callback
        // learns the layout rect first and then the usable area inside the margins; the rects are
        // recomputed only once camera info exists.
        mOldDisplayRect.set(0, 0, w, h);
        mCameraLayoutRect.set(0, 0, w, h);
        onCameraLayoutRectChanged(w, h, oldw, oldh);
        onMaxDisplayAreaChanged(mPreviewParams);
        if (mCameraInfo != null) {
            update();
        }
    }

    private void onCameraLayoutRectChanged(int w, int h, int oldw, int oldh) {
        mOldCameraLayoutRect.set(0, 0, oldw, oldh);
        mCameraLayoutRect.set(0, 0, w, h);
        if (mCameraLayoutCallback != null) {
            mCameraLayoutCallback.onCameraLayoutRectChanged(this,
                    mCameraLayoutRect,
                    mOldCameraLayoutRect);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The surface child goes to the precomputed surface rect, which may lie partly outside
        // this layout; in the layout editor it is left unplaced.
        if (mSurfaceView != null && !isInEditMode()) {
            Logger.d(TAG, "Layout surface view: " + mSurfaceViewRect.width() + "x" + mSurfaceViewRect.height());
            mSurfaceView.layout(mSurfaceViewRect.left,
                    mSurfaceViewRect.top,
                    mSurfaceViewRect.right,
                    mSurfaceViewRect.bottom);
        }
        // Every child other than the surface, including the mask, fills the layout.
        int countChild = getChildCount();
        for (int i = 0; i < countChild; i++) {
            View child = getChildAt(i);
            if (child != mSurfaceView) {
                child.layout(0, 0, getWidth(), getHeight());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        assert mGestureDetector != null;
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onTap(MotionEvent ev0, MotionEvent ev1) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onMajorFingerDown(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onMajorFingerUp(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onMinorFingerDown(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onMinorFingerUp(MotionEvent ev) {
        return false;
    }

    @Override
    public void onSingleTap(MotionEvent down, MotionEvent up) {
        Logger.d(TAG, "On touch screen.");
        // Coordinates are truncated to whole pixels. A tap is forwarded only if its down point
        // falls within the surface view rect, which can be larger than the visible display rect.
        int x = (int) down.getX(), y = (int) down.getY();
        if (mSurfaceViewRect.contains(x, y)) {
            mCameraLayoutCallback.onSingleTap(down, up);
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent, MotionEvent motionEvent1, MotionEvent motionEvent2) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onLongPressUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float scrollByX, float scrollByY) {
        return false;
    }

    @Override
    public boolean onMajorScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public boolean onFlingFromLeftToRight(MotionEvent ev0, MotionEvent ev1, float velocityX, float velocityY) {
        // Horizontal flings go to the callback and report false when none is set; vertical flings
        // are not handled.
        return mCameraLayoutCallback != null && mCameraLayoutCallback
                .onFlingFromLeftToRight(ev0, ev1, velocityX, velocityY);
    }

    @Override
    public boolean onFlingFromRightToLeft(MotionEvent ev0, MotionEvent ev1, float velocityX, float velocityY) {
        return mCameraLayoutCallback != null && mCameraLayoutCallback
                .onFlingFromRightToLeft(ev0, ev1, velocityX, velocityY);
    }

    @Override
    public boolean onFlingFromTopToBottom(MotionEvent ev0, MotionEvent ev1, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onFlingFromBottomToTop(MotionEvent ev0, MotionEvent ev1, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onPinchBegin(GestureDetectorPro scaleGestureDetectorPro) {
        // Pinch begin, progress and end are passed straight to the callback, and its results go
        // back to the detector.
        return mCameraLayoutCallback.onPinchBegin(scaleGestureDetectorPro);
    }

    @Override
    public boolean onPinch(GestureDetectorPro scaleGestureDetectorPro) {
        return mCameraLayoutCallback.onPinch(scaleGestureDetectorPro);
    }

    @Override
    public void onPinchEnd(GestureDetectorPro scaleGestureDetectorPro) {
        mCameraLayoutCallback.onPinchEnd(scaleGestureDetectorPro);
    }

    @Override
    public void onCancel(PointF touchPoint, MotionEvent secondMinorEvent) {
    }

    /**
     * Index 0 puts the surface beneath every existing child, so the mask and any overlays draw
     * over the preview.
     */
    public void setSurfaceView(View view, LayoutParams params) {
        mSurfaceView = view;
        addView(view, 0, params);
    }

    /**
     * Expresses the display rect as fractions of the surface view rect, giving normalized crop
     * bounds. On each axis, equal sizes give the whole range 0 to 1; otherwise the display edges
     * are moved into surface coordinates and divided by the surface size. For a surface at (0, 0,
     * 1080, 1920) and a display rect at (0, 240, 1080, 1680), the widths match, so left is 0 and
     * right is 1, while top is 240 / 1920 = 0.125 and bottom is 1680 / 1920 = 0.875.
     */
    public RectF getPictureCropRect() {
        RectF cropRect;
        float left, right, top, bottom;
        float surfaceViewWidth = mSurfaceViewRect.width();
        float surfaceViewHeight = mSurfaceViewRect.height();
        float displayWidth = mDisplayRect.width();
        float displayHeight = mDisplayRect.height();
        // The surface rect can start left of or above the layout origin, so display edges are
        // taken relative to the surface's own left and top.
        float displayLeft = mDisplayRect.left - mSurfaceViewRect.left;
        float displayTop = mDisplayRect.top - mSurfaceViewRect.top;
        float displayRight = displayLeft + displayWidth;
        float displayBottom = displayTop + displayHeight;

        Logger.d(TAG, "Calculate picture crop rect: \n"
                + "surfaceViewWidth = " + surfaceViewWidth + "\n"
                + "surfaceViewHeight = " + surfaceViewHeight + "\n"
                + "displayWidth = " + displayWidth + "\n"
                + "displayHeight = " + displayHeight + "\n"
                + "displayLeft = " + displayLeft + "\n"
                + "displayTop = " + displayTop + "\n"
                + "displayRight = " + displayRight + "\n"
                + "displayBottom = " + displayBottom);

        if (displayWidth != surfaceViewWidth) {
            left = displayLeft / surfaceViewWidth;
            right = displayRight / surfaceViewWidth;
        } else {
            left = 0;
            right = 1;
        }
        if (displayHeight != surfaceViewHeight) {
            top = displayTop / surfaceViewHeight;
            bottom = displayBottom / surfaceViewHeight;
        } else {
            top = 0;
            bottom = 1;
        }
        cropRect = new RectF(left, top, right, bottom);
        return cropRect;
    }

    /**
     * Adopts the new params, then recomputes the rects if the margins or the aspect ratio changed;
     * a margin change first reports the new maximum display area. Changes to other fields alone do
     * not trigger a recomputation here.
     */
    void onPreviewParamsChanged(MTCamera.PreviewParams params,
            MTCamera.PreviewParams oldParams) {
        mPreviewParams = params;
        final boolean ratioChanged = (oldParams.aspectRatio != params.aspectRatio);
        boolean forceUpdate;
        if (!oldParams.equalsMargin(params)) {
            forceUpdate = true;
            onMaxDisplayAreaChanged(params);
        } else {
            forceUpdate = false;
        }
        if (forceUpdate || ratioChanged) {
            update();
        }
    }

    /**
     * Usable area is the layout size minus the four margins; a 1080x1920 layout with a top margin
     * of 120 gives 1080x1800.
     */
    private void onMaxDisplayAreaChanged(MTCamera.PreviewParams params) {
        Logger.d(TAG, "On preview area changed.");
        int maxDisplayWidth = getWidth() - params.previewMarginLeft - params.previewMarginRight;
        int maxDisplayHeight = getHeight() - params.previewMarginTop - params.previewMarginBottom;
        if (mCameraLayoutCallback != null) {
            mCameraLayoutCallback.onMaxDisplayAreaChanged(this,
                    maxDisplayWidth, maxDisplayHeight);
        }
    }

    /**
     * The display rect must be computed first, because the surface rect is derived from it.
     */
    private void update() {
        updateDisplayRect();
        updateSurfaceViewRect();
    }

    /**
     * Fits the aspect ratio into the area inside the margins, aligns it, applies the vertical
     * offset and keeps it within the margins, then stores and reports it if it changed. Returns
     * whether it changed.
     */
    private boolean updateDisplayRect() {
        Rect dst = new Rect();

        int dstLeft = mPreviewParams.previewMarginLeft;
        int dstTop = mPreviewParams.previewMarginTop;
        int dstRight = getWidth() - mPreviewParams.previewMarginRight;
        int dstBottom = getHeight() - mPreviewParams.previewMarginBottom;

        int marginWidth = dstRight - dstLeft;
        int marginHeight = dstBottom - dstTop;

        // Full margin width is tried first, with height = width * ratio value. If that is too
        // tall, height is capped and width is derived from it. With a 1080x1920 area and a ratio
        // value of 1.5, height 1620 fits, so the rect is 1080x1620.
        int dstWidth = marginWidth;
        float aspectRatio = mPreviewParams.aspectRatio.value();
        int dstHeight = (int) (dstWidth * aspectRatio);
        if (dstHeight > marginHeight) {
            dstHeight = marginHeight;
            dstWidth = (int) (dstHeight / aspectRatio);
        }

        // 1: align to top, 2: align to bottom, otherwise centered
        switch (mPreviewParams.previewAlign) {
            // Every case centers horizontally; this one keeps the top at the top margin and
            // extends down by the fitted height.
            case 1:
                int marginLeftPadding = (marginWidth - dstWidth) / 2;
                dstLeft += marginLeftPadding;
                dstRight = dstLeft + dstWidth;
                dstBottom = dstTop + dstHeight;
                break;

            // Keeps the bottom at the bottom margin and extends upward.
            case 2:
                marginLeftPadding = (marginWidth - dstWidth) / 2;
                dstLeft += marginLeftPadding;
                dstRight = dstLeft + dstWidth;
                dstTop = dstBottom - dstHeight;
                break;

            // Also centers vertically: for the 1080x1620 rect in a 1920-high area, top padding is
            // (1920 - 1620) / 2 = 150, giving (0, 150, 1080, 1770).
            default:
                marginLeftPadding = (marginWidth - dstWidth) / 2;
                dstLeft += marginLeftPadding;
                int marginTopPadding = (marginHeight - dstHeight) / 2;
                dstTop += marginTopPadding;
                dstRight = dstLeft + dstWidth;
                dstBottom = dstTop + dstHeight;
                break;
        }

        // The offset is applied after alignment, and the rect is then shifted back so it does not
        // cross the top margin or, failing that, the bottom margin; its height stays the same.
        // With offset 200, the centered rect above would end at 1970, past 1920, so it moves up by
        // 50 to (0, 300, 1080, 1920).
        dstTop += mPreviewParams.previewOffsetY;
        dstBottom += mPreviewParams.previewOffsetY;
        if (dstTop < mPreviewParams.previewMarginTop) {
            int delta = mPreviewParams.previewMarginTop - dstTop;
            dstTop += delta;
            dstBottom += delta;
        } else if (dstBottom > getHeight() - mPreviewParams.previewMarginBottom) {
            int delta = (getHeight() - mPreviewParams.previewMarginBottom) - dstBottom;
            dstTop += delta;
            dstBottom += delta;
        }

        dst.set(dstLeft, dstTop, dstRight, dstBottom);

        boolean changed = false;
        // Only a real change updates the old rect, redraws the mask and notifies the callback.
        if (!mDisplayRect.equals(dst)) {
            mOldDisplayRect.set(mDisplayRect);
            mDisplayRect.set(dst);
            // The mask does not exist yet if this runs before the view has been attached.
            if (mMaskView != null) {
                mMaskView.updateMask(mDisplayRect.left,
                        mDisplayRect.top,
                        mDisplayRect.right,
                        mDisplayRect.bottom,
                        mPreviewParams.previewMaskColor);
            }

            Logger.d(TAG, "On surface dst changed: " + mDisplayRect.width() + "x" + mDisplayRect.height());
            mCameraLayoutCallback.onDisplayRectChanged(this,
                    mDisplayRect,
                    mOldDisplayRect);
            changed = true;
        }

        return changed;
    }

    /**
     * Scales the preview size so it covers the display rect, places it around the display rect
     * using the surface alignment and offset, then stores and reports it if it changed. A change
     * also requests layout of the surface child, so onLayout moves it to the new rect.
     */
    private boolean updateSurfaceViewRect() {
        boolean changed = false;
        Rect src = new Rect();

        int srcWidth = 0;
        int srcHeight = 0;
        if (mPreviewSize != null) {
            srcHeight = mPreviewSize.height;
            srcWidth = mPreviewSize.width;
        } else if (isInEditMode()) {
            // In the layout editor, with no camera, a 1920x1080 frame is assumed so a preview rect
            // can be drawn.
            srcHeight = 1080;
            srcWidth = 1920;
        }

        // Preview sizes are landscape, so width and height swap when scaled onto the display
        float scale = Math.min((float) srcHeight / mDisplayRect.width(),
                (float) srcWidth / mDisplayRect.height());
        // Scale is the smaller of the two fractions, so both scaled sides reach at least the
        // display size and the preview covers it; adding 0.5 rounds to the nearest pixel. With a
        // 1920x1080 preview and a 1080x1440 display rect, scale is min(1080 / 1080, 1920 / 1440) =
        // 1, giving a 1080x1920 surface.
        int previewWidth = srcWidth;
        srcWidth = (int) (srcHeight / scale + 0.5f);
        srcHeight = (int) (previewWidth / scale + 0.5f);

        int srcLeft = mDisplayRect.left;
        int srcTop = mDisplayRect.top;
        int srcBottom = srcTop + srcHeight;
        int drawWidth = mDisplayRect.width();
        int drawHeight = mDisplayRect.height();

        // Centered horizontally on the display rect, with any excess width split evenly between
        // the two sides.
        srcLeft -= (srcWidth - drawWidth) / 2;
        int srcRight = srcLeft + srcWidth;
        int srcLeftOffset;
        // 1: align to top, 2: align to bottom, otherwise centered
        switch (mPreviewParams.surfaceAlign) {
            // srcLeftOffset is subtracted from top and bottom, so it moves the surface vertically;
            // 0 keeps the surface top at the display top.
            case 1:
                srcLeftOffset = 0;
                break;

            // Puts the surface bottom at the display bottom.
            case 2:
                srcLeftOffset = srcHeight - drawHeight;
                break;

            // Centers vertically. In the example above the surface starts at display top 240, and
            // the offset is (1920 - 1440) / 2 = 240, so it spans 0 to 1920.
            default:
                srcLeftOffset = (srcHeight - drawHeight) / 2;
                break;
        }
        srcBottom -= srcLeftOffset;
        srcTop -= srcLeftOffset;

        // After the offset, the surface is shifted back if it would leave a gap above or below the
        // display rect, so the preview still covers it; its height is kept.
        srcTop += mPreviewParams.surfaceOffsetY;
        srcBottom += mPreviewParams.surfaceOffsetY;
        if (srcTop > mDisplayRect.top) {
            int delta = srcTop - mDisplayRect.top;
            srcTop = mDisplayRect.top;
            srcBottom = srcBottom - delta;
        } else if (srcBottom < mDisplayRect.bottom) {
            int delta = srcBottom - mDisplayRect.bottom;
            srcTop = srcTop - delta;
            srcBottom = mDisplayRect.bottom;
        }

        src.set(srcLeft, srcTop, srcRight, srcBottom);

        // The old rect is copied before being overwritten so the callback receives both.
        if (!mSurfaceViewRect.equals(src)) {
            Rect oldSurfaceViewRect = new Rect(mSurfaceViewRect);
            mSurfaceViewRect.set(src);
            Logger.d(TAG, "On surface src changed: " + mSurfaceViewRect.width() + "x" + mSurfaceViewRect.height());
            mCameraLayoutCallback.onSurfaceViewRectChanged(this,
                    mSurfaceViewRect,
                    oldSurfaceViewRect);
            mSurfaceView.requestLayout();
            Logger.d(TAG, "Request surface view layout.");
            changed = true;
        }

        return changed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(isInEditMode()) {
            mPaint.setStyle(Paint.Style.FILL);
            // 0xAAAAAA carries no alpha byte, so alpha is set to opaque afterwards.
            mPaint.setColor(0xAAAAAA);
            mPaint.setAlpha(0xFF);
            canvas.drawRect(mDisplayRect, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size each spec offers, whatever its mode.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Receives forwarded gestures and every change of the layout, display and surface rects and of
     * the maximum display area.
     */
    interface CameraLayoutCallback {
        boolean onFlingFromLeftToRight(@NonNull MotionEvent ev0, @NonNull MotionEvent ev1, float velocityX, float velocityY);

        boolean onFlingFromRightToLeft(@NonNull MotionEvent ev0, @NonNull MotionEvent ev1, float velocityX, float velocityY);

        void onSingleTap(@NonNull MotionEvent ev0, @NonNull MotionEvent ev1);

        boolean onPinchBegin(@NonNull GestureDetectorPro detector);

        boolean onPinch(@NonNull GestureDetectorPro detector);

        void onPinchEnd(@NonNull GestureDetectorPro detector);

        void onCameraLayoutRectChanged(@NonNull MTCameraLayout cameraLayout, @NonNull Rect newCameraLayoutRect, @NonNull Rect oldCameraLayoutRect);

        void onDisplayRectChanged(@NonNull MTCameraLayout cameraLayout, @NonNull Rect newDisplayRect, @NonNull Rect oldDisplayRect);

        void onSurfaceViewRectChanged(@NonNull MTCameraLayout cameraLayout, @NonNull Rect newSurfaceViewRect, @NonNull Rect oldSurfaceViewRect);

        void onMaxDisplayAreaChanged(@NonNull MTCameraLayout cameraLayout, int maxDisplayAreaWidth, int maxDisplayAreaHeight);
    }

    /**
     * Covers the layout outside the preview rect with the mask color, leaving the preview visible
     * through a rectangular hole.
     */
    static class MaskView extends View {

        private final Rect mPreviewRect = new Rect();

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private int mMaskColor;

        public MaskView(Context context) {
            this(context, null);
        }

        public MaskView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * postInvalidate schedules the redraw on the UI thread, so this can also run from another
         * thread.
         */
        private void updateMask(int left, int top, int right, int bottom, int maskColor) {
            mPreviewRect.set(left, top, right, bottom);
            mMaskColor = maskColor;
            postInvalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Alpha is forced to opaque whatever the mask color carries. Four bands are drawn:
            // above, below, left and right of the preview rect, with the side bands overlapping
            // the others at the corners.
            mPaint.setColor(mMaskColor);
            mPaint.setAlpha(0xFF);
            int width = getWidth();
            int height = getHeight();
            canvas.drawRect(0, 0, width, mPreviewRect.top, mPaint);
            canvas.drawRect(0, mPreviewRect.bottom, width, height, mPaint);
            canvas.drawRect(0, 0, mPreviewRect.left, height, mPaint);
            canvas.drawRect(mPreviewRect.right, 0, width, height, mPaint);
        }
    }
}
