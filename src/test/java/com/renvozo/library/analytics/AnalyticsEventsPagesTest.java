/*
 * Logs plain, parameterised and timed events and a page inside the session that one started
 * activity opens. It waits for the SDK's worker thread with drainWorker, then reads the rows
 * straight from the SDK's database.
 */
package com.renvozo.library.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** logEvent, logEventStart/Stop and startPage/stopPage are stored in the current session. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventsPagesTest extends AnalyticsTestSupport {
    @Test
    public void eventsTimedEventsAndPagesAreStored() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        Map<String, String> params = new HashMap<String, String>();
        params.put("from", "feed");

        AnalyticsAgent.logEvent("open_feed");
        AnalyticsAgent.logEvent("share", params);
        AnalyticsAgent.logEventStart("play", params);
        AnalyticsAgent.startPage("home");
        drainWorker();
        // The 50 ms between start and stop is the least duration the asserts accept. Events store
        // seconds, hence duration * 1000, while page times are in milliseconds.
        Thread.sleep(50);
        AnalyticsAgent.logEventStop("play");
        AnalyticsAgent.stopPage("home");
        drainWorker();

        String sessionId = queryString("SELECT session_id FROM t_session");
        // Three rows, not four: the timed play event's start and stop make one row.
        assertEquals(3, queryLong("SELECT COUNT(*) FROM t_event WHERE session_id = ?", sessionId));
        assertEquals(1, queryLong("SELECT COUNT(*) FROM t_event WHERE event_id = 'open_feed' AND duration = 0"));
        assertEquals("feed", queryString(
                "SELECT p.param_value FROM t_param p JOIN t_event e ON p.event_minor_id = e._id WHERE e.event_id = 'share' AND p.param_name = 'from'"));
        assertTrue(queryLong("SELECT CAST(duration * 1000 AS INTEGER) FROM t_event WHERE event_id = 'play'") >= 50);
        // play's parameter was given only to logEventStart, so it is kept from the start call.
        assertEquals(1, queryLong("SELECT COUNT(*) FROM t_param WHERE event_id = 'play'"));
        assertTrue(queryLong("SELECT end_time - start_time FROM t_page WHERE page_id = 'home' AND session_id = ?", sessionId) >= 50);
    }
}
