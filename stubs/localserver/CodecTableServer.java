// Stand-in for the media SDK's device adaptation server (the hardware codec table MediaCodecDBHelper
// downloads): serves GET /public/androidadapt.json, a JSON list of {id, hd_import, device} rows kept
// in memory, on 127.0.0.1. Point the app at it with -Dflymedia.adapt.url=<getTableUrl()>.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;

public class CodecTableServer {
    public static final String PATH = "/public/androidadapt.json";

    private final StubHttpServer http = new StubHttpServer("codec-table");
    private final JsonArray rows = new JsonArray();
    private int nextId = 1;

    public CodecTableServer() {
        http.route("GET", PATH, exchange -> {
            synchronized (rows) {
                exchange.sendJson(200, rows.deepCopy());
            }
        });
    }

    /** Adds or replaces the row of a device model; hdImport is its hardware-save flag. */
    public CodecTableServer putDevice(String device, int hdImport) {
        synchronized (rows) {
            for (int i = 0; i < rows.size(); i++) {
                if (device.equals(rows.get(i).getAsJsonObject().get("device").getAsString())) {
                    rows.remove(i);
                    break;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", nextId++);
            row.addProperty("hd_import", hdImport);
            row.addProperty("device", device);
            rows.add(row);
        }
        return this;
    }

    public CodecTableServer start() throws IOException {
        http.start(0);
        return this;
    }

    public String getTableUrl() {
        return http.getBaseUrl() + PATH;
    }

    public void stop() {
        http.stop();
    }
}
