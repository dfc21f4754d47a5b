/*
 * Integer codes for a connection being closed or open.
 */
package unnamed;

public final class ConnectionStatus {
    public final static int STATUS_CLOSED = 0;
    public final static int STATUS_OPEN = 1;
}
