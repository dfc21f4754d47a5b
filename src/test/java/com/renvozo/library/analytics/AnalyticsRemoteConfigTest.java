package com.renvozo.library.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The server's config (up_time, session_time, up_method) is fetched at the session start and
 * stored; up_method 2 switches to interval uploads, which an event can set off (the start strategy
 * uploads only at a session start).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsRemoteConfigTest extends AnalyticsTestSupport {
    /** Before the app starts: the first session start fetches the config. */
    @BeforeClass
    public static void configure() {
        server.setConfig(APP_KEY, 120, 15, 2);
        // The first upload is turned away, so it is still owed when the strategy changes.
        server.setAcceptingUploads(false);
    }

    @Test
    public void remoteConfigChangesUploadStrategy() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(server.awaitConfigRequests(1, 15000));
        assertTrue(server.awaitRejectedUploads(1, 15000));
        drainWorker();

        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(APP_KEY, Context.MODE_PRIVATE);
        assertEquals(2, prefs.getInt("upload_data_strategy", 0));
        assertEquals(120000L, prefs.getLong("upload_data_interval", 0));
        assertEquals(15000L, prefs.getLong("session_interval", 0));
        assertEquals(0, server.getUploads().size());

        server.setAcceptingUploads(true);
        AnalyticsAgent.logEvent("tap");
        assertTrue("an event sends the owed upload under the interval strategy", server.awaitUploads(1, 15000));
    }
}
