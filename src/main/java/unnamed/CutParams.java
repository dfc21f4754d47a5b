package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * What an export does. The FFmpeg editors read the output/display size, clip rotation, audio and
 * frame-rate fields; the hardware editor reads the target size, crop, padding and fill fields. A
 * negative size or 0 means "keep the source's".
 */
public class CutParams {
    public String outputPath;
    public List<String> concatFiles = new ArrayList<>();

    public int outputWidth = -1;
    public int outputHeight = -1;
    public int displayWidth;
    public int displayHeight;
    public int audioSampleRate;
    public float audioVolume = -1;
    public int frameRateNum;
    public int frameRateDen;
    /** Clip range in seconds; an end of 0 means to the end of the source. */
    public double startTime;
    public double endTime;
    public int clipX;
    public int clipY;
    public int clipAngle;
    public int sizeMode;

    public int targetWidth;
    public int targetHeight;
    public int cropX;
    public int cropY;
    public int cropWidth;
    public int cropHeight;
    public double startSec;
    public double endSec;
    public int paddedWidth;
    public int paddedHeight;
    public int paddingMode;

    public List<Segment> watermarks = new ArrayList<>();

    protected int clipMode;
    protected int videoBitrate;
    protected int fillMode;
    protected int aspectSize;

    public int getClipMode() {
        return clipMode;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public int getFillMode() {
        return fillMode;
    }

    public int getAspectSize() {
        return aspectSize;
    }

    /** A watermark image placed in output pixels, shown from startTime for duration seconds. */
    public static class Segment {
        public Bitmap bitmap;
        public float x;
        public float y;
        public float width;
        public float height;
        public double startTime;
        public double duration;

        public Segment(Bitmap bitmap, float x, float y, float width, float height, double startTime, double duration) {
            this.bitmap = bitmap;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.startTime = startTime;
            this.duration = duration;
        }
    }
}
