package unnamed;

import java.util.TimerTask;

/**
 * Runs one reconnect attempt. A true result from the callback stops the strategy and its timer.
 */
class ReconnectTask extends TimerTask
{
  final DefaultReconnectStrategy strategy;
  final ReconnectCallback callback;

  ReconnectTask(DefaultReconnectStrategy strategy, ReconnectCallback callback)
  {
    this.strategy = strategy;
    this.callback = callback;
  }

  @Override
  public void run()
  {
    // the callback returns true once no further attempts are needed
    if (callback.onAttempt(strategy.attemptCount.incrementAndGet()))
    {
      strategy.stop();
    }
  }
}
