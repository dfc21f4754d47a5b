package unnamed;

/** Logs a failed image load with the uri it was for. */
public class ImageErrorLogger {

    public static void log(DisplayOptions options, Throwable error, String uri) {
        ImageLoaderLogger.warn("Loading %s failed: %s", uri, String.valueOf(error));
    }
}
