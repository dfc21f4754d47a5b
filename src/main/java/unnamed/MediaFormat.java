package unnamed;

/**
 * The format of a track as read from the extractor, kept as the framework format the codecs and
 * the muxer take.
 */
public final class MediaFormat {
    private final android.media.MediaFormat frameworkFormat;
    public final String mimeType;

    MediaFormat(android.media.MediaFormat frameworkFormat) {
        this.frameworkFormat = frameworkFormat;
        this.mimeType = frameworkFormat.getString(android.media.MediaFormat.KEY_MIME);
    }

    public android.media.MediaFormat getFrameworkMediaFormat() {
        return frameworkFormat;
    }

    @Override
    public String toString() {
        return String.valueOf(frameworkFormat);
    }
}
