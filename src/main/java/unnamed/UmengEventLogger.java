package unnamed;

import com.renvozo.library.util.Debug.Debug;

/**
 * Custom analytics events with a value (e.g. "live_connect_exception" with the error text,
 * "live_connect_timeusing" with the time in 50 ms steps). The Umeng stand-in has no event call,
 * so each event is written to the log only.
 */
public class UmengEventLogger {

    private static final String TAG = "UmengEventLogger";

    public static void onEventWithValue(String eventId, String value) {
        Debug.i(TAG, "event " + eventId + " = " + value);
    }
}
