/*
 * Named integer state codes, kept as public constants for callbacks to compare with.
 */
package unnamed;

public class StreamState {

    public static final int STATE_CONNECTED = 7;

    public static final int STATE_CONNECTING = 8;


    public static final int STATE_ERROR = 15;

    public static final int STATE_RECONNECTING = 16;

    public static final int STATE_STOPPED = 17;


}
