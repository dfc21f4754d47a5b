package com.renvozo.library.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import localserver.AnalyticsServer;

/** A crash ends the session (state 1) and still reaches the crash handler installed before. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnalyticsCrashTest {
    private final AtomicReference<Throwable> appHandlerGot = new AtomicReference<Throwable>();
    private AnalyticsServer server;

    @Before
    public void setUp() throws Exception {
        server = AnalyticsTestSupport.startServer();
        // Stands for the app's own handler (YouyanApplication installs unnamed.CrashHandler first).
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                appHandlerGot.set(e);
            }
        });
        AnalyticsTestSupport.startAnalytics(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AnalyticsTestSupport.tearDown(server);
    }

    @Test
    public void crashEndsSessionAndReachesAppHandler() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        AnalyticsTestSupport.drainWorker();
        assertEquals(0, AnalyticsTestSupport.queryLong("SELECT state FROM t_session"));

        RuntimeException crash = new RuntimeException("crash in a background thread");
        Thread thread = new Thread(() -> {
            throw crash;
        }, "crashing");
        thread.start();
        thread.join(10000);

        assertSame(crash, appHandlerGot.get());
        assertEquals(1, AnalyticsTestSupport.queryLong("SELECT state FROM t_session"));
        assertEquals(1, AnalyticsTestSupport.queryLong("SELECT COUNT(*) FROM t_session WHERE end_time >= start_time AND end_time > 0"));
    }
}
