/*
 * Factory for Connection objects, paired with a check that the network is usable before one is
 * made.
 */
package unnamed;

public interface ConnectionProvider {
    Connection newConnection();

    boolean isAvailable();
}
