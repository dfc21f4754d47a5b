/*
 * A view that shows a bitmap under a fixed crop frame, lets the user drag it with one finger and
 * pinch-zoom it with two, then animates it back into bounds once the fingers lift. Touch handlers
 * edit mMatrix directly. Each onDraw reads that matrix back into position and scale fields, draws
 * the bitmap, and, when no gesture or animation is active, runs adjustBitmap. adjustBitmap may
 * start a timed animation that later frames interpolate from mOriMatrix. The bitmap is laid out
 * only after the first size change has recorded the view size, so a bitmap set before layout waits
 * for onSizeChanged.
 */
package com.renvozo.library.account.photocrop.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renvozo.library.util.bitmap.BitmapUtils;

public class AccountSdkPhotoCropView extends View {
    /**
     * 无操作
     */
    private final int STATE_NONE = 0;
    /**
     * 单指拖拽
     */
    private final int STATE_DRAG = 1;
    /**
     * 双指缩放
     */
    private final int STATE_ZOOM = 2;

    /**
     * Holds one of the STATE_ constants; onDraw runs the automatic correction only while it is
     * STATE_NONE.
     */
    private int mode = 0;
    //图片是否在动画
    private boolean isInAnimation = false;

    /**
     * Finger position at ACTION_DOWN; drag offsets are measured from here and applied to
     * mSavedMatrix.
     */
    private PointF mStartPoint = new PointF();
    /**
     * Pinch pivot, also reused as the scale pivot of correction animations; adjustBitmap may
     * overwrite it with the view centre.
     */
    private PointF mMidPoint = new PointF();
    private float mOldDis = 1f;

    private Bitmap mTargetBmp;
    private boolean hasBmpInit = false;

    /**
     * Bitmap size on screen under the current matrix, refreshed on every draw by updateBitmap.
     */
    private float mScaledBmpWidth;
    private float mScaledBmpHeight;

    private int mVisibleWidth;
    private int mVisibleHeight;

    /**
     * Scratch array for Matrix.getValues; the translation entries give the bitmap's on-screen
     * top-left because only uniform scales and translations are applied.
     */
    private float[] mBmpArray = new float[9];
    private float mBmpLeft;
    private float mBmpTop;
    private Matrix mMatrix = new Matrix();
    private Matrix mSavedMatrix = new Matrix();

    /**
     * Top-left the scaled bitmap would have if centred in the view.
     */
    private float mAnchorX;
    private float mAnchorY;

    private float mMinScale;


    private PointF mVisibleMidPoint = new PointF();
    //当前图片和初始图片的比例
    private float mScale = 1f;
    private final int MAX_SCALE = 3;
    /**
     * Set by initBitmap to MAX_SCALE times the fitting scale, e.g. 0.36 × 3 = 1.08.
     */
    private float mMaxScale = 1;

    /**
     * mOriMatrix is the matrix at animation start; mTmpMatrix is rebuilt from it on each animation
     * frame.
     */
    private Matrix mOriMatrix = new Matrix();
    private Matrix mTmpMatrix = new Matrix();

    private long mAnimationStart = -1;
    /**
     * Durations and rates are in milliseconds; the mAnim fields are per-millisecond increments.
     */
    private long ANIMATION_DURATION = 130;
    private float mAnimScale;
    private float mAnimAvgX;
    private float mAnimAvgY;

    /**
     * True while an animation runs; touches are then ignored and no new correction starts.
     */
    private boolean isLock = false;

    private Paint mCropRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int CROP_RECT_EDGE_WIDTH = 2;
    private Rect mCropRect;
    /**
     * The crop frame spans the width minus lrPadding on each side and is as tall as the view is
     * wide, so it is square only when lrPadding is 0.
     */
    private int lrPadding = 0;

    private Paint mPaintFillOutside = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Path mOutPath = new Path();

    public AccountSdkPhotoCropView(Context context) {
        super(context);
        mCropRect = new Rect();
        initPaint();
    }

    public AccountSdkPhotoCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCropRect = new Rect();
        initPaint();
    }

    /**
     * If the view has not been sized yet, layout is left to onSizeChanged; otherwise the new
     * bitmap is fitted at once.
     */
    public void setBitmap(Bitmap mTargetBmp) {
        this.mTargetBmp = mTargetBmp;
        if (BitmapUtils.isAvailableBitmap(this.mTargetBmp)) {
            if (hasBmpInit) {
                initBitmap();
            }
        }
    }

    private void initPaint() {

        mCropRectPaint.setColor(Color.WHITE);
        mCropRectPaint.setStyle(Paint.Style.STROKE);
        mCropRectPaint.setStrokeWidth(CROP_RECT_EDGE_WIDTH);

        mPaintFillOutside.setColor(Color.parseColor("#99000000"));
        mPaintFillOutside.setStyle(Paint.Style.FILL);
    }

    private void initBitmap() {
        if (mTargetBmp != null) {
            mMatrix.reset();

            float scale;

            int bitmapWidth = mTargetBmp.getWidth();
            int bitmapHeight = mTargetBmp.getHeight();

            // Scale makes the shorter side equal the view width. For example, 4000x3000 in a
            // 1080-wide view gives 1080/3000 = 0.36, so the bitmap shows at 1440x1080 and covers
            // the square frame.
            if (bitmapWidth >= bitmapHeight) {
                scale = (float) mVisibleWidth / (float) bitmapHeight;
                mMaxScale = (mVisibleWidth * MAX_SCALE) / (float) bitmapHeight;
            } else {
                scale = (float) mVisibleWidth / (float) bitmapWidth;
                mMaxScale = (mVisibleWidth * MAX_SCALE) / (float) bitmapWidth;
            }

            mVisibleMidPoint.set((mVisibleWidth) / 2, (mVisibleHeight) / 2);

            mMinScale = scale;

            mMatrix.postScale(scale, scale);

            mScaledBmpWidth = mTargetBmp.getWidth() * scale;
            mScaledBmpHeight = mTargetBmp.getHeight() * scale;
            // Translation is posted after the scale, so the anchors are in screen pixels and
            // centre the scaled bitmap.
            mAnchorX = (mVisibleWidth / 2) - (mScaledBmpWidth / 2f);
            mAnchorY = (mVisibleHeight / 2) - (mScaledBmpHeight / 2f);

            mMatrix.postTranslate(mAnchorX, mAnchorY);
            postInvalidate();
        }

    }

    private void updateBitmap() {
        // MSCALE_X is read as the whole scale; this holds because the matrix never rotates or
        // scales unevenly.
        mMatrix.getValues(mBmpArray);

        mBmpLeft = mBmpArray[Matrix.MTRANS_X];
        mBmpTop = mBmpArray[Matrix.MTRANS_Y];
        mScale = mBmpArray[Matrix.MSCALE_X];

        mScaledBmpWidth = mTargetBmp.getWidth() * mScale;
        mScaledBmpHeight = mTargetBmp.getHeight() * mScale;

        mAnchorX = (mVisibleWidth / 2) - (mScaledBmpWidth / 2f);
        mAnchorY = (mVisibleHeight / 2) - (mScaledBmpHeight / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the first size change is recorded; later resizes keep the original dimensions and
        // crop frame.
        if (!hasBmpInit) {
            hasBmpInit = true;

            mVisibleWidth = w;
            mVisibleHeight = h;

            mCropRect.left = lrPadding;
            // Centres the frame vertically, e.g. w=1080 and h=1920 give top 420 and bottom 1500.
            mCropRect.top = (h / 2) - w / 2;
            mCropRect.right = w - lrPadding;
            mCropRect.bottom = mCropRect.top + w;

            if (BitmapUtils.isAvailableBitmap(mTargetBmp)) {
                initBitmap();
            }

        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isLock) return false;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = STATE_DRAG;
                // Saving the matrix lets each MOVE reapply the total offset from the start point
                // instead of accumulating per-event deltas.
                mSavedMatrix.set(mMatrix);
                mStartPoint.set(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                mode = STATE_ZOOM;
                mSavedMatrix.set(mMatrix);
                // Later moves scale by the current distance over this one, e.g. 200 px growing to
                // 300 px gives 1.5x about the midpoint.
                mOldDis = spacing(event);
                midPoint(mMidPoint, event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == STATE_DRAG) {
                    mMatrix.set(mSavedMatrix);
                    mMatrix.postTranslate(event.getX() - mStartPoint.x, event.getY() - mStartPoint.y);
                } else if (mode == STATE_ZOOM) {
                    float newDis = spacing(event);
                    float tmp = newDis / mOldDis;
                    mMatrix.set(mSavedMatrix);

                    mMatrix.postScale(tmp, tmp, mMidPoint.x, mMidPoint.y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Returning to STATE_NONE lets the next onDraw start the correction, even if one
                // finger is still down.
                mode = STATE_NONE;
                break;

        }

        postInvalidate();
        return true;
    }

    private float spacing(MotionEvent event) {
        // Uses pointer indices 0 and 1; it is reached only from POINTER_DOWN and zoom-mode moves,
        // when two pointers are down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private void setTransformation(float x, float y, float scale) {
        // Takes a total translation and scale factor. It puts the final transform into mMatrix at
        // once, while drawPicture animates toward it from mOriMatrix.
        if (x != 0 || y != 0 || scale != 1) {
            // Rates are linear per millisecond, e.g. x=130 over 130 ms moves 1 px/ms.
            mAnimAvgX = x / (ANIMATION_DURATION);
            mAnimAvgY = y / (ANIMATION_DURATION);

            mAnimScale = 1;
            if (scale != 1) {
                // E.g. scale 1.26 gives 0.002 per ms, so the scale reaches 1.13 at 65 ms. The
                // value 1 set just above signals that there is no scaling.
                mAnimScale = (scale - 1) / ANIMATION_DURATION;
            }

            mOriMatrix.set(mMatrix);
            isLock = true;
            isInAnimation = true;
            mAnimationStart = System.currentTimeMillis();
            mMatrix.postScale(scale, scale, mMidPoint.x, mMidPoint.y);
            mMatrix.postTranslate(x, y);
            postInvalidate();
        }
    }

    private void animationEndReset() {
        isInAnimation = false;
        isLock = false;
        mTmpMatrix.reset();
        mOriMatrix.reset();
    }

    private void drawPicture(Canvas canvas) {
        if (isInAnimation) {
            mTmpMatrix.set(mOriMatrix);
            // Each frame rebuilds the transform from the original matrix and the elapsed time, so
            // frame timing does not accumulate error.
            long escapeTime = System.currentTimeMillis() - mAnimationStart;

            if (escapeTime <= ANIMATION_DURATION) {
                if (mAnimScale != 1) {
                    float scale = 1 + mAnimScale * escapeTime;
                    mTmpMatrix.postScale(scale, scale, mMidPoint.x, mMidPoint.y);
                }

                float offsetX = mAnimAvgX * escapeTime;
                float offsetY = mAnimAvgY * escapeTime;
                mTmpMatrix.postTranslate(offsetX, offsetY);

                canvas.drawBitmap(mTargetBmp, mTmpMatrix, null);
                // Requests the next frame until the duration has passed.
                invalidate();
            } else {
                // mMatrix already holds the final transform, so drawing it ends the animation
                // without a jump.
                animationEndReset();
                canvas.drawBitmap(mTargetBmp, mMatrix, null);
            }
        } else {
            canvas.drawBitmap(mTargetBmp, mMatrix, null);
        }
    }

    private void adjustBitmap() {

        boolean isExceedMax = false;

        float animScale = 1;

        // E.g. mScale 1.5 with a max of 1.08 gives animScale 0.72.
        if (mScale >= mMaxScale) {
            animScale = mMaxScale / mScale;
            isExceedMax = true;
        }
        // The max scale limit below only applies when no edge correction was made here
        boolean isEdgeAdjusted = mAnchorX <= mCropRect.left && mAnchorY <= mCropRect.top;
        if (isEdgeAdjusted) {
            // Corners are checked before single edges, and each translation closes the gap between
            // an image edge and a frame edge. Left gaps move the image to x=0, which is the
            // frame's left edge when lrPadding is 0.
            if (mBmpLeft > mCropRect.left && mBmpTop > mCropRect.top) {
                setTransformation(-mBmpLeft * animScale, -(mBmpTop - mCropRect.top) * animScale, animScale);
            } else if (mBmpLeft > mCropRect.left && (mBmpTop + mScaledBmpHeight < mCropRect.bottom)) {
                setTransformation(-mBmpLeft * animScale, -(mBmpTop + mScaledBmpHeight - mCropRect.bottom) * animScale, animScale);
            } else if (mBmpLeft + mScaledBmpWidth < mCropRect.right && mBmpTop > mCropRect.top) {
                setTransformation(-(mBmpLeft + mScaledBmpWidth - mCropRect.right) * animScale, -(mBmpTop - mCropRect.top) * animScale, animScale);
            } else if (mBmpLeft + mScaledBmpWidth < mCropRect.right && mBmpTop + mScaledBmpHeight < mCropRect.bottom) {
                setTransformation(-(mBmpLeft + mScaledBmpWidth - mCropRect.right) * animScale, -(mBmpTop + mScaledBmpHeight - mCropRect.bottom) * animScale, animScale);
            } else if (mBmpLeft > mCropRect.left) {
                setTransformation(-mBmpLeft * animScale, 0, animScale);
            } else if (mBmpLeft + mScaledBmpWidth < mCropRect.right) {
                setTransformation(-(mBmpLeft + mScaledBmpWidth - mCropRect.right) * animScale, 0, animScale);
            } else if (mBmpTop > mCropRect.top) {
                setTransformation(0, -(mBmpTop - mCropRect.top) * animScale, animScale);
            } else if (mBmpTop + mScaledBmpHeight < mCropRect.bottom) {
                setTransformation(0, -(mBmpTop + mScaledBmpHeight - mCropRect.bottom) * animScale, animScale);
            } else {
                // No gap was found, so the max-scale correction at the end may still apply.
                isEdgeAdjusted = false;
            }

        }

        // When the image is smaller than the view width in either dimension, it is scaled back so
        // its shorter side equals the view width. Its centre is then moved toward the view centre.
        if (mScaledBmpWidth < mVisibleWidth || mScaledBmpHeight < mVisibleWidth) {
            float offsetX = 0, offsetY = 0;
            float animScale2;

            if (mTargetBmp.getWidth() >= mTargetBmp.getHeight()) {
                animScale2 = ((float) mVisibleWidth / mScaledBmpHeight);
            } else {
                animScale2 = ((float) mVisibleWidth / mScaledBmpWidth);
            }
            // setTransformation and drawPicture use this point as the scale pivot.
            mMidPoint.set(mVisibleMidPoint);

            offsetX = (mMidPoint.x - (mBmpLeft + mScaledBmpWidth / 2)) * animScale2;
            offsetY = (mMidPoint.y - (mBmpTop + mScaledBmpHeight / 2)) * animScale2;
            setTransformation(offsetX, offsetY, animScale2);
        }

        if (isExceedMax && !isEdgeAdjusted) setTransformation(0, 0, mMaxScale / mScale);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (mTargetBmp != null) {
            updateBitmap();
            drawPicture(canvas);

            // Correction starts only with no finger down and no animation running, so it never
            // fights a gesture.
            if (mode == STATE_NONE && !isLock) {
                adjustBitmap();
            }

            // The frame is widened by one pixel on each side so the stroke covers the dimmed edge.
            canvas.drawRect(mCropRect.left - 1, mCropRect.top, mCropRect.right + 1, mCropRect.bottom, mCropRectPaint);

            mOutPath.reset();
            // The outer and inner rectangles are wound in opposite directions, so under the
            // default winding fill they cancel and only the area outside the frame is dimmed.
            mOutPath.addRect(0, 0, mVisibleWidth, mVisibleHeight, Path.Direction.CCW);
            mOutPath.addRect(mCropRect.left, mCropRect.top - 1, mCropRect.right, mCropRect.bottom + 1, Path.Direction.CW);
            canvas.drawPath(mOutPath, mPaintFillOutside);
            super.onDraw(canvas);
        }
    }

    public Bitmap getCropBitmap() {
        // The output is the size of the crop frame.
        Bitmap bitmap = Bitmap.createBitmap(mCropRect.width(), mCropRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        RectF imgRect = new RectF();
        matrix.reset();
        matrix.postScale(mScale, mScale);

        // Mapping the empty rect yields only the matrix translation, so imgRect's left and top are
        // the bitmap's on-screen top-left.
        mMatrix.mapRect(imgRect);

        // Offsets position the image relative to the frame, e.g. image top 300 with frame top 420
        // gives -120, so the output's first row is screen row 420.
        float translateX = imgRect.left - mCropRect.left;
        float translateY = imgRect.top - mCropRect.top;

        matrix.postTranslate(translateX, translateY);
        canvas.drawBitmap(mTargetBmp, matrix, null);
        return bitmap;
    }
}
