package com.renvozo.library.analytics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;

import com.renvozo.library.analytics.database.AnalyticsDatabase;
import com.renvozo.library.analytics.thread.ThreadManager;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import localserver.AnalyticsServer;

/**
 * The collection server the app's own analytics client sends to: YouyanApplication.onCreate starts
 * the SDK from the manifest's ANA_* meta-data, so the server goes up before the app is created.
 */
public abstract class AnalyticsTestSupport {
    /** The manifest meta-data value ANA_APP_KEY. */
    static final String APP_KEY = "youyan-analytics";

    static AnalyticsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AnalyticsServer.start(APP_KEY);
        System.setProperty("youyan.analytics.url", server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Normal permissions, granted at install on a device; Robolectric grants none. */
    @Before
    public void grantNetwork() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /** Waits until the SDK's worker thread has run everything posted so far. */
    static void drainWorker() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        assertTrue(ThreadManager.getInstance().post(new ThreadManager.SafeTask() {
            @Override
            protected void execute() {
                done.countDown();
            }
        }));
        assertTrue("worker thread stuck", done.await(15, TimeUnit.SECONDS));
    }

    static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    static long queryLong(String sql, String... args) {
        Cursor cursor = AnalyticsDatabase.getInstance().getReadableDatabase().rawQuery(sql, args);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    static String queryString(String sql, String... args) {
        Cursor cursor = AnalyticsDatabase.getInstance().getReadableDatabase().rawQuery(sql, args);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
