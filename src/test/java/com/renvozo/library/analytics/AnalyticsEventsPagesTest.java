package com.renvozo.library.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import localserver.AnalyticsServer;

/** logEvent, logEventStart/Stop and startPage/stopPage are stored in the current session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnalyticsEventsPagesTest {
    private AnalyticsServer server;

    @Before
    public void setUp() throws Exception {
        server = AnalyticsTestSupport.startServer();
        AnalyticsTestSupport.startAnalytics(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AnalyticsTestSupport.tearDown(server);
    }

    @Test
    public void eventsTimedEventsAndPagesAreStored() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        Map<String, String> params = new HashMap<String, String>();
        params.put("from", "feed");

        AnalyticsAgent.logEvent("open_feed");
        AnalyticsAgent.logEvent("share", params);
        AnalyticsAgent.logEventStart("play", params);
        AnalyticsAgent.startPage("home");
        AnalyticsTestSupport.drainWorker();
        Thread.sleep(50);
        AnalyticsAgent.logEventStop("play");
        AnalyticsAgent.stopPage("home");
        AnalyticsTestSupport.drainWorker();

        String sessionId = AnalyticsTestSupport.queryString("SELECT session_id FROM t_session");
        assertEquals(3, AnalyticsTestSupport.queryLong("SELECT COUNT(*) FROM t_event WHERE session_id = ?", sessionId));
        assertEquals(1, AnalyticsTestSupport.queryLong("SELECT COUNT(*) FROM t_event WHERE event_id = 'open_feed' AND duration = 0"));
        assertEquals("feed", AnalyticsTestSupport.queryString(
                "SELECT p.param_value FROM t_param p JOIN t_event e ON p.event_minor_id = e._id WHERE e.event_id = 'share' AND p.param_name = 'from'"));
        assertTrue(AnalyticsTestSupport.queryLong("SELECT CAST(duration * 1000 AS INTEGER) FROM t_event WHERE event_id = 'play'") >= 50);
        assertEquals(1, AnalyticsTestSupport.queryLong("SELECT COUNT(*) FROM t_param WHERE event_id = 'play'"));
        assertTrue(AnalyticsTestSupport.queryLong("SELECT end_time - start_time FROM t_page WHERE page_id = 'home' AND session_id = ?", sessionId) >= 50);
    }
}
