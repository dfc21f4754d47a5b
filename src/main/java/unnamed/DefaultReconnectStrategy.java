/*
 * Repeats reconnect attempts on a Timer every interval milliseconds through ReconnectTask. That
 * task numbers the attempts from 1 using attemptCount and calls stop once the callback returns
 * true. The reconnecting flag makes reconnect ignore calls while attempts run and lets stop act
 * only once.
 */
package unnamed;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.liverecord.core.streaming.core.ReconnectStrategy;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class DefaultReconnectStrategy implements ReconnectStrategy
{
  private static final String TAG = "LIVE_DefaultReconnectStrategy";
  private Timer timer;
  private int interval = 500;
  private TimerTask task = null;
  /**
   * Package-visible so ReconnectTask can increment it; reset to 0 by each reconnect.
   */
  final AtomicInteger attemptCount = new AtomicInteger();
  private final AtomicBoolean reconnecting = new AtomicBoolean(false);

  public DefaultReconnectStrategy(int interval)
  {
    // Not checked here; Timer.schedule throws IllegalArgumentException when the period is not
    // positive.
    this.interval = interval;
  }

  @Override
  public void reconnect(ReconnectCallback callback)
  {
    if (reconnecting.compareAndSet(false, true))
    {
      attemptCount.set(0);
      task = new ReconnectTask(this, callback);
      timer = new Timer();
      timer.schedule(task, interval, interval);
    }
  }

  @Override
  public boolean isReconnecting()
  {
    return reconnecting.get();
  }

  @Override
  public void stop()
  {
    if (task != null && reconnecting.compareAndSet(true, false))
    {
      Debug.d(TAG, "stop");
      task.cancel();
      task = null;
      timer.purge();
      timer.cancel();
      timer = null;
    }
  }
}
