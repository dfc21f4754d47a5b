/*
 * Runs a QualityCheckTask on a new Timer thread every interval milliseconds, with the first run
 * one interval after start. The started flag lets only the first of repeated start calls schedule
 * a task. stop tears the timer down so that a later start creates a fresh one.
 */
package unnamed;

import com.renvozo.liverecord.core.streaming.core.QualityController;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class DefaultQualityController implements QualityController
{
  private static final String TAG = "LIVE_QualityController";
  private static final int DEFAULT_INTERVAL = 10000;
  private Timer timer;
  private TimerTask task = null;
  private AtomicBoolean started = new AtomicBoolean(false);
  private int interval = DEFAULT_INTERVAL;

  public DefaultQualityController(int interval)
  {
    this.interval = interval;
    // Timer.schedule rejects a non-positive period, so such a value falls back to 10000 ms.
    if (this.interval <= 0)
    {
      this.interval = DEFAULT_INTERVAL;
      StreamLogger.warn("interval must not <= 0!");
    }
  }

  @Override
  public void start(WeakReference sessionRef, WeakReference profileRef, WeakReference listenerRef,
      WeakReference callbackRef, WeakReference streamerRef)
  {
    if (started.compareAndSet(false, true))
    {
      StreamLogger.debug(TAG, "Starting...");
      task = new QualityCheckTask(this, sessionRef, callbackRef, profileRef, listenerRef, streamerRef);
      timer = new Timer();
      timer.schedule(task, interval, interval);
    }
  }

  @Override
  public void stop()
  {
    if (task != null && started.compareAndSet(true, false))
    {
      task.cancel();
      task = null;
      timer.purge();
      timer.cancel();
      timer = null;
    }
  }
}
