package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;

import java.lang.reflect.Field;

/**
 * Wrapper for Android {@link android.widget.ImageView ImageView}. Keeps weak reference of View to prevent memory leaks.
 *
 */
public class ImageViewAware extends ViewAware {

	/**
	 * While the view is alive it is always an ImageView, so callers may cast the result.
	 */
	@Override
	public View getWrappedView() {
		return getImageView();
	}

	/**
	 * Constructor <br />
	 * <b>NOTE:</b> View is considered collected by GC if all references are <b>strong</b> (according to
	 * {@link WeakReference}).
	 *
	 * @param imageView
	 *            {@link android.widget.ImageView ImageView} to work with
	 */
	public ImageViewAware(ImageView imageView) {
		super(imageView);
	}

	/**
	 * Constructor<br />
     *
	 * @param imageView
     *            {@link android.widget.ImageView ImageView} to work with
	 * @param checkActualViewSize
     *            <i>true</i> - then {@link #getWidth()} and {@link #getHeight()} will check actual size of View
	 */
	public ImageViewAware(ImageView imageView, boolean checkActualViewSize) {
		super(imageView, checkActualViewSize);
	}

	/**
	 * Falls back to the view's max width only when neither the measured width nor the layout width
	 * is positive.
	 */
	@Override
	public int getWidth() {
        int width = super.getWidth();
		if (width <= 0) {
            // The view may have been collected since the base call; a null reference keeps the
            // base value.
            ImageView imageView = (ImageView) viewRef.get();
			if (imageView != null) {
				width = getIntField(imageView, "mMaxWidth");
			}
		}
		return width;
	}

	@Override
	public int getHeight() {
		int height = super.getHeight();
		if (height <= 0) {
            ImageView imageView = (ImageView) viewRef.get();
			if (imageView != null) {
				height = getIntField(imageView, "mMaxHeight");
			}
		}
		return height;
	}

	/**
	 * Scale type comes from the live view; once it is collected, the base class's CROP is used.
	 */
	@Override
	public ViewScaleType getScaleType() {
        ImageView imageView = (ImageView) viewRef.get();
		if (imageView != null) {
			return ViewScaleType.fromImageView(imageView);
		}
		return super.getScaleType();
	}

	/**
	 * Returns {@link android.widget.ImageView ImageView} reference. Can return <b>null</b> if reference is older than GC
	 * collect it.
	 */
	public ImageView getImageView() {
        return (ImageView) super.getWrappedView();
	}

	@Override
    protected void setDrawableOnView(Drawable loadedDrawable, View view) {
        ((ImageView) view).setImageDrawable(loadedDrawable);
		// Animated drawables are started once set, so their frames play without further calls.
		if (loadedDrawable instanceof AnimationDrawable) {
			((AnimationDrawable) loadedDrawable).start();
		}
	}

    @Override
    protected void setBitmapOnView(Bitmap bitmap, View view) {
        ((ImageView) view).setImageBitmap(bitmap);
    }

	/**
	 * Reads an int field declared on ImageView by reflection. Returns 0 when the value is not
	 * positive or is Integer.MAX_VALUE. Any exception is logged and also yields 0.
	 */
	private static int getIntField(Object object, String fieldName) {
		try {
			Field field = ImageView.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			int fieldValue = (Integer) field.get(object);
			if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
				return fieldValue;
			}
		} catch (Exception e) {
		    ImageLoaderLogger.logException(e);
		}
		return 0;
	}
}
