/*
 * Loads an image into an ImageView without placeholders, then sets the view's width so the image
 * keeps its aspect ratio at a target height.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

public class ThumbnailLoader {
    public static void display(String uri, ImageView view) {
        displayWithWidth(uri, view, 0);
    }

    public static void displayWithWidth(String uri, ImageView view, int width) {
        DisplayOptions displayOptions = ImageLoaderHelper.createOptions(0);
        ImageLoaderHelper.getInstance().displayImage(uri, view, displayOptions, new ResizeListener(width));
    }

    static class ResizeListener extends SimpleLoadingListener {

        int width;

        public ResizeListener(int width) {
            this.width = width;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, LoadedImage loadedImage) {
            if (loadedImage == null || loadedImage.getBitmap() == null) {
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(null);
                }
            } else {
                // The target height is the given width value when positive, otherwise the view's
                // measured height. For a measured height of 100 and a 400 by 200 image, the scale
                // is 0.5 and the width becomes 200.
                double realScale = (width > 0 ? width : view.getMeasuredHeight()) / (double) loadedImage.getHeight();
                double realWidth = realScale * loadedImage.getWidth();
                // A zero or negative result, as when the view has no measured height yet, leaves
                // the layout width and drawable unchanged.
                if (realWidth > 00) {
                    view.getLayoutParams().width = (int) realWidth;
                    if (view instanceof ImageView) {
                        ((ImageView) view).setImageDrawable(loadedImage);
                    }
                }
                super.onLoadingComplete(imageUri, view, loadedImage);
            }
        }
    }
}
