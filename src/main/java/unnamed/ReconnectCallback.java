package unnamed;

/**
 * attempt starts at 1 for each reconnect. Returning true stops further attempts.
 */
public interface ReconnectCallback
{
  boolean onAttempt(int attempt);
}
