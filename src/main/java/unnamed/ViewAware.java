package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Wrapper for Android {@link View View}. Keeps weak reference of View to prevent memory leaks.
 *
 */
public abstract class ViewAware implements ImageAware {

	public static final String ERROR_BITMAP_NOT_UI = "Can't set a bitmap into view. You should call ImageLoader on UI thread for it.";
    public static final String ERROR_DRAWABLE_NOT_UI = "Can't set a drawable into view. You should call ImageLoader on UI thread for it.";

	protected Reference<View> viewRef;
	protected boolean checkActualViewSize;

	/**
	 * Constructor <br />
	 * <b>NOTE:</b> View is considered collected by GC if all references are <b>strong</b> (according to
	 * {@link WeakReference}).
	 * 
	 * @param view {@link View} to work with
	 */
	public ViewAware(View view) {
		this(view, true);
	}

	/**
	 * Constructor<br />
	 *
	 * @param view                {@link View} to work with
	 * @param checkActualViewSize <i>true</i> - then {@link #getWidth()} and {@link #getHeight()} will check actual size of View
	 */
	public ViewAware(View view, boolean checkActualViewSize) {
		// Only a weak reference is kept, so once the view is collected the getters return 0 or
		// null.
		if (view == null) throw new IllegalArgumentException("view must not be null");
		this.viewRef = new WeakReference<View>(view);
		this.checkActualViewSize = checkActualViewSize;
	}

	/**
	 * The measured width is used only when checkActualViewSize is set and the layout width is not
	 * WRAP_CONTENT. If that width is 0, as before layout, the layout param is used instead. The
	 * result can be negative, e.g. -1 for MATCH_PARENT, so callers treat values <= 0 as unknown.
	 */
	@Override
	public int getWidth() {
        int width = 0;
        View view = viewRef.get();
		if (view != null) {
			final ViewGroup.LayoutParams params = view.getLayoutParams();
			if (checkActualViewSize && params != null && params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
				width = view.getWidth(); // Get actual image width
			}
			if (width <= 0 && params != null) width = params.width; // Get layout width parameter
		}
		return width;
	}

	/**
	 * Same rules as getWidth, applied to height.
	 */
	@Override
	public int getHeight() {
        int height = 0;
        View view = viewRef.get();
		if (view != null) {
			final ViewGroup.LayoutParams params = view.getLayoutParams();
			if (checkActualViewSize && params != null && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
				height = view.getHeight(); // Get actual image height
			}
			if (height <= 0 && params != null) height = params.height; // Get layout height parameter
		}
		return height;
	}

	@Override
	public ViewScaleType getScaleType() {
		return ViewScaleType.CROP;
	}

	@Override
	public View getWrappedView() {
		return viewRef.get();
	}

	@Override
	public boolean isCollected() {
		return viewRef.get() == null;
	}

	/**
	 * Wrappers for the same view share an id. After collection the id falls back to this wrapper's
	 * own hash.
	 */
	@Override
	public int getId() {
        View view = viewRef.get();
		return view == null ? super.hashCode() : view.hashCode();
	}

    /**
     * Sets only on the main thread. Off the main thread it logs a warning and returns false. It
     * also returns false when the view is gone.
     */
    @Override
    public boolean setImageDrawable(Drawable loadedDrawable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            View view = viewRef.get();
            if (view != null) {
                setDrawableOnView(loadedDrawable, view);
                return true;
            }
        } else {
            ImageLoaderLogger.warn(ERROR_DRAWABLE_NOT_UI);
        }
        return false;
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            View view = viewRef.get();
            if (view != null) {
                setBitmapOnView(bitmap, view);
                return true;
            }
        } else {
            ImageLoaderLogger.warn(ERROR_BITMAP_NOT_UI);
        }
        return false;
    }

    /**
     * Subclasses are called only on the main thread, with a live view.
     */
    protected abstract void setBitmapOnView(Bitmap loadedBitmap, View view);
    protected abstract void setDrawableOnView(Drawable loadedDrawable, View view);
}
