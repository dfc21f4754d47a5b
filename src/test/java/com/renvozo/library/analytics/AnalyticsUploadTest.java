/*
 * Runs one session with events and a page, stops it, waits past the session interval and starts a
 * new activity. It then checks the second upload the server received and that the old session's
 * rows were deleted locally. The old session id is read before the restart because afterwards its
 * rows are gone.
 */
package com.renvozo.library.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import localserver.AnalyticsServer;

/**
 * A session that timed out is uploaded when the next one starts: the server then holds its events,
 * launch and page, and the local rows are deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsUploadTest extends AnalyticsTestSupport {
    @Test
    public void endedSessionReachesServerAndLocalRowsAreDeleted() throws Exception {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // The first session start sends the first upload (nothing ended yet).
        assertTrue(server.awaitUploads(1, 15000));
        AnalyticsAgent.logEvent("open_feed");
        // The parameter and the duration of this event are checked on the server side below.
        AnalyticsAgent.logEventStart("play", Collections.singletonMap("room", "42"));
        AnalyticsAgent.startPage("home");
        drainWorker();
        Thread.sleep(50);
        AnalyticsAgent.logEventStop("play");
        AnalyticsAgent.stopPage("home");
        activity.pause().stop();
        drainWorker();
        // Read now: after the upload these rows are deleted.
        final String oldSession = queryString("SELECT session_id FROM t_session");

        // Longer away than the session interval (10 s): the next start ends the old session and
        // uploads it.
        Thread.sleep(10500);
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(server.awaitUploads(2, 15000));

        // Index 1, because upload 0 was sent at the first session's start.
        AnalyticsServer.Upload upload = server.getUploads().get(1);
        assertEquals(APP_KEY, upload.appKey);
        assertEquals(oldSession, upload.sessions.get(0).sessionId);
        List<String> eventIds = new ArrayList<String>();
        for (AnalyticsServer.Event event : server.getEvents()) {
            eventIds.add(event.eventId);
            if (event.eventId.equals("play")) {
                assertEquals("42", event.params.get("room"));
                // Seconds, from the 50 ms slept between start and stop.
                assertTrue(event.duration >= 0.05);
            }
        }
        // Sorted, so the check does not depend on the order in which the events arrive.
        Collections.sort(eventIds);
        assertEquals(java.util.Arrays.asList("open_feed", "play"), eventIds);
        assertEquals(oldSession, server.getLaunches().get(0).sessionId);
        assertEquals("home", server.getPages().get(0).pageId);

        // Polled, since awaitUploads returns once the server has the upload, and the local
        // deletion may come later.
        waitUntil("local rows deleted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return queryLong("SELECT COUNT(*) FROM t_session WHERE session_id = ?", oldSession) == 0;
            }
        });
        assertEquals(0, queryLong("SELECT COUNT(*) FROM t_event"));
        assertEquals(0, queryLong("SELECT COUNT(*) FROM t_param"));
        assertEquals(0, queryLong("SELECT COUNT(*) FROM t_page"));
        // Only the old session's launch rows are counted, as the new session may have a launch of
        // its own.
        assertEquals(0, queryLong("SELECT COUNT(*) FROM t_launch WHERE session_id = ?", oldSession));
    }
}
