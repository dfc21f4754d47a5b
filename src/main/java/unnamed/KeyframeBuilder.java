package unnamed;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * The image is required. The frame rate defaults to 60 and only sets how often progress is
 * reported; the pass length comes from the image's own frame rate.
 */
public class KeyframeBuilder {
    private AnimationComposition image;
    private int frameRate = 60;
    private Options options = new Options();

    /**
     * Constructs the Drawable using the provided keyframed image.
     *
     * @return the drawable reflecting the {@link #setImage(AnimationComposition) image} and {@link #getOptions() options}.
     */
    public KeyframeDrawable build() {
        if (image == null) {
            // Checked only here, so the setters can be called in any order.
            throw new IllegalArgumentException("No KFImage provided!");
        }
        return new KeyframeDrawable(this);
    }

    /**
     * Sets the image to produce the drawable from.
     *
     * @param image the image containing the keyframed data.
     *
     * @return builder instance, for chaining.
     */
    public KeyframeBuilder setImage(AnimationComposition image) {
        this.image = image;
        return this;
    }

    /**
     * @return the keyframe image.
     */
    AnimationComposition getImage() {
        return image;
    }

    /**
     * Not validated here. A value of 0 throws in FrameDriver.setFrameRate when the drawable is
     * built.
     */
    public KeyframeBuilder setFrameRate(int frameRate) {
        this.frameRate = frameRate;
        return this;
    }

    /**
     * @return the frame rate in frames per second.
     */
    int getFrameRate() {
        return frameRate;
    }

    /**
     * @return the options for the building of the drawable.
     */
    public Options getOptions() {
        return options;
    }

    /**
     * @return the options for the building of the drawable.
     */
    Options getOptionsInternal() {
        return options;
    }

    /**
     * Options to pass to the builder.
     *
     */
    public class Options {
        private Map<String, Bitmap> bitmaps;
        private boolean cacheEnabled = false;

        /**
         * Constructs the built Drawable.
         *
         * @return the drawable.
         */
        public KeyframeDrawable build() {
            return KeyframeBuilder.this.build();
        }

        /**
         * Loads the {@link AnimationComposition}'s bitmaps to be used
         * for the resulting drawable.
         *
         * @return the options interface to chain.
         */
        public Options loadBitmaps() {
            // Reads the image at call time, so setImage must come first. Otherwise this throws
            // NullPointerException.
            this.bitmaps = image.getBitmaps();
            return this;
        }

        /**
         * @return the bitmaps loaded or {@code null} if {@link #loadBitmaps()} was not called.
         */
        Map<String, Bitmap> getBitmaps() {
            return bitmaps;
        }

        /**
         * Makes the resulting drawable clip its drawing to the image size.
         */
        public Options enableCache() {
            this.cacheEnabled = true;
            return this;
        }

        /**
         * @return {@code true} if {@link #enableCache()} was called, {@code false} otherwise.
         */
        boolean isCacheEnabled() {
            return cacheEnabled;
        }
    }
}
