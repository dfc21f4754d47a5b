/*
 * Main-thread runnable that wraps an encoding and a sending OutputState into a StreamStatus for
 * the status callback, resolving the weak callback only when it runs.
 */
package unnamed;

import com.renvozo.liverecord.core.streaming.StreamStatus;
import com.renvozo.liverecord.core.streaming.StreamStatusCallback;
import com.renvozo.liverecord.core.streaming.output.OutputState;

class StatusNotifyTask implements Runnable
{
  final QualityCheckTask task;
  final OutputState encodingState;
  final OutputState sendingState;

  StatusNotifyTask(QualityCheckTask task, OutputState encodingState, OutputState sendingState)
  {
    this.task = task;
    this.encodingState = encodingState;
    // May be null, since QualityCheckTask posts this before checking the sending state.
    this.sendingState = sendingState;
  }

  @Override
  public void run()
  {
    if (task.callbackRef != null)
    {
      StreamStatusCallback callback = (StreamStatusCallback) task.callbackRef.get();
      if (callback != null)
      {
        callback.notifyStreamStatusChanged(new StreamStatus(encodingState, sendingState));
      }
    }
  }
}
