package unnamed;

import android.graphics.Bitmap;

/** Decodes the frames of an animated image one after another. */
public interface FrameDecoder {

    /** Where a decoder gets (and gives back) its bitmaps and work arrays. */
    interface BitmapProvider {
        Bitmap getBitmap(int width, int height, Bitmap.Config config);

        void releaseBitmap(Bitmap bitmap);

        byte[] getByteArray(int size);

        void releaseByteArray(byte[] bytes);

        int[] getIntArray(int size);

        void releaseIntArray(int[] array);
    }

    int getFrameCount();

    /** Moves to the next frame (to the first after the last). */
    void advance();

    int getCurrentFrameIndex();

    /** Delay of frame n in milliseconds. */
    int getDelay(int n);

    /** The current frame drawn over the previous ones as the format says; null when it can't be decoded. */
    Bitmap getNextFrame();

    void clear();
}
