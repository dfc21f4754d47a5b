/*
 * Runs one GIF animation on a worker thread. Each pass advances the FrameDecoder, posts a copy of
 * the frame to the main thread for the ImageAware, then sleeps for what is left of the frame's
 * delay. stop() sets a volatile flag that both the loop and the posted runnable check. The decoder
 * is cleared when the loop ends, whether by stop, a collected view, a missing frame or an
 * interrupt.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Plays a GIF in its view: decodes frame after frame, shows each (a copy, on the main thread) for
 * its delay, and loops until stopped or the view is gone. With cacheOnly it decodes no frame.
 */
public class GifLoadTask implements Runnable {
    private static final int MIN_DELAY_MS = 20;

    private final FrameDecoder decoder;
    private final ImageAware imageAware;
    private final String uri;
    private final DisplayOptions options;
    private final int sampleSize;
    private final boolean cacheOnly;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because stop() writes it from another thread while the worker and main threads read
     * it.
     */
    private volatile boolean stopped;

    public GifLoadTask(FrameDecoder decoder, ImageAware imageAware, String uri, DisplayOptions options,
                       int sampleSize, boolean cacheOnly) {
        this.decoder = decoder;
        this.imageAware = imageAware;
        this.uri = uri;
        this.options = options;
        this.sampleSize = sampleSize;
        this.cacheOnly = cacheOnly;
    }

    public void stop() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    @Override
    public void run() {
        if (cacheOnly) {
            return;
        }
        try {
            while (!stopped && !imageAware.isCollected()) {
                long start = SystemClock.uptimeMillis();
                decoder.advance();
                Bitmap frame = decoder.getNextFrame();
                if (frame == null) {
                    ImageLoaderLogger.warn("No frame %d of %s", decoder.getCurrentFrameIndex(), uri);
                    break;
                }
                // The view is given a separate copy rather than the bitmap the decoder returned.
                final Bitmap shown = frame.copy(frame.getConfig(), false);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A post can run after stop(), so the flag is rechecked to keep a stopped
                        // task from drawing.
                        if (!stopped) {
                            imageAware.setImageBitmap(shown);
                        }
                    }
                });
                // Decoding time counts against the delay, with a 20 ms floor: a 100 ms delay after
                // 30 ms of work sleeps 70 ms, and a delay of 0 still waits up to 20 ms.
                long wait = Math.max(MIN_DELAY_MS, decoder.getDelay(decoder.getCurrentFrameIndex()))
                        - (SystemClock.uptimeMillis() - start);
                if (wait > 0) {
                    Thread.sleep(wait);
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the thread's owner can still see it.
            Thread.currentThread().interrupt();
        } finally {
            decoder.clear();
        }
    }
}
