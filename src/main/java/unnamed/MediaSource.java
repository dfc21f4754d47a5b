package unnamed;

import java.io.IOException;

/**
 * Extracts track formats and {@link EncodedPacket}s from an input source.
 */
public interface MediaSource {

  /**
   * Prepare the source i.e. the media extractor.
   *
   * @return True if the source was prepared, false otherwise.
   * @throws IOException If there's an error preparing the source.
   */
  boolean prepare() throws IOException;

  /**
   * Returns the tracks exposed by the source.
   * <p>
   * Must only be called after the source has been prepared.
   *
   * @return The tracks exposed by the source, or null if the source has not been prepared.
   */
  TrackInfo[] getTracks();

  /**
   * Indicates that a specific track should use the source.
   *
   * @param track The index of the track.
   */
  void selectTrack(int track);

  /**
   * Indicates that a specific track should not use the source.
   *
   * @param track The index of the track.
   */
  void unselectTrack(int track);

  /**
   * Returns an estimate of the absolute position in microseconds up to which data is buffered.
   */
  long getBufferedPositionUs() throws IllegalAccessException;

  /**
   * Seek to a position (in microseconds) in the source.
   *
   * @param timeUs The position to seek to.
   */
  void seekTo(long timeUs);

  /**
   * Returns the format of the specified track.
   *
   * @param track The track index.
   * @param formatHolder Holder to populate.
   */
  void getTrackFormat(int track, FormatHolder formatHolder);

  /**
   * Returns the next chunk of data for the specified track.
   *
   * @param track The track index.
   * @param sampleHolder Holder to populate with the sample.
   * @return A code describing the result of the read.
   */
  int readSample(int track, EncodedPacket sampleHolder) throws IOException;

  /**
   * Release the track.
   */
  void release();
}
