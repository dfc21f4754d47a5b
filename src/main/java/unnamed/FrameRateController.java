/*
 * Paces a loop to a target rate and measures the actual frames per second over one-second windows.
 */
package unnamed;

public class FrameRateController {

    long windowStart = System.currentTimeMillis(), lastFrameTime = System.currentTimeMillis();
    int frameCount = 0, fps = 0;

    public void limitFrameRate(float fpsLimit) {
        // Sleeps for the frame budget minus the time since the last frame, rounded. At 30 fps with
        // 10 ms elapsed, 33.33 - 10 + 0.5 truncates to a 23 ms sleep.
        long delay = (long) (1.0f / fpsLimit * 1000 - Math.abs(System.currentTimeMillis() - lastFrameTime) + 0.5f);
        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastFrameTime = System.currentTimeMillis();
    }

    public boolean countFrame() {
        boolean result = false;
        ++frameCount;
        // Once a second has passed, the count becomes fps and the window restarts. A true result
        // signals a new fps value.
        if (System.currentTimeMillis() - windowStart >= 1000) {
            fps = frameCount;
            frameCount = 0;
            windowStart = System.currentTimeMillis();
            result = true;
        }
        return result;
    }

    public int getFps() {
        return fps;
    }

}
