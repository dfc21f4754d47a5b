package com.renvozo.library.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PathManager;

/**
 * A crash ends the session (state 1) and still reaches the handler installed before the SDK's: the
 * app's unnamed.CrashHandler, which logs it and hands it on to the platform's handler.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsCrashTest extends AnalyticsTestSupport {
    private static final AtomicReference<Throwable> platformHandlerGot = new AtomicReference<Throwable>();

    /** Stands for the platform's default handler, found by the app's CrashHandler at the start. */
    @BeforeClass
    public static void platformHandler() {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> platformHandlerGot.set(e));
    }

    @Test
    public void crashEndsSessionAndReachesAppHandler() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        drainWorker();
        assertEquals(0, queryLong("SELECT state FROM t_session"));

        RuntimeException crash = new RuntimeException("crash in a background thread");
        Thread thread = new Thread(() -> {
            throw crash;
        }, "crashing");
        thread.start();
        thread.join(10000);

        assertSame(crash, platformHandlerGot.get());
        assertEquals(1, queryLong("SELECT state FROM t_session"));
        assertEquals(1, queryLong("SELECT COUNT(*) FROM t_session WHERE end_time >= start_time AND end_time > 0"));
        shadowOf(Looper.getMainLooper()).idle();
        File log = new File(PathManager.getFilesFilePath("file_crash_log", "log.txt"));
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("crash in a background thread"));
    }
}
