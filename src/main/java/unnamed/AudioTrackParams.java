package unnamed;

/**
 * Wraps an extractor track format (audio or video) for FormatHolder.
 */
public final class AudioTrackParams {
    public static MediaFormat fromFormat(android.media.MediaFormat format) {
        return format == null ? null : new MediaFormat(format);
    }
}
