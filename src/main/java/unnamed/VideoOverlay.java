package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * CutParams built with setters for a cut-and-compress job: crop and clip range, output file and
 * size, a watermark, the padding colour, a quality level and a size limit. Each setter fills the
 * fields both kinds of editor read.
 */
public class VideoOverlay extends CutParams {
    /** Bits per pixel per frame for quality levels 0 (low) to 2 (high). */
    private static final float[] BITS_PER_PIXEL = {0.1f, 0.15f, 0.25f};
    private static final int DEFAULT_FPS = 30;

    private int color = Color.BLACK;
    private int quality = 1;
    private long maxSize;

    public void setWatermark(Bitmap bitmap, float x, float y, float width, float height, double startTime, double duration) {
        watermarks.add(new Segment(bitmap, x, y, width, height, startTime, duration));
    }

    /** Colour of the padding around a picture that doesn't fill the output. */
    public void setColor(int red, int green, int blue) {
        color = Color.rgb(red, green, blue);
    }

    public int getColor() {
        return color;
    }

    /** Source rect to keep, and the clip range in seconds. */
    public void setCrop(int x, int y, int width, int height, double start, double end) {
        cropX = x;
        cropY = y;
        cropWidth = width;
        cropHeight = height;
        startTime = start;
        endTime = end;
        startSec = start;
        endSec = end;
    }

    /** Upper bound of the clip, in the editor's duration unit (ms); the clip end is kept inside it. */
    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        if (maxSize > 0 && (endSec <= 0 || endSec * 1000 > maxSize)) {
            endSec = maxSize / 1000.0;
            endTime = endSec;
        }
    }

    /** 0 low, 1 normal, 2 high: picks the output bitrate from the output size. */
    public void setQuality(int quality) {
        this.quality = Math.max(0, Math.min(BITS_PER_PIXEL.length - 1, quality));
        updateBitrate();
    }

    public void setOutput(String path, int width, int height) {
        outputPath = path;
        outputWidth = width;
        outputHeight = height;
        targetWidth = width;
        targetHeight = height;
        updateBitrate();
    }

    private void updateBitrate() {
        if (outputWidth > 0 && outputHeight > 0) {
            videoBitrate = (int) (outputWidth * outputHeight * DEFAULT_FPS * BITS_PER_PIXEL[quality]);
        }
    }
}
