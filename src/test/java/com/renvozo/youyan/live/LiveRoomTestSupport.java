package com.renvozo.youyan.live;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.provider.Settings;

import com.renvozo.library.account.bean.AccountSdkLoginConnectBean;
import com.renvozo.library.account.util.AccountSdk;
import com.renvozo.library.account.util.AccountSdkTokenKeeperUtils;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.youyan.YouyanApplication;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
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

import unnamed.HostConfig;
import unnamed.LiveMqttManager;

/**
 * The live room against a real broker: mosquitto at youyan.mqtt.address (.ci/run starts one), or,
 * when that is unset, a mosquitto of its own on a free port; the app-server stand-in (get_ip names
 * the broker) and the live-room server on it; the app signed in as a seeded user.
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
        mosquitto = new ProcessBuilder("mosquitto", "-c", conf.getPath()).redirectErrorStream(true)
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

    /** Servers up, the app signed in as UID and its MQTT connection up; the servers. */
    static LiveRoomServer start(Application app) throws Exception {
        setStatic(YouyanApplication.class, "application", app);
        setStatic(BaseApplication.class, "sApplication", app);
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        String broker = brokerAddress();
        // A device has an ANDROID_ID (the device id); the one Robolectric boots has none.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60719");
        AppServer appServer = AppServer.start();
        HostConfig.setHttps(false);
        HostConfig.setApiHost(appServer.getHost());
        HostConfig.setImHost(appServer.getHost());
        HostConfig.setQualityHost(appServer.getHost());
        LiveRoomServer server = LiveRoomServer.start(broker, appServer);

        AccountSdk.setHostClientId("youyan-test");
        AccountSdkLoginConnectBean token = new AccountSdkLoginConnectBean();
        token.setAccess_token(appServer.login(UID));
        token.setId_ex(String.valueOf(UID));
        AccountSdkTokenKeeperUtils.keepAccessToken(token, "youyan-test");

        long end = System.currentTimeMillis() + 20000;
        while (!LiveMqttManager.getInstance().isConnected() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue("MQTT connected", LiveMqttManager.getInstance().isConnected());
        return server;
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

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
