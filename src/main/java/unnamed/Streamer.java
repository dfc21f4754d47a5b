/*
 * Declares the operations of a streaming engine: preparing it with a profile, state listener,
 * status callback and frame size, then starting, pausing, stopping and releasing it. It also
 * covers feeding audio and timestamped video buffers, changing quality level, bitrates, frame rate
 * and mute, and reporting connection state and streaming time.
 */
package unnamed;

import com.renvozo.liverecord.core.streaming.StreamStatusCallback;
import com.renvozo.liverecord.core.streaming.StreamingProfile;
import com.renvozo.liverecord.core.streaming.StreamingStateListener;

import java.nio.ByteBuffer;

public interface Streamer
{
  void setVideoSize(int width, int height);

  void writeAudio(ByteBuffer data, int size);

  void writeVideo(ByteBuffer data, int size, long timestamp);

  void setMute(boolean mute);

  boolean isStreaming();

  boolean prepare(StreamingProfile profile, StreamingStateListener listener, StreamStatusCallback callback,
      int width, int height);

  void start();

  void setVideoQualityLevel(int level);

  void stop();

  void setVideoBitrate(int bitrate);

  void pause();

  void setVideoFps(int fps);

  void release();

  void setAudioBitrate(int bitrate);

  boolean isConnected();

  long getStreamingTime();

  int getVideoWidth();

  int getVideoHeight();
}
