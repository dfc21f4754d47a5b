/*
 * Timer task that samples a streaming session's encoding and sending OutputStates and reports them
 * to the status callback. It classifies the sending buffer into a state code for the state
 * listener, then lets the profile's quality strategy adjust the level. All collaborators are held
 * through weak references, and each step is skipped when its reference is null or cleared. The
 * callback and listener run on the main thread through Handler posts, while the strategy runs on
 * the timer thread.
 */
package unnamed;

import com.renvozo.liverecord.core.streaming.StreamingProfile;
import com.renvozo.liverecord.core.streaming.output.OutputState;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

class QualityCheckTask extends TimerTask
{
  final DefaultQualityController controller;
  final WeakReference sessionRef;
  final WeakReference callbackRef;
  final WeakReference profileRef;
  final WeakReference listenerRef;
  final WeakReference streamerRef;

  QualityCheckTask(DefaultQualityController controller, WeakReference sessionRef, WeakReference callbackRef,
      WeakReference profileRef, WeakReference listenerRef, WeakReference streamerRef)
  {
    this.controller = controller;
    this.sessionRef = sessionRef;
    this.callbackRef = callbackRef;
    this.profileRef = profileRef;
    this.listenerRef = listenerRef;
    this.streamerRef = streamerRef;
  }

  @Override
  public void run()
  {
    // 10: buffer empty, 11: default, 12: below the low watermark, 13: below the high watermark
    int bufferState = 11;
    StreamingProfile profile = null;
    StreamOutput session;
    if (sessionRef == null)
    {
      session = null;
    }
    else
    {
      session = (StreamOutput) sessionRef.get();
    }
    // Without a live session or an encoding state, nothing is reported for this tick.
    if (session != null)
    {
      OutputState encodingOutputState = session.getEncodingOutputState();
      OutputState sendingOutputState = session.getSendingOutputState();
      if (encodingOutputState != null)
      {
        StreamOutputConfig config = session.getConfig();
        if (callbackRef != null)
        {
          // Posted before the sending state is checked, so the status may carry a null sending
          // state.
          new Handler(Looper.getMainLooper()).post(new StatusNotifyTask(this, encodingOutputState, sendingOutputState));
        }
        if (sendingOutputState != null)
        {
          try
          {
            double avgBufferCount = sendingOutputState.getAvgBufferCount();
            // With any dropped frames the state stays 11. Otherwise the average buffer count is
            // compared with the watermarks scaled by getBufferScale, e.g. scale 1, low 5, high 10:
            // 0 gives 10, 3 gives 12, 7 gives 13 and 12 stays 11.
            if (sendingOutputState.getFramesDropped() <= 0)
            {
              if (avgBufferCount == 0.0)
              {
                bufferState = 10;
              }
              else if (profileRef != null && profileRef.get() != null
                  && avgBufferCount < config.getBufferScale()
                  * ((StreamingProfile) profileRef.get()).getSendingBufferProfile().getLowWatermark())
              {
                bufferState = 12;
              }
              else if (profileRef != null && profileRef.get() != null
                  && avgBufferCount < config.getBufferScale()
                  * ((StreamingProfile) profileRef.get()).getSendingBufferProfile().getHighWatermark())
              {
                bufferState = 13;
              }
            }
            new Handler(Looper.getMainLooper()).post(new StateNotifyTask(this, bufferState));
            StreamEncoder streamer;
            if (this.streamerRef == null)
            {
              streamer = null;
            }
            else
            {
              streamer = (StreamEncoder) this.streamerRef.get();
            }
            if (profileRef != null)
            {
              profile = (StreamingProfile) profileRef.get();
            }
            if (streamer != null && profile != null && profile.getQualityAdjustmentStrategy() != null)
            {
              profile.getQualityAdjustmentStrategy()
                  .adjustQuality(streamer, bufferState, profile.getVideoQualityLevel(), encodingOutputState,
                  sendingOutputState);
            }
          }
          catch (Exception e)
          {
            // Catching here keeps an exception from ending the Timer thread, which would stop
            // every later check.
            StreamLogger.error("LIVE_QualityController", "", e);
          }
        }
      }
    }
  }
}
