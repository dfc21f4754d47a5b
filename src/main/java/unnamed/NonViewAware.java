/*
 * Describes an image target by size and scale type alone, with no view behind it, so a load can
 * run against sizes computed elsewhere. It is never reported as collected, and both set calls
 * accept any image by returning true without storing it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Simple wrapper of {@link ImageSize} for cases if size is computed without involving real View object.
 *
 */
public class NonViewAware implements ImageAware {

	protected final String imageUri;
	protected final ImageSize imageSize;
	protected final ViewScaleType scaleType;

	public NonViewAware(ImageSize imageSize, ViewScaleType scaleType) {
		this(null, imageSize, scaleType);
	}

	public NonViewAware(String imageUri, ImageSize imageSize, ViewScaleType scaleType) {
		// Both checks run before any field is set, so every constructed instance has a size and a
		// scale type; only imageUri may be null.
		if (imageSize == null) throw new IllegalArgumentException("imageSize must not be null");
		if (scaleType == null) throw new IllegalArgumentException("scaleType must not be null");

		this.imageUri = imageUri;
		this.imageSize = imageSize;
		this.scaleType = scaleType;
	}

	@Override
	public int getWidth() {
		return imageSize.getWidth();
	}

	@Override
	public int getHeight() {
		return imageSize.getHeight();
	}

	@Override
	public ViewScaleType getScaleType() {
		return scaleType;
	}

    @Override
	public View getWrappedView() {
		return null;
	}

    @Override
	public boolean isCollected() {
		return false;
	}

    @Override
	public int getId() {
		// Instances with the same non-empty uri share an id; with a null or empty uri, the id
		// falls back to the object's own identity hash.
		return TextUtils.isEmpty(imageUri) ? super.hashCode() : imageUri.hashCode();
	}

	@Override
    public boolean setImageDrawable(Drawable loadedDrawable) {
		return true;
	}

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        return true;
    }
}
