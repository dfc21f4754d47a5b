/*
 * Runs the agent under Robolectric against a local collector. It checks the one upload that
 * follows from handing a built error and the current thread to d's instance. Each test gets a
 * fresh collector in setUp, which tearDown stops.
 */
package com.networkbench.agent.impl.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.NBSAgent;

import localserver.ApmCollectorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The agent's part: an ANR error with the main thread's stack (a.java), uploaded by d.java. */
@RunWith(RobolectricTestRunner.class)
public class AnrReportTest {

    private ApmCollectorServer collector;

    @Before
    public void setUp() throws Exception {
        collector = new ApmCollectorServer(0, "license-1");
    }

    @After
    public void tearDown() {
        collector.stop();
    }

    @Test
    public void anrWithMainThreadStackIsUploaded() {
        Application app = RuntimeEnvironment.getApplication();
        NBSAgent.start(app, "license-1", collector.getUrl());
        a anr = a.a(app);
        assertEquals("Application Not Responding", anr.getMessage());

        d.a().a(Thread.currentThread(), anr, System.currentTimeMillis());

        assertEquals(1, collector.getReports().size());
        JsonObject report = collector.getReports().get(0);
        // The report's data array holds records. Element 1 of the first record is a thread list,
        // and its first entry must be flagged main.
        JsonArray record = report.getAsJsonArray("data").get(0).getAsJsonArray();
        JsonObject thread = record.get(1).getAsJsonArray().get(0).getAsJsonObject();
        assertTrue(thread.get("main").getAsBoolean());
        // This test runs on the main thread, so its own frame is in the captured stack.
        assertTrue(thread.getAsJsonArray("stack").toString().contains("anrWithMainThreadStackIsUploaded"));
        // The first entry of the report's app array must be the test application's package name.
        assertEquals(app.getPackageName(), report.getAsJsonArray("app").get(0).getAsString());
    }
}
