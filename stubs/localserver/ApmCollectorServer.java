// Stand-in for the APM agent's collector (the agent's upload address), which can't be had. It
// listens on 127.0.0.1 and takes POST /reportAnr?version=..[&token=..] as the project's
// com/networkbench/agent/impl/a/d.java sends it: JSON, deflated when Content-Encoding is deflate,
// with the licence key in X-License-Key. A known key stores the report ({"did","dev","app","data":
// [[timestamp, threads]]}) and answers {"status":"success"}; another key gets 403 with status error,
// a body that isn't that JSON 400. The agent reaches it through NBSAgent.start(.., getUrl()).
package localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class ApmCollectorServer {

    private final StubHttpServer server;
    private final String licenseKey;
    private final List<JsonObject> reports = Collections.synchronizedList(new ArrayList<JsonObject>());

    public ApmCollectorServer(int port, String licenseKey) throws IOException {
        this.licenseKey = licenseKey;
        server = new StubHttpServer("apm-collector").routePrefix("*", "/", this::handleRequest).start(port);
    }

    public String getUrl() {
        return server.getBaseUrl();
    }

    public List<JsonObject> getReports() {
        synchronized (reports) {
            return new ArrayList<JsonObject>(reports);
        }
    }

    public void stop() {
        server.stop();
    }

    private void handleRequest(StubHttpServer.Exchange exchange) throws IOException {
        if (!"POST".equals(exchange.method) || !"/reportAnr".equals(exchange.path)) {
            exchange.sendJson(404, "{\"status\":\"error\",\"result\":\"{\\\"errorMessage\\\":\\\"not found\\\"}\"}");
            return;
        }
        if (!licenseKey.equals(exchange.header("X-License-Key"))) {
            exchange.sendJson(403, "{\"status\":\"error\",\"result\":\"{\\\"errorMessage\\\":\\\"bad license\\\"}\"}");
            return;
        }
        byte[] body = exchange.body;
        try {
            if ("deflate".equals(exchange.header("Content-Encoding"))) {
                body = inflate(body);
            }
            JsonObject report = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            report.get("data").getAsJsonArray().get(0).getAsJsonArray();
            reports.add(report);
        } catch (RuntimeException | DataFormatException e) {
            exchange.sendJson(400, "{\"status\":\"error\",\"result\":\"{\\\"errorMessage\\\":\\\"bad report\\\"}\"}");
            return;
        }
        exchange.sendJson(200, "{\"status\":\"success\",\"result\":\"{}\"}");
    }

    private static byte[] inflate(byte[] data) throws DataFormatException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                throw new DataFormatException("truncated");
            }
            out.write(buffer, 0, n);
        }
        inflater.end();
        return out.toByteArray();
    }
}
