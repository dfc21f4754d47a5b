package unnamed;

import java.io.IOException;

/**
 * Tracks and samples of a media file. readData returns -4 with a format, -3 with a sample, -2
 * when nothing is ready, -5 after a discontinuity and -1 at the end.
 */
public interface SampleStream {
    boolean prepare() throws IOException;

    int getTrackCount();

    TrackInfo getTrack(int index);

    void selectTrack(int index, long positionUs);

    void deselectTrack(int index);

    boolean continueLoading(long positionUs) throws IOException;

    int readData(int track, long positionUs, FormatHolder formatHolder, EncodedPacket sampleHolder,
                 boolean formatOnly) throws IOException;

    void seekToUs(long positionUs);

    long getBufferedPositionUs() throws IllegalAccessException;

    void release();
}
