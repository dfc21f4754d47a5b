/*
 * Keeps two matrices per picture: a base fit that update() computes from the view and drawable
 * sizes, and a user matrix that pinch, double-tap and drag gestures scale and translate. Every
 * change is followed by apply(), which multiplies the two into the matrix the ImageView draws
 * with. Touches reach onTouch, which feeds the scale detector and the gesture detector. Their
 * callbacks call zoomBy() or translate directly, and checkBounds() then snaps the result back
 * inside the view. Taps become listener calls, with coordinates relative to the displayed picture.
 */
package com.renvozo.youyan.app.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import unnamed.OnOutsidePhotoTapListener;
import unnamed.OnPhotoTapListener;

/**
 * Fits the picture into its ImageView (centred, whole picture shown) and applies pinch zoom
 * (1x to 3x), double-tap zoom and dragging on top of that fit through the image matrix. While
 * zoomed, the parent (a ViewPager) is kept from taking the drag until the picture's edge is
 * reached.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /**
     * Scales are relative to the fitted size, not to the drawable's pixels: 1 means the base fit
     * as update() computed it.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    /**
     * Holds the user's zoom and pan, applied after baseMatrix; update() resets it to the identity.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * getDisplayRect() reuses this on every call, so a caller must read it before the next call.
     */
    private final RectF displayRect = new RectF();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private boolean zoomable = true;
    private OnPhotoTapListener photoTapListener;
    private OnOutsidePhotoTapListener outsideTapListener;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes onTouch report the down as handled, so the view keeps
                // receiving the rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // No panning while a pinch is in progress; the scale detector owns those moves.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // The detector's distances are old position minus new, so they are negated: a
                // finger moving left gives a positive dx, and the picture moves left.
                suppMatrix.postTranslate(-dx, -dy);
                boolean atEdge = checkBounds(dx);
                ViewParent parent = imageView.getParent();
                if (parent != null) {
                    // At the picture's edge the pager may take the drag to change page.
                    parent.requestDisallowInterceptTouchEvent(!atEdge && getScale() > MIN_SCALE);
                }
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomable) {
                    return false;
                }
                // Toggles between two steps: below 1.75 it goes to 1.75, otherwise back to 1. From
                // 3 after a pinch, the factor passed is 1/3.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                zoomBy(target / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (rect != null && rect.contains(e.getX(), e.getY())) {
                    if (photoTapListener != null) {
                        // Coordinates are fractions of the displayed picture: a tap at x 150 on a
                        // picture shown from 100 to 300 gives 0.25.
                        photoTapListener.onPhotoTap(imageView, (e.getX() - rect.left) / rect.width(),
                                (e.getY() - rect.top) / rect.height());
                    }
                } else if (outsideTapListener != null) {
                    outsideTapListener.onOutsidePhotoTap(imageView);
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        outsideTapListener = listener;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        // Turning zoom off also drops any zoom already applied.
        if (!zoomable) {
            update();
        }
    }

    /**
     * Re-fits the picture to the view and drops any zoom; call after the drawable changes.
     */
    public void update() {
        Drawable d = imageView.getDrawable();
        suppMatrix.reset();
        baseMatrix.reset();
        // Before the first layout the size is 0, so baseMatrix stays the identity until setFrame()
        // calls update() again.
        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, vw, vh);
            // CENTER keeps the aspect ratio: a 2000x1000 picture in a 1000x1000 area becomes
            // 1000x500 and is shifted down by 250.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (!zoomable) {
            return;
        }
        float scale = getScale();
        // Clamped to 1..3. At 2.5, a pinch factor of 1.5 would give 3.75, so the applied step is
        // 3/2.5 = 1.2 about the focus.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        suppMatrix.postScale(target / scale, target / scale, focusX, focusY);
        // Zooming out can leave a gap at an edge; checkBounds() pulls the picture back.
        checkBounds(0);
        apply();
    }

    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Reads only the x scale of the user matrix. Scaling here always uses the same factor on
        // both axes, so this value stands for both.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Keeps the picture covering the view where it is larger than it, and centred where it is
     * smaller. Returns true when a horizontal drag of dx ran into the picture's edge.
     */
    private boolean checkBounds(float dx) {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return true;
        }
        float vw = imageView.getWidth(), vh = imageView.getHeight();
        float deltaX = 0, deltaY = 0;
        boolean atEdge = false;
        // A picture narrower than the view is centred, and any horizontal drag counts as at the
        // edge. Example: a width of 600 in a 1000 view with left 100 moves by 100, to left 200.
        if (rect.width() <= vw) {
            deltaX = (vw - rect.width()) / 2 - rect.left;
            atEdge = true;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
            atEdge = dx < 0;
        } else if (rect.right < vw) {
            deltaX = vw - rect.right;
            atEdge = dx > 0;
        }
        if (rect.height() <= vh) {
            deltaY = (vh - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < vh) {
            deltaY = vh - rect.bottom;
        }
        suppMatrix.postTranslate(deltaX, deltaY);
        return atEdge;
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        if (zoomable) {
            // The gesture detector is fed even when zoom is off, so taps and drags still work.
            handled = scaleDetector.onTouchEvent(event);
        }
        handled |= gestureDetector.onTouchEvent(event);
        // A gesture that ends below the fitted size is re-fitted, which also resets the pan.
        if (event.getAction() == MotionEvent.ACTION_UP && getScale() < MIN_SCALE) {
            update();
        }
        return handled;
    }
}
