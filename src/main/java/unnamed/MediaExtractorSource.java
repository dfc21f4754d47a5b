/*
 * Adapts Android's MediaExtractor to the MediaSource interface, reading either a file path with
 * optional headers or a region of a file descriptor. prepare sets the data source and records each
 * track's MIME type and duration. After that, callers select tracks, seek, and pull encoded
 * samples one at a time through readSample, which reports whether the extractor's next sample
 * belonged to the requested track. Track formats are converted through AudioTrackParams, and DRM
 * init data is attached on API 18 and later.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public final class MediaExtractorSource implements MediaSource {

  private final FileDescriptor fileDescriptor;
  private final long offset;
  private final long length;

  private final Context context;
  private final Uri uri;
  private final Map<String, String> headers;

  private final String path;

  private TrackInfo[] tracks;
  private final MediaExtractor extractor;

  /**
   * @param fileDescriptor A {@link FileDescriptor} from which data should be extracted.
   * @param offset The offset in bytes corresponding to the start of the media in the
   *     {@link FileDescriptor}. If the media is the entire stream then set this parameter to 0.
   * @param length The length in bytes of the media in the {@link FileDescriptor}.
   */
  public MediaExtractorSource(FileDescriptor fileDescriptor, long offset, long length) {
    // Fails fast below API 16, where MediaExtractor is not available.
    ErrorLogger.checkState(AndroidVersion.sdkInt >= android.os.Build.VERSION_CODES.JELLY_BEAN);
    this.context = null;
    this.uri = null;
    this.headers = null;
    this.path = null;
    this.fileDescriptor = ErrorLogger.checkNotNull(fileDescriptor);
    this.offset = offset;
    this.length = length;
    this.extractor = new MediaExtractor();
  }

  public MediaExtractorSource(String path, Map<String, String> headers) {
    ErrorLogger.checkState(AndroidVersion.sdkInt >= android.os.Build.VERSION_CODES.JELLY_BEAN);
    this.context = null;
    this.uri = null;
    this.headers = headers;
    this.path = path;
    this.fileDescriptor = null;
    this.offset = 0;
    this.length = 0;
    this.extractor = new MediaExtractor();
  }

  @Override
  public boolean prepare() throws IOException {
    // The branch follows the fields the constructor filled: the path constructor leaves the
    // descriptor null, and the descriptor constructor leaves the path null.
    if (context != null) {
      extractor.setDataSource(context, uri, headers);
    } else if (path != null) {
      extractor.setDataSource(path, headers);
    } else {
      extractor.setDataSource(fileDescriptor, offset, length);
    }

    // tracks stays null until this point, so getTracks returns null before prepare.
    tracks = new TrackInfo[extractor.getTrackCount()];

    for (int trackIndex = 0; trackIndex < tracks.length; trackIndex++) {
      MediaFormat mediaFormat = extractor.getTrackFormat(trackIndex);
      // The duration is -1 when the container reports none for the track.
      long durationUs = mediaFormat.containsKey(MediaFormat.KEY_DURATION)
              ? mediaFormat.getLong(MediaFormat.KEY_DURATION) : -1L;
      String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
      tracks[trackIndex] = new TrackInfo(mime, durationUs);
    }
    return true;
  }

  @Override
  public TrackInfo[] getTracks() {
    return tracks;
  }

  @Override
  public void selectTrack(int track) {
    extractor.selectTrack(track);
  }

  @Override
  public void unselectTrack(int track) {
    extractor.unselectTrack(track);
  }

  @Override
  public long getBufferedPositionUs() throws IllegalAccessException {
    throw new IllegalAccessException("We have not implement");
  }

  @Override
  public void seekTo(long timeUs) {
    // Lands on the sync sample at or before timeUs so decoding can restart there, which means
    // samples earlier than timeUs may be returned.
    extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
  }

  @Override
  public void getTrackFormat(int track, FormatHolder formatHolder) {
    formatHolder.format = AudioTrackParams.fromFormat(extractor.getTrackFormat(track));
    formatHolder.drmInitData = AndroidVersion.sdkInt >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2
        ? getPsshInfo() : null;
  }

  @Override
  public int readSample(int track, EncodedPacket sampleHolder) {
    // Intercept discontinuities.
    int extractorTrackIndex = extractor.getSampleTrackIndex();
    // Return codes: -1 when the extractor has no sample left (negative track index), -2 when the
    // next sample belongs to another track, and -3 after a sample for this track has been read and
    // the extractor has advanced.
    int result;
    if (extractorTrackIndex != track) {
      result = extractorTrackIndex >= 0 ? -2 : -1;
    } else {
      if (sampleHolder.data != null) {
        // Writes the sample at the holder's current position and moves the position past it, so
        // repeated reads append; a holder without a buffer still gets the time and flags.
        int offset = sampleHolder.data.position();
        sampleHolder.size = extractor.readSampleData(sampleHolder.data, offset);
        sampleHolder.data.position(offset + sampleHolder.size);
      } else {
        sampleHolder.size = 0;
      }
      sampleHolder.timeUs = extractor.getSampleTime();
      sampleHolder.flags = extractor.getSampleFlags();
      if ((sampleHolder.flags & 2) != 0) {
      }
      extractor.advance();
      result = -3;
    }
    return result;
  }

  @Override
  public void release() {
    extractor.release();
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  private Map<UUID, byte[]> getPsshInfo() {
    Map<UUID, byte[]> psshInfo = extractor.getPsshInfo();
    // An empty PSSH map is reported as null, the same as having no DRM data.
    return psshInfo == null || psshInfo.isEmpty() ? null : psshInfo;
  }

}
