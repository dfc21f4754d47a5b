/*
 * Picks the next video quality level from the sending buffer state and caps it by the average of
 * the levels measured from the link so far. It then clamps the level to the configured range and,
 * when it differs from the current level, applies it to the streamer. The running sum and sample
 * count span every call on this object.
 */
package unnamed;

import com.renvozo.liverecord.core.streaming.QualityAdjustmentStrategy;
import com.renvozo.liverecord.core.streaming.QualityLevel;
import com.renvozo.liverecord.core.streaming.VideoQualityLevel;
import com.renvozo.liverecord.core.streaming.output.OutputState;

public class DefaultQualityAdjustmentStrategy implements QualityAdjustmentStrategy
{
  private static final String TAG = "LIVE_DefaultQoS";
  private int levelSum = 0;
  private int sampleCount = 0;
  private int minLevel = 3;
  private int maxLevel = 6;

  @Override
  public void setMinVideoQualityLevel(int level)
  {
    this.minLevel = level;
  }

  @Override
  public void setMaxVideoQualityLevel(int level)
  {
    this.maxLevel = level;
  }

  @Override
  public int adjustQuality(StreamEncoder streamer, int bufferState, int currentQualityLevel,
      OutputState encodingState, OutputState sendingState)
  {
    StreamLogger.debug(TAG,
        "bufferState:" + bufferState + " currentQualityLevel:" + currentQualityLevel
        + " sendingVideoBitrate:" + sendingState.getVideoBitrate());
    int networkSpeed = (int) sendingState.getNetworkSpeed();
    // when frames are sent slower than they are encoded, rate the link by the sending bitrate
    QualityLevel measuredLevel = VideoQualityLevel.getQualityLevelByBitrate(sendingState.getVideoFps()
        < encodingState.getVideoFps() ? (int) sendingState.getVideoBitrate() : networkSpeed);
    // Every call adds one sample, so sampleCount is at least 1 when the average is computed.
    sampleCount++;
    levelSum += measuredLevel.getLevel();
    int newLevel;
    // State 10 raises the level by one, 11 and 13 lower it, and 12 or any other value keeps it.
    switch (bufferState)
    {
      case 10:
        newLevel = currentQualityLevel + 1;
        break;
      case 11:
        newLevel = currentQualityLevel - 1;
        break;
      case 12:
        newLevel = currentQualityLevel;
        break;
      case 13:
        newLevel = currentQualityLevel - 1;
        break;
      default:
        newLevel = currentQualityLevel;
        break;
    }
    // never go above the average level measured so far
    int averageLevel = levelSum / sampleCount;
    if (newLevel > averageLevel)
    {
      newLevel = averageLevel;
    }
    // The minimum check comes after the average cap, so minLevel wins over a lower average:
    // current 5, state 10 and average 2 give 3 under the default bounds.
    if (newLevel < minLevel)
    {
      newLevel = minLevel;
    }
    if (newLevel > maxLevel)
    {
      newLevel = maxLevel;
    }
    if (newLevel != currentQualityLevel)
    {
      streamer.setVideoQualityLevel(newLevel);
      StreamLogger.info(TAG, "adjustQuality,new:" + newLevel);
    }
    else
    {
      StreamLogger.debug(TAG,
          "stable! encoding bitrate:" + encodingState.getVideoBitrate() + " sending bitrate:"
          + sendingState.getVideoBitrate());
    }
    return newLevel;
  }
}
