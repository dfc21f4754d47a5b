// Stand-in for the uploader's storage (Qiniu's upload API, used for both "qiniu" and "mtyun"), which
// can't be had. One instance is one storage bucket on 127.0.0.1; it speaks the protocol the Qiniu
// Android SDK sends and keeps the files in memory:
// - POST /            multipart form (token, key, file): a whole file;
// - POST /mkblk/<n>   first chunk of a block, POST /bput/<ctx>/<offset> further chunks, POST
//   /mkfile/<size>/key/<base64 key>/... with the block contexts: a chunked (resumable) file. Chunk
//   calls carry "Authorization: UpToken <token>".
// Every call needs a token UploadTokenServer signed for this bucket: a bad one gives 401
// {"error":"bad token"}, a stale one 401 {"error":"expired token"}, another key 403. A stored file
// answers 200 {"key","hash","size","url"} with an X-Reqid header; url is where GET /file/<bucket>/<key>
// gives the file back. setDown(true) drops every connection unanswered (an unreachable storage);
// holdRequests/releaseRequests park calls until released.
// The Qiniu SDK's chunked upload (7.2.3, like 7.1.2, the versions with this project's API) sends
// mkfile to the storage's host without the port, so to the scheme's default port: one more listener
// on 127.0.0.1, at the port of the setting localserver.upload.mkfile.port (default 80), passes each
// such call on to the storage whose port the first block context names (contexts are "<port>-<id>").
package localserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

public class UploadStorageServer {

    private static final AtomicInteger RUNNING = new AtomicInteger();
    private static StubHttpServer defaultPort;

    private final StubHttpServer server;
    private final String bucket;
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private final Map<String, ByteArrayOutputStream> blocks = new ConcurrentHashMap<String, ByteArrayOutputStream>();
    private final AtomicInteger requests = new AtomicInteger();
    private volatile boolean down;
    private volatile CountDownLatch hold;

    public UploadStorageServer(int port, String bucket) throws IOException {
        this.bucket = bucket;
        server = new StubHttpServer("upload-storage").routePrefix("*", "/", this::handleRequest).start(port);
        RUNNING.incrementAndGet();
        startDefaultPort();
    }

    /** Listens at the mkfile port once per process; when that fails, calls reach a storage only through its holder. */
    private static synchronized void startDefaultPort() {
        if (defaultPort != null) {
            return;
        }
        StubHttpServer listener = new StubHttpServer("upload-storage-default-port").routePrefix("*", "/", exchange -> {
            String first = new String(exchange.body, StandardCharsets.UTF_8).split(",")[0].trim();
            if (!first.matches("\\d+-\\w+")) {
                exchange.sendJson(701, "{\"error\":\"context expired\"}");
                return;
            }
            HttpURLConnection call = (HttpURLConnection) new URL("http://127.0.0.1:" + first.substring(0, first.indexOf('-'))
                    + exchange.raw.getRequestURI()).openConnection();
            call.setRequestMethod(exchange.method);
            call.setRequestProperty("Authorization", exchange.header("Authorization"));
            call.setRequestProperty("Content-Type", exchange.header("Content-Type"));
            call.setDoOutput(true);
            try (OutputStream out = call.getOutputStream()) {
                out.write(exchange.body);
            }
            int status = call.getResponseCode();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = status < 400 ? call.getInputStream() : call.getErrorStream()) {
                byte[] buffer = new byte[8192];
                for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                    answer.write(buffer, 0, n);
                }
            }
            exchange.raw.getResponseHeaders().set("X-Reqid", String.valueOf(call.getHeaderField("X-Reqid")));
            exchange.send(status, call.getContentType(), answer.toByteArray());
        });
        try {
            defaultPort = listener.start(Integer.getInteger("localserver.upload.mkfile.port", 80));
        } catch (IOException e) {
            // Another storage stand-in may hold it and pass calls on; anything else there (or no root
            // for port 80) leaves chunked uploads unfinished.
            System.err.println("upload storage: can't listen on the mkfile port, chunked uploads need its holder to pass them on: " + e);
        }
    }

    public String getUrl() {
        return server.getBaseUrl();
    }

    /** The stored file under key, or null. */
    public byte[] getFile(String key) {
        return files.get(key);
    }

    /** Calls received so far, dropped ones included. */
    public int getRequestCount() {
        return requests.get();
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public void holdRequests() {
        hold = new CountDownLatch(1);
    }

    public void releaseRequests() {
        CountDownLatch latch = hold;
        hold = null;
        if (latch != null) {
            latch.countDown();
        }
    }

    public void stop() {
        releaseRequests();
        server.stop();
        synchronized (UploadStorageServer.class) {
            if (RUNNING.decrementAndGet() == 0 && defaultPort != null) {
                defaultPort.stop();
                defaultPort = null;
            }
        }
    }

    private void handleRequest(StubHttpServer.Exchange exchange) throws IOException {
        String path = exchange.path;
        if ("GET".equals(exchange.method)) {
            byte[] file = path.startsWith("/file/" + bucket + "/")
                    ? files.get(path.substring(("/file/" + bucket + "/").length())) : null;
            if (file == null) {
                exchange.sendJson(404, "{\"error\":\"no such file\"}");
            } else {
                exchange.send(200, "application/octet-stream", file);
            }
            return;
        }
        requests.incrementAndGet();
        CountDownLatch latch = hold;
        if (latch != null) {
            try {
                latch.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (down) {
            // Closing without an answer: the client sees the connection drop.
            return;
        }
        exchange.raw.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        byte[] body = exchange.body;
        if (path.equals("/") || path.isEmpty()) {
            formUpload(exchange, body);
        } else if (path.startsWith("/mkblk/")) {
            String token = upToken(exchange);
            if (checkToken(exchange, token, null) == null) {
                return;
            }
            String ctx = server.getPort() + "-" + UUID.randomUUID().toString().replace("-", "");
            ByteArrayOutputStream block = new ByteArrayOutputStream();
            block.write(body);
            blocks.put(ctx, block);
            chunkAnswer(exchange, ctx, body, block.size());
        } else if (path.startsWith("/bput/")) {
            String[] parts = path.split("/");
            String token = upToken(exchange);
            if (checkToken(exchange, token, null) == null) {
                return;
            }
            ByteArrayOutputStream block = parts.length == 4 ? blocks.get(parts[2]) : null;
            if (block == null || !String.valueOf(block.size()).equals(parts[3])) {
                exchange.sendJson(701, "{\"error\":\"context expired or offset mismatch\"}");
                return;
            }
            block.write(body);
            chunkAnswer(exchange, parts[2], body, block.size());
        } else if (path.startsWith("/mkfile/")) {
            makeFile(exchange, path, body);
        } else {
            exchange.sendJson(404, "{\"error\":\"not found\"}");
        }
    }

    private void formUpload(StubHttpServer.Exchange exchange, byte[] body) throws IOException {
        String contentType = exchange.header("Content-Type");
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            exchange.sendJson(400, "{\"error\":\"multipart form expected\"}");
            return;
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String token = null;
        String key = null;
        byte[] file = null;
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            if (headers.contains("name=\"token\"")) {
                token = value;
            } else if (headers.contains("name=\"key\"")) {
                key = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            } else if (headers.contains("name=\"file\"")) {
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        if (file == null) {
            exchange.sendJson(400, "{\"error\":\"file is empty\"}");
            return;
        }
        if (checkToken(exchange, token, key) != null) {
            store(exchange, key, file);
        }
    }

    private void makeFile(StubHttpServer.Exchange exchange, String path, byte[] body) throws IOException {
        String[] parts = path.split("/");
        String key = null;
        for (int i = 3; i + 1 < parts.length; i += 2) {
            if ("key".equals(parts[i])) {
                key = new String(Base64.getUrlDecoder().decode(parts[i + 1]), StandardCharsets.UTF_8);
            }
        }
        if (checkToken(exchange, upToken(exchange), key) == null) {
            return;
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        for (String ctx : new String(body, StandardCharsets.UTF_8).split(",")) {
            ByteArrayOutputStream block = blocks.remove(ctx.trim());
            if (block == null) {
                exchange.sendJson(701, "{\"error\":\"context expired\"}");
                return;
            }
            block.writeTo(file);
        }
        if (!String.valueOf(file.size()).equals(parts[2])) {
            exchange.sendJson(400, "{\"error\":\"file size mismatch\"}");
            return;
        }
        store(exchange, key, file.toByteArray());
    }

    private void store(StubHttpServer.Exchange exchange, String key, byte[] file) throws IOException {
        files.put(key, file);
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key);
        answer.addProperty("hash", sha1(file));
        answer.addProperty("size", file.length);
        answer.addProperty("url", getUrl() + "/file/" + bucket + "/" + key);
        exchange.sendJson(200, answer.toString());
    }

    private void chunkAnswer(StubHttpServer.Exchange exchange, String ctx, byte[] chunk, int offset) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(chunk);
        JsonObject answer = new JsonObject();
        answer.addProperty("ctx", ctx);
        answer.addProperty("checksum", sha1(chunk));
        answer.addProperty("crc32", crc.getValue());
        answer.addProperty("offset", offset);
        answer.addProperty("host", getUrl());
        exchange.sendJson(200, answer.toString());
    }

    private static String upToken(StubHttpServer.Exchange exchange) {
        String auth = exchange.header("Authorization");
        return auth != null && auth.startsWith("UpToken ") ? auth.substring(8) : null;
    }

    /** The token's policy when it is good for this bucket (and key, when given), else answers and null. */
    private JsonObject checkToken(StubHttpServer.Exchange exchange, String token, String key) throws IOException {
        JsonObject policy = UploadTokenServer.verifyUpToken(token);
        if (policy == null || !policy.has("scope") || !policy.has("deadline")) {
            exchange.sendJson(401, "{\"error\":\"bad token\"}");
            return null;
        }
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            exchange.sendJson(401, "{\"error\":\"expired token\"}");
            return null;
        }
        String scope = policy.get("scope").getAsString();
        if (!scope.startsWith(bucket + ":") || (key != null && !scope.equals(bucket + ":" + key))) {
            exchange.sendJson(403, "{\"error\":\"key doesn't match with scope\"}");
            return null;
        }
        return policy;
    }

    private static String sha1(byte[] data) {
        try {
            return Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
