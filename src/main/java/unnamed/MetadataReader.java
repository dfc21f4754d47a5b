package unnamed;

import android.media.MediaExtractor;

/**
 * Reads the duration in seconds of each track of a file into tracks[i] (0 when unknown).
 */
class MetadataReader {
    void read(String path, double[] tracks) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            int count = Math.min(extractor.getTrackCount(), tracks.length);
            for (int i = 0; i < count; i++) {
                android.media.MediaFormat format = extractor.getTrackFormat(i);
                tracks[i] = format.containsKey(android.media.MediaFormat.KEY_DURATION)
                        ? format.getLong(android.media.MediaFormat.KEY_DURATION) / 1e6 : 0;
            }
        } finally {
            extractor.release();
        }
    }
}
