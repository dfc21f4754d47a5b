package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.IOException;

/** Turns a load request into a bitmap of about its target size. */
public interface ImageDecoder {

    Bitmap decode(LoadRequest request) throws IOException;

    /** The power-of-two sample size that keeps an image of imageSize at least the request's target size. */
    int computeSampleSize(ImageSize imageSize, LoadRequest request);
}
