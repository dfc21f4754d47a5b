// Stand-in for the push kit's push server (InnerConfig's base url), which can't be had. It listens on
// 127.0.0.1 and answers the form POSTs PushHelper sends, keeping its state in memory:
// - push/channel.json: the channel this device should use: the one set for the app with
//   setChannel, else the first of the channels the client lists; polling 1 asks the kit to poll again;
// - token/bind.json: binds the channel's token to the device, app, channel and uid (with its
//   language, country, versions); token/unbind_uid.json drops the uid from the token's binding;
// - msg/arrive.json and msg/click.json: arrival and click reports of a message id.
// Every call names a known app_id (else code 10001) and a device_id; missing fields give code 10002.
// Answers are {"code":0,...} on success. The app reaches it through the setting youyan.push.url = getUrl().
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushServer {

    /** A device's binding: the fields of its last token/bind.json. */
    public static class Binding {
        public String appId;
        public String deviceId;
        public String token;
        public int channel;
        public String uid;
        public String lang;
        public String country;
        public String version;
    }

    /** An arrival or click report. */
    public static class Report {
        public String kind;
        public String id;
        public String token;
        public String channel;
        public String taskType;
    }

    private final StubHttpServer server;
    private final List<String> appIds;
    private final Map<String, Integer> channels = new ConcurrentHashMap<String, Integer>();
    private final Map<String, Binding> bindings = new ConcurrentHashMap<String, Binding>();
    private final List<Report> reports = Collections.synchronizedList(new ArrayList<Report>());

    public PushServer(int port, String... appIds) throws IOException {
        this.appIds = Arrays.asList(appIds);
        server = new StubHttpServer("push").routePrefix("*", "/", this::handleRequest).start(port);
    }

    /** The base url, ending in "/" as the kit joins paths to it. */
    public String getUrl() {
        return server.getBaseUrl() + "/";
    }

    /** The channel the server assigns to the app's devices. */
    public void setChannel(String appId, int channel) {
        channels.put(appId, channel);
    }

    public Binding getBinding(String deviceId) {
        return bindings.get(deviceId);
    }

    public List<Report> getReports() {
        synchronized (reports) {
            return new ArrayList<Report>(reports);
        }
    }

    public void stop() {
        server.stop();
    }

    private void handleRequest(StubHttpServer.Exchange exchange) throws IOException {
        if (!"POST".equals(exchange.method)) {
            exchange.sendJson(405, "{\"code\":405,\"msg\":\"POST only\"}");
            return;
        }
        Map<String, String> form = StubHttpServer.parseUrlEncoded(new String(exchange.body, StandardCharsets.UTF_8));
        String path = exchange.path;
        String appId = form.get("app_id");
        String deviceId = form.get("device_id");
        if (!appIds.contains(appId)) {
            exchange.sendJson(400, "{\"code\":10001,\"msg\":\"unknown app\"}");
            return;
        }
        if (isEmpty(deviceId)) {
            exchange.sendJson(400, "{\"code\":10002,\"msg\":\"device_id required\"}");
            return;
        }
        if (path.equals("/push/channel.json")) {
            Integer channel = channels.get(appId);
            if (channel == null) {
                channel = firstChannel(form.get("channels"));
            }
            exchange.sendJson(200, "{\"code\":0,\"channel\":" + channel + ",\"polling\":1}");
        } else if (path.equals("/token/bind.json")) {
            if (isEmpty(form.get("token"))) {
                exchange.sendJson(400, "{\"code\":10002,\"msg\":\"token required\"}");
                return;
            }
            Binding binding = new Binding();
            binding.appId = appId;
            binding.deviceId = deviceId;
            binding.token = form.get("token");
            binding.channel = parseInt(form.get("channel"));
            binding.uid = form.get("uid");
            binding.lang = form.get("lang");
            binding.country = form.get("country");
            binding.version = form.get("version");
            bindings.put(deviceId, binding);
            exchange.sendJson(200, "{\"code\":0}");
        } else if (path.equals("/token/unbind_uid.json")) {
            Binding binding = bindings.get(deviceId);
            if (binding == null || !binding.token.equals(form.get("token"))) {
                exchange.sendJson(400, "{\"code\":10003,\"msg\":\"token not bound\"}");
                return;
            }
            binding.uid = null;
            exchange.sendJson(200, "{\"code\":0}");
        } else if (path.equals("/msg/arrive.json") || path.equals("/msg/click.json")) {
            if (isEmpty(form.get("id"))) {
                exchange.sendJson(400, "{\"code\":10002,\"msg\":\"id required\"}");
                return;
            }
            Report report = new Report();
            report.kind = path.equals("/msg/click.json") ? "click" : "arrive";
            report.id = form.get("id");
            report.token = form.get("token");
            report.channel = form.get("channel");
            report.taskType = form.get("task_type");
            reports.add(report);
            exchange.sendJson(200, "{\"code\":0}");
        } else {
            exchange.sendJson(404, "{\"code\":404,\"msg\":\"not found\"}");
        }
    }

    private static int firstChannel(String channelArray) {
        try {
            JsonArray array = new JsonParser().parse(channelArray).getAsJsonArray();
            return array.size() == 0 ? 0 : array.get(0).getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
