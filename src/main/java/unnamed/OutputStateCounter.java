/*
 * Measures video and audio throughput over consecutive periods. The add methods feed the current
 * FrameStatistics, and getOutputState turns it into rates and opens the next period.
 */
package unnamed;

import com.renvozo.liverecord.core.streaming.output.OutputState;

public class OutputStateCounter
{
  private FrameStatistics statistics;

  public OutputStateCounter()
  {
    reset();
  }

  public void reset()
  {
    statistics = new FrameStatistics(this, System.currentTimeMillis());
  }

  /**
   * Returns the rates since the last call and starts a new measuring period.
   */
  public OutputState getOutputState()
  {
    long currentTimeMillis = System.currentTimeMillis();
    double seconds = (currentTimeMillis - statistics.getStartTime()) / 1000.0;
    double videoFps = statistics.getVideoFrameCount() / seconds;
    double audioFps = statistics.getAudioFrameCount() / seconds;
    double videoBitrate = statistics.videoBytes * 8.0 / seconds;
    double audioBitrate = statistics.audioBytes * 8.0 / seconds;
    OutputState state = new OutputState(videoFps, audioFps, videoBitrate, audioBitrate, statistics.videoBytes,
        statistics.audioBytes);
    // The next period starts at the same timestamp that ended this one, so no time is lost between
    // periods; 300 video frames and 1,500,000 bytes over 10 s give 30 fps and 1.2 Mbit/s.
    statistics = new FrameStatistics(this, currentTimeMillis);
    return state;
  }

  public void addVideoFrame(int size)
  {
    statistics.addVideoFrame(size);
  }

  public void addAudioFrame(int size)
  {
    statistics.addAudioFrame(size);
  }
}
