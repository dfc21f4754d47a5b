/*
 * Turns a MediaSource into a per-track SampleStream and records for each track whether it is
 * disabled, selected, or has already delivered its format. After prepare, a selected track's first
 * readData returns its format (-4) and later reads return samples from the source. Any real seek
 * makes each enabled track report -5 once before reading continues. The source is shared through a
 * reference count and released only when the last expected release call arrives.
 */
package unnamed;

import java.io.IOException;

public final class TrackSampler implements SampleStream {

  /**
   * The sample source that this sample stream reads from.
   */
  private final MediaSource source;

  private boolean prepared;
  /**
   * Holds the last seek target; it is set to -1 after each sample read so that a later seek to the
   * same time is not skipped.
   */
  private long lastPositionUs;

  private TrackInfo[] tracks;
  private int[] trackStates;

  private boolean[] discontinuityPending;

  private int referenceCount;

  /**
   * @param source A source from which samples and track formats can be read.
   * @param referenceCount The number of expected subsequent {@link #release()} calls.
   */
  public TrackSampler(MediaSource source, int referenceCount) {
    this.source = ErrorLogger.checkNotNull(source);
    this.referenceCount = referenceCount;
  }

  @Override
  public boolean prepare() throws IOException {
    // If the source reports failure, prepared stays false and a later call tries again.
    if (!prepared) {
      if (source.prepare()) {
        prepared = true;
        tracks = source.getTracks();
        // The per-track arrays are sized from the source's track list and start at 0, which means
        // disabled with no pending discontinuity.
        trackStates = new int[tracks.length];
        discontinuityPending = new boolean[tracks.length];
      }
    }
    return prepared;
  }

  @Override
  public int getTrackCount() {
    ErrorLogger.checkState(prepared);
    return tracks.length;
  }

  @Override
  public TrackInfo getTrack(int index) {
    ErrorLogger.checkState(prepared);
    return tracks[index];
  }

  @Override
  public void selectTrack(int index, long positionUs) {
    ErrorLogger.checkState(prepared);
    ErrorLogger.checkState(trackStates[index] == TRACK_STATE_DISABLED);
    trackStates[index] = TRACK_STATE_SELECTED;
    source.selectTrack(index);
    // Force a seek unless starting at position 0.
    seekInternal(positionUs, positionUs != 0);
  }

  @Override
  public void deselectTrack(int index) {
    ErrorLogger.checkState(prepared);
    ErrorLogger.checkState(trackStates[index] != TRACK_STATE_DISABLED);
    source.unselectTrack(index);
    discontinuityPending[index] = false;
    trackStates[index] = TRACK_STATE_DISABLED;
  }

  @Override
  public boolean continueLoading(long positionUs) throws IOException {
    return true;
  }

  @Override
  public int readData(int track, long positionUs, FormatHolder formatHolder,
      EncodedPacket sampleHolder, boolean formatOnly) throws IOException {
    if (track < 0) {
      return -2;
    }

    ErrorLogger.checkState(prepared);
    ErrorLogger.checkState(trackStates[track] != TRACK_STATE_DISABLED);

    if (discontinuityPending[track]) {
      discontinuityPending[track] = false;
      return -5;
    }
    // Format-only requests return -2 without reading, but only after any pending discontinuity has
    // been reported.
    if (formatOnly) {
      return -2;
    }

    int result;
    // The format is fetched once per selection; deselecting resets the state, so the next select
    // sends it again.
    if (trackStates[track] != TRACK_STATE_FORMAT_SENT) {
      source.getTrackFormat(track, formatHolder);
      trackStates[track] = TRACK_STATE_FORMAT_SENT;
      result = -4;
    } else {
      lastPositionUs = -1;
      result = source.readSample(track, sampleHolder);
    }
    return result;
  }

  @Override
  public void seekToUs(long positionUs) {
    ErrorLogger.checkState(prepared);
    seekInternal(positionUs, false);
  }

  @Override
  public long getBufferedPositionUs() throws IllegalAccessException {
    ErrorLogger.checkState(prepared);
    return source.getBufferedPositionUs();
  }

  @Override
  public void release() {
    ErrorLogger.checkState(referenceCount > 0);
    // Example: built with 2, the first release only decrements the count to 1, and the second
    // reaches 0 and releases the source.
    if (--referenceCount == 0) {
      source.release();
    }
  }

  private void seekInternal(long positionUs, boolean force) {
    // Skips the seek when it is not forced and the position equals the last one; for example,
    // selecting at 0 right after prepare leaves lastPositionUs at 0, so no seek and no
    // discontinuity happen.
    if (!(force || this.lastPositionUs != positionUs)) {
      return;
    }

    lastPositionUs = positionUs;
    source.seekTo(positionUs);
    for (int i = 0; i < trackStates.length; i++) {
      if (trackStates[i] != TRACK_STATE_DISABLED) {
        discontinuityPending[i] = true;
      }
    }
  }

  private static final int TRACK_STATE_DISABLED = 0;
  private static final int TRACK_STATE_SELECTED = 1;
  private static final int TRACK_STATE_FORMAT_SENT = 2;
}
