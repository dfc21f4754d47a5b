/*
 * Starts and then stops one activity, draining the analytics worker after each step, and checks
 * the session and launch rows that result.
 */
package com.renvozo.library.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** An activity's start and stop make a session row and a launch row. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsSessionLaunchTest extends AnalyticsTestSupport {
    @Test
    public void activityStartAndStopMakeSessionAndLaunch() throws Exception {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        drainWorker();
        // While the activity is open, its session has state 0 and no end time.
        assertEquals(1, queryLong("SELECT COUNT(*) FROM t_session WHERE state = 0 AND end_time = 0"));

        // The sleep gives the launch a measurable length, at least 30 ms of end_time - start_time.
        Thread.sleep(30);
        activity.pause().stop();
        drainWorker();

        assertEquals(1, queryLong("SELECT COUNT(*) FROM t_session WHERE end_time > start_time"));
        String sessionId = queryString("SELECT session_id FROM t_session");
        // The launch row belongs to the same session, matched by session_id.
        assertEquals(1, queryLong("SELECT COUNT(*) FROM t_launch WHERE session_id = ?", sessionId));
        long launchMs = queryLong("SELECT end_time - start_time FROM t_launch WHERE session_id = ?", sessionId);
        assertTrue("launch lasted " + launchMs + " ms", launchMs >= 30);
    }
}
