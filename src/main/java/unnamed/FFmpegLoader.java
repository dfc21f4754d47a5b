/*
 * Loads the native ffmpeg library; synchronized, so concurrent callers load it one at a time.
 */
package unnamed;

public class FFmpegLoader {

    public static synchronized void loadLibrary() {
        System.loadLibrary("ffmpeg");
    }

}
