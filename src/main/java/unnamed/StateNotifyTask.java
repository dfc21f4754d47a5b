/*
 * Main-thread runnable that hands a buffer state code to the state listener, looking the listener
 * up when it runs so one cleared since posting is skipped.
 */
package unnamed;

import com.renvozo.liverecord.core.streaming.StreamingStateListener;

class StateNotifyTask implements Runnable
{
  final QualityCheckTask task;
  final int state;

  StateNotifyTask(QualityCheckTask task, int state)
  {
    this.task = task;
    this.state = state;
  }

  @Override
  public void run()
  {
    if (task.listenerRef != null)
    {
      StreamingStateListener listener = (StreamingStateListener) task.listenerRef.get();
      if (listener != null)
      {
        listener.onStateHandled(state, null);
      }
    }
  }
}
