/*
 * Runs an HTTP server on a cached thread pool whose two handlers decode uploads and answer config
 * reads, with the lists, counters and config map held under this object's monitor. Each stored
 * upload, turned-away upload or answered config request calls notifyAll, which wakes the await
 * methods; these recheck their count against a deadline. Stored uploads are deduplicated by the
 * record's last field, the uuid, and a record without one is never treated as a duplicate. The
 * getters return copies of the lists, so callers can iterate over them while uploads keep
 * arriving.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.avro.io.BinaryDecoder;
import org.apache.avro.io.DecoderFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the analytics SDK's collection server (com.renvozo.library.analytics), which can't
 * be had. It listens on 127.0.0.1 (a free port unless one is given) and serves:
 * <ul>
 * <li>POST /plain: an upload from LogUploader. The body is AnalyticsPayload.serialize()'s Avro
 * binary record, left as it is by the NativeProcessor stand-in. It is read field by field in the
 * order serialize() writes; the sessions, events, launches and pages it holds are kept in memory.
 * Answers "T" when stored (an upload id seen before is not stored twice), "F" while the server
 * refuses uploads (setAcceptingUploads(false), as when it is overloaded: the app keeps its data),
 * 403 for an app key the server doesn't know, 400 for a body it can't read.</li>
 * <li>GET /app/&lt;appKey&gt;.json: the remote config ConfigUpdater reads (up_time and
 * session_time in seconds, up_method 1 = upload at session start, 2 = by interval), from this
 * server's state; setConfig changes it. 404 for an unknown app key.</li>
 * </ul>
 * The app reaches it through the setting youyan.analytics.url = getUrl().
 */
public class AnalyticsServer {

    public static final String UPLOAD_PATH = "/plain";
    public static final String CONFIG_PATH = "/app/";

    /** One upload: the device fields of the record and what it carried. */
    public static class Upload {
        public String appKey;
        public String channel;
        public String deviceId;
        public String osName;
        public String osVersion;
        public String model;
        public String platform;
        public String sdkVersion;
        public String packageName;
        public String uid;
        public String uuid;
        public String sessionKey;
        public String bootId;
        public int networkType;
        public boolean debug;
        public long lastUploadTime;
        public final Map<String, String> device = new LinkedHashMap<String, String>();
        public final List<Session> sessions = new ArrayList<Session>();
        public final List<Event> events = new ArrayList<Event>();
        public final List<Launch> launches = new ArrayList<Launch>();
        public final List<Page> pages = new ArrayList<Page>();
    }

    public static class Session {
        public String sessionId;
        public long startTime;
        public long endTime;

        @Override
        public String toString() {
            return "Session{" + sessionId + ", " + startTime + ".." + endTime + "}";
        }
    }

    public static class Event {
        public String sessionId;
        public String eventId;
        public long startTime;
        /** Seconds; 0 for a plain event. */
        public double duration;
        public final Map<String, String> params = new LinkedHashMap<String, String>();

        @Override
        public String toString() {
            return "Event{" + eventId + ", session=" + sessionId + ", duration=" + duration + ", " + params + "}";
        }
    }

    public static class Launch {
        public String sessionId;
        public long startTime;
        /** Seconds. */
        public double duration;

        @Override
        public String toString() {
            return "Launch{session=" + sessionId + ", " + startTime + ", " + duration + "s}";
        }
    }

    public static class Page {
        public String sessionId;
        public String pageId;
        public long startTime;
        public long endTime;

        @Override
        public String toString() {
            return "Page{" + pageId + ", session=" + sessionId + ", " + startTime + ".." + endTime + "}";
        }
    }

    /** The remote config of one app key. */
    public static class RemoteConfig {
        public long upTime;
        public long sessionTime;
        public int upMethod;

        RemoteConfig(long upTime, long sessionTime, int upMethod) {
            this.upTime = upTime;
            this.sessionTime = sessionTime;
            this.upMethod = upMethod;
        }

        String toJson() {
            return "{\"up_time\":" + upTime + ",\"session_time\":" + sessionTime + ",\"up_method\":" + upMethod + "}";
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, RemoteConfig> configs = new LinkedHashMap<String, RemoteConfig>();
    private final List<Upload> uploads = new ArrayList<Upload>();
    private final Set<String> uploadIds = new HashSet<String>();
    private final List<Session> sessions = new ArrayList<Session>();
    private final List<Event> events = new ArrayList<Event>();
    private final List<Launch> launches = new ArrayList<Launch>();
    private final List<Page> pages = new ArrayList<Page>();
    private int configRequests;
    private int rejectedUploads;
    private boolean acceptingUploads = true;

    /**
     * Starts a server on 127.0.0.1:port (0 = a free port) that knows the given app keys, each with
     * the SDK's own default config (upload at session start, 90 s interval, 10 s session gap).
     */
    public AnalyticsServer(int port, String... appKeys) throws IOException {
        for (String appKey : appKeys) {
            configs.put(appKey, new RemoteConfig(90, 10, 1));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext(UPLOAD_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleUpload(exchange);
            }
        });
        server.createContext(CONFIG_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleConfig(exchange);
            }
        });
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public static AnalyticsServer start(String... appKeys) throws IOException {
        return new AnalyticsServer(0, appKeys);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the setting youyan.analytics.url. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Sets the remote config served for appKey; the app key becomes known if it wasn't. */
    public synchronized void setConfig(String appKey, long upTimeSeconds, long sessionTimeSeconds, int upMethod) {
        configs.put(appKey, new RemoteConfig(upTimeSeconds, sessionTimeSeconds, upMethod));
    }

    /** While false, uploads are answered "F" and not stored. */
    public synchronized void setAcceptingUploads(boolean accepting) {
        acceptingUploads = accepting;
    }

    public synchronized List<Upload> getUploads() {
        return new ArrayList<Upload>(uploads);
    }

    public synchronized List<Session> getSessions() {
        return new ArrayList<Session>(sessions);
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<Event>(events);
    }

    public synchronized List<Launch> getLaunches() {
        return new ArrayList<Launch>(launches);
    }

    public synchronized List<Page> getPages() {
        return new ArrayList<Page>(pages);
    }

    public synchronized int getConfigRequests() {
        return configRequests;
    }

    public synchronized int getRejectedUploads() {
        return rejectedUploads;
    }

    /** Waits until at least count uploads are stored; false if timeoutMs passes first. */
    public synchronized boolean awaitUploads(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (uploads.size() < count) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    /** Waits until at least count config requests were answered; false if timeoutMs passes first. */
    public synchronized boolean awaitConfigRequests(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (configRequests < count) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    /** Waits until at least count uploads were turned away; false if timeoutMs passes first. */
    public synchronized boolean awaitRejectedUploads(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (rejectedUploads < count) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            wait(left);
        }
        return true;
    }

    private void handleUpload(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, "POST only");
                return;
            }
            Upload upload;
            try {
                upload = decode(readAll(exchange.getRequestBody()));
            } catch (IOException | RuntimeException e) {
                synchronized (this) {
                    rejectedUploads++;
                    notifyAll();
                }
                reply(exchange, 400, "Unreadable payload: " + e.getMessage());
                return;
            }
            synchronized (this) {
                if (!configs.containsKey(upload.appKey)) {
                    rejectedUploads++;
                    notifyAll();
                    reply(exchange, 403, "Unknown app key");
                    return;
                }
                if (!acceptingUploads) {
                    rejectedUploads++;
                    notifyAll();
                    reply(exchange, 200, "F");
                    return;
                }
                if (upload.uuid == null || uploadIds.add(upload.uuid)) {
                    uploads.add(upload);
                    sessions.addAll(upload.sessions);
                    events.addAll(upload.events);
                    launches.addAll(upload.launches);
                    pages.addAll(upload.pages);
                }
                notifyAll();
            }
            reply(exchange, 200, "T");
        } finally {
            exchange.close();
        }
    }

    private void handleConfig(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!"GET".equals(exchange.getRequestMethod()) || !path.endsWith(".json")) {
                reply(exchange, 404, "Not found");
                return;
            }
            String appKey = path.substring(CONFIG_PATH.length(), path.length() - ".json".length());
            String json;
            synchronized (this) {
                RemoteConfig config = configs.get(appKey);
                json = config != null ? config.toJson() : null;
                if (json != null) {
                    configRequests++;
                    notifyAll();
                }
            }
            if (json == null) {
                reply(exchange, 404, "Unknown app key");
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                reply(exchange, 200, json);
            }
        } finally {
            exchange.close();
        }
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Reads one record in the field order of AnalyticsPayload.serialize(). A union is an index
     * (0 = null, 1 = value) before its value.
     */
    public static Upload decode(byte[] body) throws IOException {
        BinaryDecoder d = DecoderFactory.get().binaryDecoder(body, null);
        Upload u = new Upload();
        u.device.put("city", optString(d));
        u.osName = d.readString();
        u.device.put("user_agent", optString(d));
        u.device.put("screen_resolution", d.readString());
        u.device.put("wifi_address", optString(d));
        u.networkType = d.readInt();
        u.channel = d.readString();
        u.appKey = d.readString();
        u.device.put("latitude", String.valueOf(optDouble(d)));
        u.device.put("longitude", String.valueOf(optDouble(d)));
        u.device.put("locale", optString(d));
        u.osVersion = d.readString();
        u.model = d.readString();
        u.deviceId = d.readString();
        u.device.put("cpu_arch", d.readString());
        u.device.put("country", optString(d));
        u.platform = d.readString();
        u.device.put("serial_number", optString(d));
        u.device.put("imei", optString(d));
        u.device.put("imsi", d.readString());
        u.sdkVersion = optString(d);
        u.device.put("subscriber_id", optString(d));
        u.uid = optString(d);
        if (present(d)) {
            for (long n = d.readArrayStart(); n > 0; n = d.arrayNext()) {
                for (long i = 0; i < n; i++) {
                    Launch launch = new Launch();
                    launch.startTime = d.readLong();
                    launch.duration = optDouble(d);
                    launch.sessionId = d.readString();
                    u.launches.add(launch);
                }
            }
        }
        if (present(d)) {
            for (long n = d.readArrayStart(); n > 0; n = d.arrayNext()) {
                for (long i = 0; i < n; i++) {
                    Session session = new Session();
                    session.startTime = d.readLong();
                    session.endTime = d.readLong();
                    session.sessionId = d.readString();
                    nullSlot(d);
                    nullSlot(d);
                    u.sessions.add(session);
                }
            }
        }
        if (present(d)) {
            for (long n = d.readArrayStart(); n > 0; n = d.arrayNext()) {
                for (long i = 0; i < n; i++) {
                    Event event = new Event();
                    event.sessionId = d.readString();
                    event.startTime = d.readLong();
                    event.eventId = d.readString();
                    d.readInt();
                    event.duration = d.readDouble();
                    nullSlot(d);
                    readMap(d, event.params);
                    optString(d);
                    u.events.add(event);
                }
            }
        }
        nullSlot(d);
        String[] maps = {"battery", "cpu", "ram", "rom", "sd_card"};
        for (String name : maps) {
            if (present(d)) {
                Map<String, String> values = new LinkedHashMap<String, String>();
                readMap(d, values);
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    u.device.put(name + "." + entry.getKey(), entry.getValue());
                }
            }
        }
        u.device.put("carrier", optString(d));
        for (int i = 0; i < 5; i++) {
            nullSlot(d);
        }
        u.debug = d.readInt() != 0;
        u.packageName = optString(d);
        if (present(d)) {
            for (long n = d.readArrayStart(); n > 0; n = d.arrayNext()) {
                for (long i = 0; i < n; i++) {
                    String sessionId = d.readString();
                    for (long m = d.readArrayStart(); m > 0; m = d.arrayNext()) {
                        for (long j = 0; j < m; j++) {
                            Page page = new Page();
                            page.sessionId = sessionId;
                            page.pageId = d.readString();
                            page.startTime = d.readLong();
                            page.endTime = d.readLong();
                            u.pages.add(page);
                        }
                    }
                }
            }
        }
        u.lastUploadTime = d.readLong();
        nullSlot(d);
        nullSlot(d);
        u.bootId = optString(d);
        u.sessionKey = optString(d);
        u.uuid = optString(d);
        if (!d.isEnd()) {
            throw new IOException("Bytes left after the record.");
        }
        return u;
    }

    private static boolean present(BinaryDecoder d) throws IOException {
        int index = d.readIndex();
        if (index != 0 && index != 1) {
            throw new IOException("Bad union index " + index);
        }
        return index == 1;
    }

    private static void nullSlot(BinaryDecoder d) throws IOException {
        int index = d.readIndex();
        if (index != 0) {
            throw new IOException("Expected a null slot, got index " + index);
        }
    }

    private static String optString(BinaryDecoder d) throws IOException {
        return present(d) ? d.readString() : null;
    }

    private static double optDouble(BinaryDecoder d) throws IOException {
        return present(d) ? d.readDouble() : 0.0;
    }

    private static void readMap(BinaryDecoder d, Map<String, String> into) throws IOException {
        for (long n = d.readMapStart(); n > 0; n = d.mapNext()) {
            for (long i = 0; i < n; i++) {
                String key = d.readString();
                into.put(key, d.readString());
            }
        }
    }

    /** java localserver.AnalyticsServer [port] [appKey ...]: runs until the process ends. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String[] appKeys = args.length > 1 ? java.util.Arrays.copyOfRange(args, 1, args.length) : new String[]{"youyan-analytics"};
        AnalyticsServer server = new AnalyticsServer(port, appKeys);
        System.out.println("youyan.analytics.url=" + server.getUrl());
    }
}
