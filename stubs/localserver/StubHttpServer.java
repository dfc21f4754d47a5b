// Shared HTTP plumbing for the stand-in servers under stubs/localserver (the app's API server, the
// upload token/storage, push and APM collector servers; analytics and live-room can reuse it): a
// com.sun.net.httpserver server bound to 127.0.0.1 on a free port (or a given one), a route table
// (method + exact path, or method + path prefix), query and url-encoded form parsing, JSON replies
// through Gson, and byte replies that honour a single "Range: bytes=a-b" request (206 with
// Content-Range, 416 when unsatisfiable). No framework, no outside service.
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each request runs on one of eight daemon pool threads and is dispatched in a fixed order: an
 * exact route for its method (HEAD counts as GET), then an exact "*" route, then the first prefix
 * route, in the order added, whose prefix and method both match. When nothing matches, the reply
 * is 405 if some route covers the path and 404 otherwise. A handler's exception becomes a 500
 * unless headers were already sent, and the exchange is closed in every case. Exchange reads the
 * whole body before any handler runs, and HEAD replies carry Content-Length but no body.
 */
public class StubHttpServer {

    public interface Handler {
        void handle(Exchange exchange) throws Exception;
    }

    /** HTML escaping off, so URLs and "=" come out as written. */
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final String name;
    private final Map<String, Handler> exactRoutes = new LinkedHashMap<>();
    private final List<Object[]> prefixRoutes = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;

    public StubHttpServer(String name) {
        this.name = name;
    }

    /** method is GET, POST, … or "*" for any; path is matched exactly. */
    public StubHttpServer route(String method, String path, Handler handler) {
        exactRoutes.put(method.toUpperCase() + " " + path, handler);
        return this;
    }

    /** Matches every path that starts with prefix, when no exact route matched. */
    public StubHttpServer routePrefix(String method, String prefix, Handler handler) {
        prefixRoutes.add(new Object[]{method.toUpperCase(), prefix, handler});
        return this;
    }

    /** Binds 127.0.0.1:port (0 = a free port) and starts serving. */
    public synchronized StubHttpServer start(int port) throws IOException {
        if (server != null) {
            return this;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final AtomicInteger count = new AtomicInteger();
        executor = Executors.newFixedThreadPool(8, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange raw) throws IOException {
                dispatch(raw);
            }
        });
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public synchronized int getPort() {
        if (server == null) {
            throw new IllegalStateException(name + " is not running");
        }
        return server.getAddress().getPort();
    }

    /** "127.0.0.1:port", the form the app's host settings take. */
    public String getHost() {
        return "127.0.0.1:" + getPort();
    }

    public String getBaseUrl() {
        return "http://" + getHost();
    }

    private void dispatch(HttpExchange raw) throws IOException {
        try {
            Exchange exchange = new Exchange(raw);
            String method = "HEAD".equals(exchange.method) ? "GET" : exchange.method;
            Handler handler = exactRoutes.get(method + " " + exchange.path);
            if (handler == null) {
                handler = exactRoutes.get("* " + exchange.path);
            }
            boolean pathKnown = handler != null;
            if (handler == null) {
                for (Object[] route : prefixRoutes) {
                    if (exchange.path.startsWith((String) route[1])) {
                        pathKnown = true;
                        if ("*".equals(route[0]) || method.equals(route[0])) {
                            handler = (Handler) route[2];
                            break;
                        }
                    }
                }
            }
            if (handler == null) {
                for (String key : exactRoutes.keySet()) {
                    pathKnown |= key.endsWith(" " + exchange.path);
                }
                exchange.sendText(pathKnown ? 405 : 404, (pathKnown ? "method not allowed: " : "not found: ") + exchange.path);
                return;
            }
            handler.handle(exchange);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                byte[] text = ("server error: " + e).getBytes(StandardCharsets.UTF_8);
                raw.sendResponseHeaders(500, text.length);
                raw.getResponseBody().write(text);
            } catch (IOException | IllegalStateException ignored) {
                // headers already sent
            }
        } finally {
            raw.close();
        }
    }

    /** Decodes "a=1&b=x+y" (UTF-8); a key without "=" maps to "". */
    public static Map<String, String> parseUrlEncoded(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                out.put(key, value);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // a malformed pair is dropped
            }
        }
        return out;
    }

    /** One request: its parsed parts, and the ways to answer it. */
    public static class Exchange {
        public final HttpExchange raw;
        public final String method;
        public final String path;
        /** Query parameters, then url-encoded form fields; other bodies stay in body only. */
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final byte[] body;

        Exchange(HttpExchange raw) throws IOException {
            this.raw = raw;
            this.method = raw.getRequestMethod().toUpperCase();
            this.path = raw.getRequestURI().getPath();
            this.query = parseUrlEncoded(raw.getRequestURI().getRawQuery());
            this.body = readAll(raw.getRequestBody());
            String type = header("Content-Type");
            if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                this.form = parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
            } else {
                this.form = new LinkedHashMap<>();
            }
        }

        /** A query parameter, else a form field, else null. */
        public String param(String name) {
            String value = query.get(name);
            return value != null ? value : form.get(name);
        }

        /** Query parameters and form fields together (form wins on a clash). */
        public Map<String, String> params() {
            Map<String, String> all = new LinkedHashMap<>(query);
            all.putAll(form);
            return all;
        }

        public String header(String name) {
            return raw.getRequestHeaders().getFirst(name);
        }

        public void sendJson(int status, JsonElement json) throws IOException {
            send(status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        public void sendJson(int status, String json) throws IOException {
            send(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public void sendText(int status, String text) throws IOException {
            send(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public void send(int status, String contentType, byte[] bytes) throws IOException {
            raw.getResponseHeaders().set("Content-Type", contentType);
            if ("HEAD".equals(method)) {
                raw.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
                raw.sendResponseHeaders(status, -1);
                return;
            }
            raw.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                OutputStream out = raw.getResponseBody();
                out.write(bytes);
                out.flush();
            }
        }

        /**
         * A whole file (200) or, for "Range: bytes=a-b" / "bytes=a-" / "bytes=-n", that part of it
         * (206 with Content-Range "bytes a-b/size"); a range starting past the end gets 416.
         */
        public void sendFile(String contentType, byte[] data) throws IOException {
            raw.getResponseHeaders().set("Accept-Ranges", "bytes");
            String range = header("Range");
            if (range == null || !range.trim().startsWith("bytes=") || range.contains(",")) {
                send(200, contentType, data);
                return;
            }
            String spec = range.trim().substring("bytes=".length()).trim();
            int dash = spec.indexOf('-');
            long size = data.length;
            long start;
            long end;
            try {
                if (dash < 0) {
                    throw new NumberFormatException(spec);
                } else if (dash == 0) {
                    start = Math.max(0, size - Long.parseLong(spec.substring(1)));
                    end = size - 1;
                } else {
                    start = Long.parseLong(spec.substring(0, dash));
                    end = dash == spec.length() - 1 ? size - 1 : Math.min(size - 1, Long.parseLong(spec.substring(dash + 1)));
                }
            } catch (NumberFormatException e) {
                send(200, contentType, data);
                return;
            }
            if (start >= size || start > end) {
                raw.getResponseHeaders().set("Content-Range", "bytes */" + size);
                send(416, "text/plain; charset=utf-8", new byte[0]);
                return;
            }
            byte[] part = new byte[(int) (end - start + 1)];
            System.arraycopy(data, (int) start, part, 0, part.length);
            raw.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + size);
            send(206, contentType, part);
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
