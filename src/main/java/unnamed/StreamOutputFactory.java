package unnamed;

import com.renvozo.liverecord.core.streaming.output.RtmpStreamOutput;

/**
 * Picks the output for a push address: RTMP for rtmp:// addresses, files in the given directory
 * otherwise.
 */
public class StreamOutputFactory {
    private static final String TAG = "LIVE_StreamOutputFactory";

    public static StreamOutput create(String url) {
        if (url == null || url.isEmpty()) {
            StreamLogger.error(TAG, "create: no output address");
            return null;
        }
        if (url.toLowerCase().startsWith("rtmp://")) {
            try {
                return new RtmpStreamOutput();
            } catch (Throwable e) {
                // The native rtmp_output library could not be loaded.
                StreamLogger.error(TAG, "create: rtmp output unavailable", e);
                return null;
            }
        }
        return new FileStreamOutput();
    }
}
