/*
 * Accumulates frame and byte counts for one measuring period that began at startTime.
 * OutputStateCounter reads these counts, including the byte fields directly, to compute rates,
 * then replaces this object with a fresh instance rather than resetting it.
 */
package unnamed;

class FrameStatistics
{
  final OutputStateCounter counter;
  protected int videoBytes = 0;
  protected int audioBytes = 0;
  private long startTime = 0L;
  private int videoFrames = 0;
  private int audioFrames = 0;

  public FrameStatistics(OutputStateCounter counter, long startTime)
  {
    this.counter = counter;
    this.startTime = startTime;
    videoFrames = 0;
    audioFrames = 0;
  }

  public void addVideoFrame(int size)
  {
    videoFrames++;
    videoBytes += size;
  }

  public void addAudioFrame(int size)
  {
    audioFrames++;
    audioBytes += size;
  }

  public long getStartTime()
  {
    return startTime;
  }

  public long getVideoFrameCount()
  {
    return videoFrames;
  }

  public long getAudioFrameCount()
  {
    return audioFrames;
  }
}
