package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;

import java.lang.ref.WeakReference;

/**
 * Drives a drawables progress.
 */
public abstract class FrameDriver {
    /**
     * Callbacks run on the thread that drives frames: the main looper for HandlerDriver, or the
     * thread that created the ChoreographerDriver.
     */
    public interface FrameListener {
        void onProgress(float progress);
        void onFinished();
    }

    /**
     * Weak so the driver does not keep its listener alive. Once the listener is collected, advance
     * cancels further frames.
     */
    private final WeakReference<FrameListener> listener;
    private final int frameCount;
    private final int frameDurationMs;
    private long startTime;
    /**
     * Stays -1 until setFrameRate is called. It only limits how often onProgress fires, separate
     * from the animation length.
     */
    private long frameIntervalMs = -1;
    private long lastFrameTime = 0;
    private int lastFrame;

    private boolean looping;

    private FrameDriver(FrameListener listener, int frameRate, int frameCount) {
        this.listener = new WeakReference<>(listener);
        this.frameCount = frameCount;
        // Length of one full pass. Example: 60 frames at 30 fps gives round(1000 * 2) = 2000 ms.
        this.frameDurationMs = Math.round(1000f * (frameCount / (float) frameRate));
    }

    /**
     * Creates a new FrameDriver using the fastest method that is available on this device,
     * accounting for the {@code listener} and the {@code image}'s frame rate and frame count.
     * @param listener the frame listener to notify of frame events.
     * @param image the keyframes image to get metadata from.
     * @return the frame driver.
     */
    public static FrameDriver create(FrameListener listener, AnimationComposition image) {
        if (isChoreographerAvailable()) {
            return new ChoreographerDriver(listener, image.getFrameRate(), image.getFrameCount());
        }
        return new HandlerDriver(listener, image.getFrameRate(), image.getFrameCount());
    }

    private static boolean isChoreographerAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Sets the animation frame rate of the drawable.
     *
     * @param frameRate the number of frames per second.
     */
    public void setFrameRate(int frameRate) {
        // Integer division: 60 fps gives 16 ms and 45 fps gives 22 ms. A frame rate of 0 throws
        // ArithmeticException.
        frameIntervalMs = 1000 / frameRate;
    }

    /**
     * Starts the driver.
     */
    public void start() {
        looping = false;
        startTime = 0;
        lastFrame = 0;
        // The pending callback is cancelled before scheduling, so at most one frame callback is
        // queued.
        cancelFrame();
        scheduleFrame();
    }

    /**
     * Starts the driver in <i>looping</i> mode. In this mode the driver
     * stops once the animation passes its end.
     */
    public void startLooping() {
        looping = true;
        startTime = 0;
        lastFrame = 0;
        cancelFrame();
        scheduleFrame();
    }

    /**
     * Stops the driver and calls {@link FrameListener#onFinished()}.
     */
    public void stop() {
        cancelFrame();
        startTime = 0;
        lastFrame = -1;
        if (listener.get() != null) {
            listener.get().onFinished();
        }
    }

    /**
     * Reverses the driver progress
     */
    public void reverse() {
        cancelFrame();
        // No frame is scheduled here. On the next advance, a negative start time is the signal to
        // rebase the timeline.
        startTime *= -1;
    }

    /**
     * Turns the looping mode off and schedules the next frame.
     */
    public void disableLooping() {
        looping = false;
        cancelFrame();
        scheduleFrame();
    }

    /**
     * Turns the looping mode on (the opposite of {@link #disableLooping()}).
     */
    public void enableLooping() {
        looping = true;
    }

    /**
     * <p>
     * Advances the driver to a specific point in time. Notice that this method should
     * be called with an <b>absolute timestamp</b>, <b>not</b> relative
     * to the call to {@link #start()}. This allows us to accommodate for other timing sources.
     * </p>
     *
     * @param frameTimeMillis the timestamp to advance to.
     */
    protected void advance(long frameTimeMillis) {
        if (listener.get() == null) {
            // listener was disposed of. Stop.
            cancelFrame();
            startTime  = 0;
            lastFrameTime = 0;
            lastFrame = -1;
            return;
        }

        // A start time of 0 means not started, so the first callback's timestamp becomes the
        // origin.
        if (startTime == 0) {
            // first time... prep start time
            startTime = frameTimeMillis;
        } else if (startTime < 0){
            long delta = frameTimeMillis - lastFrameTime;
            startTime = delta + startTime * -1;
            lastFrameTime += delta;
        }

        // The cast applies to the elapsed time, and the division counts completed passes. Example:
        // 4500 ms elapsed with a 2000 ms pass gives 2. With lastFrame starting at 0, this is true
        // once the first pass ends.
        boolean nextFrame = (int) (frameTimeMillis - startTime) / frameDurationMs > lastFrame;

        // in looping mode, stop once the animation has passed its end.
        if (looping && nextFrame) {
            if (listener.get() != null) {
                listener.get().onProgress(frameCount);
            }
            stop();
        } else {
            // Outside looping mode the progress wraps by modulo, so playback repeats until stop().
            long elapsedMs = (frameTimeMillis - startTime) % frameDurationMs;

            // Callbacks keep coming every vsync or every 25 ms, but onProgress fires only once
            // frameIntervalMs has passed since the last report.
            boolean newFrame = (frameTimeMillis - lastFrameTime) >= frameIntervalMs;
            if (newFrame) {
                lastFrameTime = frameTimeMillis;
            }

            if (newFrame && listener.get() != null) {
                // Example: a 2000 ms pass with 60 frames, 500 ms in, gives 0.25 * 60 = 15.
                listener.get().onProgress(elapsedMs / (float) frameDurationMs * frameCount);
            }

            lastFrame = (int) (frameTimeMillis - startTime) / frameDurationMs;
            scheduleFrame();      // assume this is done on the UI thread
        }
    }

    /**
     * Hook to schedule the next frame.
     */
    protected abstract void scheduleFrame();

    /**
     * Hook to cancel a scheduled frame.
     */
    protected abstract void cancelFrame();

    static class HandlerDriver extends FrameDriver implements Runnable {
        /**
         * Polls every 25 ms, that is 40 callbacks per second, whatever the frame rate.
         */
        private static final int FRAME_DELAY_MS = 25;

        private final Handler handler;

        private HandlerDriver(FrameListener listener, int frameRate, int frameCount) {
            super(listener, frameRate, frameCount);
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void run() {
            advance(SystemClock.uptimeMillis());
        }

        @Override
        protected void scheduleFrame() {
            handler.postDelayed(this, FRAME_DELAY_MS);
        }

        @Override
        protected void cancelFrame() {
            handler.removeCallbacks(this);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static class ChoreographerDriver extends FrameDriver implements Choreographer.FrameCallback {
        private final Choreographer choreographer;

        private ChoreographerDriver(FrameListener listener, int frameRate, int frameCount) {
            super(listener, frameRate, frameCount);
            // Choreographer.getInstance is per thread and needs a Looper, so this driver must be
            // created on a looper thread.
            choreographer = Choreographer.getInstance();
        }

        @Override
        public void doFrame(long frameTimeNanos) {
            // Converts the vsync time from nanoseconds to the milliseconds advance expects.
            advance(frameTimeNanos / 1000000);
        }

        @Override
        protected void scheduleFrame() {
            choreographer.postFrameCallback(this);
        }

        @Override
        protected void cancelFrame() {
            choreographer.removeFrameCallback(this);
        }
    }
}
