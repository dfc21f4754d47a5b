package com.renvozo.library.analytics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;

import com.renvozo.library.analytics.database.AnalyticsDatabase;
import com.renvozo.library.analytics.thread.ThreadManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.AnalyticsServer;

/** Starts the analytics SDK the way YouyanApplication does, against the stand-in collection server. */
final class AnalyticsTestSupport {
    /** The manifest meta-data values ANA_APP_KEY, ANA_RSA_KEY, ANA_PASSWORD. */
    static final String APP_KEY = "youyan-analytics";
    static final String RSA_KEY = "youyan-analytics-rsa";
    static final String PASSWORD = "youyan-analytics-password";

    private static Thread.UncaughtExceptionHandler savedCrashHandler;

    private AnalyticsTestSupport() {
    }

    /**
     * Starts the server and points the setting youyan.analytics.url at it; tearDown stops it and
     * puts back the crash handler found here.
     */
    static AnalyticsServer startServer() throws Exception {
        savedCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        AnalyticsServer server = AnalyticsServer.start(APP_KEY);
        System.setProperty("youyan.analytics.url", server.getUrl());
        return server;
    }

    /**
     * Robolectric keeps static fields between tests of one JVM: the SDK's client and database
     * helper of an earlier test (bound to that test's Application) are cleared first.
     */
    static void startAnalytics(Application app) throws Exception {
        setStatic(AnalyticsAgent.class, "client", null);
        AnalyticsDatabase old = AnalyticsDatabase.getInstance();
        if (old != null) {
            old.close();
        }
        setStatic(AnalyticsDatabase.class, "instance", null);
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);

        AnalyticsClient.Builder builder = new AnalyticsClient.Builder();
        builder.setApplication(app);
        builder.setChannel("setup");
        builder.setAppKey(APP_KEY);
        builder.setRsaKey(RSA_KEY);
        builder.setPassword(PASSWORD);
        builder.setVersion(1);
        builder.setIsAndroidLogEnabled(true);
        builder.setIsToastLogEnabled(false);
        AnalyticsAgent.init(builder.build());
    }

    static void tearDown(AnalyticsServer server) {
        Thread.setDefaultUncaughtExceptionHandler(savedCrashHandler);
        System.clearProperty("youyan.analytics.url");
        if (server != null) {
            server.stop();
        }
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

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
