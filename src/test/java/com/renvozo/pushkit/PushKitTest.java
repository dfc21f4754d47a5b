/*
 * Drives the push kit end to end against a local push server. The app's start binds a client id
 * with the server, and delivered payloads reach a receiver registered for ACTION_PUSH.
 * RecordingReceiver writes its callbacks into two lists that the await helper polls while idling
 * the main looper. Both tests first wait in initAndBind for the bound token. The second test then
 * delivers payloads and checks the arrive and click reports that the server records.
 */
package com.renvozo.pushkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;

import com.renvozo.library.pushkit.PushChannel1;
import com.renvozo.pushkit.sdk.MeituPush;
import com.renvozo.pushkit.sdk.MeituPushReceiver;
import com.renvozo.pushkit.sdk.info.PushChannel;
import com.renvozo.pushkit.sdk.info.PushInfo;
import com.renvozo.youyan.start.StartSupport;

import localserver.PushServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** YouyanApplication → MeituPush → MeituPushControl → PushHelper → PushChannel1 → DispatchReceiver → MeituPushReceiver. */
@RunWith(RobolectricTestRunner.class)
public class PushKitTest {

    /**
     * One server for the whole class; it must be running before the application is created.
     */
    private static PushServer server;
    private Application app;
    /**
     * Written by RecordingReceiver callbacks and read by the await conditions and assertions.
     */
    private final List<String> events = new CopyOnWriteArrayList<String>();
    private final List<PushInfo> pushes = new CopyOnWriteArrayList<PushInfo>();

    /** The app's side, as the manifest's MeituPushReceiver subclass would see it. */
    public class RecordingReceiver extends MeituPushReceiver {
        @Override
        public void onReceiveToken(Context context, String token) {
            events.add("token:" + token);
        }

        @Override
        public void onUpdatedToken(Context context, String token) {
            events.add("updated:" + token);
        }

        @Override
        public void onPush(Context context, PushInfo pushInfo, PushChannel pushChannel) {
            pushes.add(pushInfo);
            events.add("push:" + pushInfo.id);
        }

        @Override
        public void onClickedPush(Context context, PushInfo pushInfo, PushChannel pushChannel) {
            events.add("clicked:" + pushInfo.id);
        }
    }

    /** Before the app starts: YouyanApplication.onCreate starts the kit (MeituPush.initAsync). */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new PushServer(0, "10086");
        // The server's address goes in youyan.push.url before the application starts the kit.
        System.setProperty("youyan.push.url", server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registered for each test with the kit's ACTION_PUSH action.
        app.registerReceiver(new RecordingReceiver(), new IntentFilter(PushConstants.ACTION_PUSH));
    }

    @After
    public void tearDown() {
        StartSupport.resetEventBus();
    }

    @Test
    public void initPicksChannelAndBindsToken() throws Exception {
        final String deviceId = initAndBind();
        PushServer.Binding binding = server.getBinding(deviceId);
        // The server must bind the client id that PushChannel1 holds, under the GE_TUI channel id.
        assertEquals(PushChannel1.getClientId(app), binding.token);
        assertEquals(PushChannel.GE_TUI.getPushChannelId(), binding.channel);
        // The app starts the kit with its fixed country.
        assertEquals("zh-TW", binding.country);
        assertEquals(PushChannel.GE_TUI, MeituPush.getPushChannel());
        assertEquals(binding.token, MeituPush.getCID());
        // The switch registered the time tick receiver that re-binds and polls later.
        boolean tick = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            tick |= wrapper.broadcastReceiver instanceof TimeTickReceiver;
        }
        assertTrue(tick);
    }

    @Test
    public void payloadReachesReceiverAndClickIsReported() throws Exception {
        initAndBind();
        // deliver returns true even for text that is no pushkit payload, yet it yields no push:
        // pushes must still hold just one entry later.
        assertTrue(PushChannel1.deliver(app, "not a pushkit payload", false, true));
        String payload = "{\"id\":\"m1\",\"taskType\":\"t\",\"title\":\"Live now\",\"desc\":\"d\","
                + "\"uri\":\"youyan://live?id=7\",\"extra\":{\"num\":3}}";
        PushChannel1.deliver(app, payload, false, true);
        // Waits for both the receiver's push and the server's arrive report, since they come
        // separately.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return events.contains("push:m1") && server.getReports().size() == 1;
            }
        });
        PushInfo info = pushes.get(0);
        assertEquals(1, pushes.size());
        assertEquals("Live now", info.title);
        assertEquals("youyan://live?id=7", info.uri);
        assertEquals("arrive", server.getReports().get(0).kind);

        // The same payload with the two flags swapped counts as a click: the receiver gets
        // onClickedPush and the server gets a second report.
        PushChannel1.deliver(app, payload, true, false);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return events.contains("clicked:m1") && server.getReports().size() == 2;
            }
        });
        PushServer.Report click = server.getReports().get(1);
        assertEquals("click", click.kind);
        assertEquals("m1", click.id);
        assertEquals(PushChannel1.getClientId(app), click.token);
    }

    /** Waits until the token bound by the app's start reaches the receivers. */
    private String initAndBind() throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                String cid = PushChannel1.getClientId(app);
                // The client id is null until the channel has one, and the receiver must have seen
                // that exact token.
                return cid != null && events.contains("token:" + cid);
            }
        });
        // The binding on the server is keyed by the device id from InnerConfig.
        String deviceId = InnerConfig.config().getDeviceId();
        assertNotNull(server.getBinding(deviceId));
        return deviceId;
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // A 20 second deadline, with the main looper idled between checks so posted work runs.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
