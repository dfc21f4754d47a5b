package com.renvozo.youyan.live;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renvozo.youyan.start.StartSupport;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import localserver.AppServer;
import localserver.LiveRoomServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.LiveMqttManager;

/**
 * The live room against a real broker: mosquitto at youyan.mqtt.address, or, when that is unset, a
 * mosquitto of its own on a free port (.ci/run installs mosquitto); the app-server stand-in (get_ip
 * names the broker) and the live-room server on it; the app signed in as a seeded user.
 */
public final class LiveRoomTestSupport {
    static final long UID = 1001;
    static final long LIVE_ID = 3001;

    private static Process mosquitto;

    private LiveRoomTestSupport() {
    }

    /** Everything the event bus posts, in order. */
    public static final class Events {
        final BlockingQueue<Object> posted = new LinkedBlockingQueue<>();

        @Subscribe
        public void onEvent(Object event) {
            posted.add(event);
        }

        /** The first posted event of the type that matches, waiting up to 15 s. */
        <T> T await(Class<T> type, Predicate<T> matches) throws InterruptedException {
            long end = System.currentTimeMillis() + 15000;
            while (System.currentTimeMillis() < end) {
                Object e = posted.poll(200, TimeUnit.MILLISECONDS);
                if (type.isInstance(e) && matches.test(type.cast(e))) {
                    return type.cast(e);
                }
            }
            fail("no " + type.getSimpleName() + " posted");
            return null;
        }
    }

    static synchronized String brokerAddress() throws IOException, InterruptedException {
        String address = System.getProperty("youyan.mqtt.address");
        if (address != null) {
            return address;
        }
        int port;
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        File conf = File.createTempFile("mosquitto", ".conf");
        conf.deleteOnExit();
        Files.write(conf.toPath(), ("listener " + port + " 127.0.0.1\nallow_anonymous true\n").getBytes(StandardCharsets.UTF_8));
        // Debian installs it in /usr/sbin, which a user's PATH may lack.
        String exe = new File("/usr/sbin/mosquitto").canExecute() ? "/usr/sbin/mosquitto" : "mosquitto";
        mosquitto = new ProcessBuilder(exe, "-c", conf.getPath()).redirectErrorStream(true)
                .redirectOutput(new File(conf.getPath() + ".log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(mosquitto::destroy));
        for (int i = 0; i < 50; i++) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress("127.0.0.1", port), 200);
                address = "127.0.0.1:" + port;
                System.setProperty("youyan.mqtt.address", address);
                return address;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IOException("mosquitto did not start on port " + port);
    }

    /** Before the application is made: the broker, the app server pointing at it, the live-room server. */
    public static void startServers() throws Exception {
        String broker = brokerAddress();
        LiveRoomServer.start(broker, StartSupport.startServers());
    }

    /** The app signed in as UID and its MQTT connection up; the live-room server. */
    static LiveRoomServer signIn() throws Exception {
        StartSupport.bootApp();
        StartSupport.signIn(AppServer.start(), UID);
        long end = System.currentTimeMillis() + 20000;
        while (!LiveMqttManager.getInstance().isConnected() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue("MQTT connected", LiveMqttManager.getInstance().isConnected());
        return LiveRoomServer.get();
    }

    static Events listen() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        return events;
    }

    static void stopListening(Events events) {
        if (events != null) {
            EventBus.getDefault().unregister(events);
        }
    }
}
