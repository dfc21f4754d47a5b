/*
 * getProxyUrl starts the local server on first use and encodes the source url into the request
 * path; serve decodes it, shares one Client per url among concurrent requests through acquire and
 * release, and respond streams bytes from that Client's FileCache slice by slice. The clients and
 * listeners maps are guarded by this object's lock, while each url's listener list is
 * copy-on-write so Client callbacks iterate it without locking. The last release of a url closes
 * its cache; clearCache may remove a Client early, which release then recognises and leaves alone.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.ProxyCacheException;
import com.renvozo.library.util.MD5Tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The video proxy: a small HTTP server on 127.0.0.1 that the player reads a video through. Each
 * request is answered from the url's FileCache, whose slices download the missing ranges from the
 * source while the player reads; a completed file is handed out directly afterwards (file://).
 * The cache directory is kept within the builder's file count and size.
 */
public class CacheHandler implements VideoProxyCache {
    /**
     * Captures the start of a Range header; only the "bytes=N-" form is honoured, any end after
     * the dash is ignored, and a suffix range such as "bytes=-500" leaves the capture empty.
     */
    private static final Pattern RANGE = Pattern.compile("[Rr]ange:\\s*bytes=(\\d*)-");
    private static final int BUFFER_SIZE = 8 * 1024;

    private final Context context;
    private final File cacheDir;
    private final VideoCacheFileNameGenerator fileNameGenerator;
    private final DiskCacheLimiter limiter;
    private final SourceInfoStore store;
    /**
     * One Client per url being served, shared by concurrent requests and guarded by this object's
     * lock.
     */
    private final Map<String, Client> clients = new HashMap<>();
    /**
     * Kept apart from clients so listeners outlive a Client's close and apply to later Clients of
     * the same url.
     */
    private final Map<String, CopyOnWriteArrayList<CacheListener>> listeners = new HashMap<>();
    /**
     * Each accepted connection is served on its own pooled thread, so a slow reader does not hold
     * up the others.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Created lazily by ensureServer and only assigned there, so the port stays the same once
     * chosen.
     */
    private ServerSocket serverSocket;

    /** One url being served: its cache and how many requests read it. */
    private final class Client implements CacheListener {
        final String url;
        final FileCache cache;
        /**
         * Number of serve calls using this Client; changed only under the handler's lock in
         * acquire and release.
         */
        int requests;

        Client(String url) throws ProxyCacheException {
            this.url = url;
            // This source carries a connection owner, unlike the one respond builds just for the
            // length and mime of the headers.
            HttpSource source = new HttpSource(context, url, store, new HttpConnectionOwner());
            cache = new FileCache(fileOf(url), limiter, source);
            // The Client registers itself so FileCache events fan out to every listener of the
            // url, including those registered after it was created.
            cache.registerListener(this, url);
        }

        @Override
        public void onCacheChanged(CacheInfo cacheInfo) {
            for (CacheListener listener : listenersOf(url)) {
                listener.onCacheChanged(cacheInfo);
            }
        }

        @Override
        public void onDownloadError() {
            for (CacheListener listener : listenersOf(url)) {
                listener.onDownloadError();
            }
        }

        /** FileCache reports it once a slice gave up after its download errors: a download error. */
        @Override
        public void onCacheFinished() {
            for (CacheListener listener : listenersOf(url)) {
                listener.onDownloadError();
            }
        }
    }

    private CacheHandler(Builder builder) {
        this.context = builder.context;
        this.cacheDir = builder.cacheDir;
        this.fileNameGenerator = builder.fileNameGenerator;
        final int maxCount = builder.maxCount;
        final long maxSize = builder.maxSize;
        // Keeps a file while the file count and total bytes stay within the builder's limits; both
        // bounds are inclusive, so with maxCount 3 a third file is kept and a fourth is not.
        this.limiter = new DiskCacheLimiter() {
            @Override
            protected boolean shouldKeep(File value, long diskUsage, int filesCount) {
                return filesCount <= maxCount && diskUsage <= maxSize;
            }
        };
        // Source info shared by every HttpSource this handler makes and by isCacheInvalid.
        this.store = SourceInfoStoreFactory.create(context);
    }

    public static class Builder {
        private final Context context;
        private File cacheDir;
        /**
         * Both limits default to the type's maximum, which leaves the cache unbounded.
         */
        private int maxCount = Integer.MAX_VALUE;
        private long maxSize = Long.MAX_VALUE;
        private VideoCacheFileNameGenerator fileNameGenerator = new VideoCacheFileNameGenerator() {
            @Override
            public String getFileName(String url) {
                // Default name is the url's MD5, so the same url always maps to the same file and
                // finds its earlier cache.
                return MD5Tool.getMD5(url);
            }
        };

        public Builder(Context context) {
            // The application context is kept so the handler does not hold the screen that built
            // it.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.cacheDir = new File(this.context.getCacheDir(), "video-cache");
        }

        public Builder setCacheDir(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder setMaxSize(long maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setFileNameGenerator(VideoCacheFileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public CacheHandler build() {
            return new CacheHandler(this);
        }
    }

    private File fileOf(String url) {
        return new File(cacheDir, fileNameGenerator.getFileName(url));
    }

    /**
     * Per the release comment, the final name appears only once the cache is completed and
     * renamed, so a partial download is not taken as cached.
     */
    public boolean isCached(String url) {
        return url != null && fileOf(url).exists();
    }

    /** The cached file of url as a file:// address (only meaningful when isCached). */
    public String getCachePath(String url) {
        return Uri.fromFile(fileOf(url)).toString();
    }

    @Override
    public String getProxyUrl(String url) {
        // A cached file is handed to the player directly and the proxy is not started.
        if (isCached(url)) {
            return getCachePath(url);
        }
        try {
            return "http://127.0.0.1:" + ensureServer() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            DebugLog.error("CacheHandler", "proxy not available, playing " + url + " directly: " + e);
            return url;
        }
    }

    public void registerCacheListener(CacheListener listener, String url) {
        if (listener == null || url == null) {
            return;
        }
        CopyOnWriteArrayList<CacheListener> list;
        Client client;
        // The lock covers only the map lookup; addIfAbsent runs outside it because the list is
        // copy-on-write, and a listener already present is not added twice.
        synchronized (this) {
            list = listeners.get(url);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(url, list);
            }
            client = clients.get(url);
        }
        list.addIfAbsent(listener);
        if (client != null) {
            // A listener joining a url already being served is sent a progress report at once
            // instead of waiting for the next change.
            client.cache.publishProgress(new CacheInfo());
        }
    }

    /**
     * Removes the listener from every url's list; emptied lists stay in the map.
     */
    public synchronized void unregisterCacheListener(CacheListener listener) {
        for (CopyOnWriteArrayList<CacheListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    @Override
    public void registerListener(CacheListener listener, String url) {
        registerCacheListener(listener, url);
    }

    /** A complete file whose length differs from the source's stored length. */
    @Override
    public boolean isCacheInvalid(String url) {
        // False when no length was stored or no file exists; e.g. a stored length of 1000 and a
        // 900-byte file make it invalid.
        SourceInfoRecord info = store.get(url);
        File file = fileOf(url);
        return info != null && file.exists() && file.length() != info.length;
    }

    @Override
    public synchronized void clearCache(String url) {
        // The Client is removed first, so a request still reading it finds it gone in release and
        // does not close it again.
        Client client = clients.remove(url);
        if (client != null) {
            try {
                client.cache.close();
            } catch (ProxyCacheException e) {
                DebugLog.warn("CacheHandler", "close " + url + ": " + e);
            }
        }
        File file = fileOf(url);
        // Partial-range files go too, and the stored source info is dropped along with the file.
        FileCache.deleteCacheFiles(file);
        file.delete();
        store.remove(url);
    }

    private synchronized CopyOnWriteArrayList<CacheListener> listenersOf(String url) {
        CopyOnWriteArrayList<CacheListener> list = listeners.get(url);
        // A fresh empty list that is not stored, so callers iterate without a null check and the
        // map does not grow.
        return list == null ? new CopyOnWriteArrayList<CacheListener>() : list;
    }

    private synchronized int ensureServer() throws IOException {
        if (serverSocket == null) {
            // Port 0 lets the system choose a free port; the socket listens only on the loopback
            // address, with a backlog of 8.
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            final ServerSocket server = serverSocket;
            Thread accept = new Thread(new Runnable() {
                @Override
                public void run() {
                    // An accept failure is logged and the loop retries; once the socket is closed
                    // the loop ends.
                    while (!server.isClosed()) {
                        try {
                            final Socket socket = server.accept();
                            executor.submit(new Runnable() {
                                @Override
                                public void run() {
                                    serve(socket);
                                }
                            });
                        } catch (IOException e) {
                            DebugLog.debug("CacheHandler", "proxy stopped: " + e);
                        }
                    }
                }
            }, "video-proxy");
            // A daemon thread, so the accept loop alone does not keep the process alive.
            accept.setDaemon(true);
            accept.start();
        }
        return serverSocket.getLocalPort();
    }

    private void serve(Socket socket) {
        Client client = null;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String requestLine = reader.readLine();
            int offset = 0;
            boolean ranged = false;
            String line;
            // All headers are read up to the blank line before the request line is checked, so the
            // whole request is consumed.
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                Matcher matcher = RANGE.matcher(line);
                // "Range: bytes=1024-" gives offset 1024 and a 206 reply; a header with an empty
                // start is ignored and the whole file is sent with 200.
                if (matcher.find() && !matcher.group(1).isEmpty()) {
                    offset = Integer.parseInt(matcher.group(1));
                    ranged = true;
                }
            }
            // Anything but a GET gets no reply; the socket is just closed in finally.
            if (requestLine == null || !requestLine.startsWith("GET /")) {
                return;
            }
            // The path lies between "GET /" (5 characters) and the last space before the HTTP
            // version, e.g. "GET /abc HTTP/1.1" gives "abc".
            String url = URLDecoder.decode(requestLine.substring(5, requestLine.lastIndexOf(' ')), "UTF-8");
            // acquire comes before respond and release runs in finally even if respond throws;
            // when acquire itself fails client stays null and release does nothing.
            client = acquire(url);
            respond(client, socket.getOutputStream(), offset, ranged);
        } catch (Exception e) {
            DebugLog.warn("CacheHandler", "request failed: " + e);
        } finally {
            release(client);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void respond(Client client, OutputStream out, int offset, boolean ranged) throws ProxyCacheException, IOException {
        // A separate source with no connection owner, used only to fill the headers.
        HttpSource source = new HttpSource(context, client.url, store, null);
        int length = source.getLength();
        String mime = source.getMime();
        // Content-Length counts from offset to the end: with length 5000 and offset 1024 it is
        // 3976, and Content-Range reads "bytes 1024-4999/5000".
        StringBuilder headers = new StringBuilder(ranged ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n")
                .append("Accept-Ranges: bytes\r\n")
                .append("Content-Length: ").append(length - offset).append("\r\n");
        if (ranged) {
            headers.append("Content-Range: bytes ").append(offset).append('-').append(length - 1).append('/').append(length).append("\r\n");
        }
        if (mime != null) {
            headers.append("Content-Type: ").append(mime).append("\r\n");
        }
        out.write(headers.append("\r\n").toString().getBytes("UTF-8"));

        byte[] buffer = new byte[BUFFER_SIZE];
        // The slice covering offset is held while reading from it and released when it is left.
        FileSlice slice = client.cache.getSlice(offset);
        slice.acquire();
        try {
            while (offset < length) {
                // Positive: bytes ready to send; 0: still downloading, so poll every 10 ms;
                // READ_END: this slice ends here, so move to the slice at the new offset; any
                // other value ends the response short.
                int available = slice.available(offset, buffer.length);
                if (available > 0) {
                    // Reads at most one buffer, and offset advances by the bytes actually read.
                    int read = client.cache.read(buffer, offset, Math.min(available, buffer.length));
                    out.write(buffer, 0, read);
                    offset += read;
                } else if (available == 0) {
                    Thread.sleep(10);
                } else if (available == FileSlice.READ_END) {
                    slice.release(false);
                    slice = client.cache.getSlice(offset);
                    slice.acquire();
                } else {
                    break;
                }
            }
            out.flush();
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the pool thread that runs this request.
            Thread.currentThread().interrupt();
        } finally {
            // Releases whichever slice is current; slices left earlier were released when
            // switching.
            slice.release(false);
        }
    }

    private synchronized Client acquire(String url) throws ProxyCacheException {
        Client client = clients.get(url);
        if (client == null) {
            client = new Client(url);
            clients.put(url, client);
        }
        // Counts concurrent readers of the same url so only the last release closes the cache.
        client.requests++;
        return client;
    }

    /** The last request of a url closes its cache: the file is completed (renamed) or its ranges saved. */
    private synchronized void release(Client client) {
        // Returns while other requests still read, or when clearCache already removed this Client
        // or a newer Client replaced it, so that one is not closed.
        if (client == null || --client.requests > 0 || clients.get(client.url) != client) {
            return;
        }
        clients.remove(client.url);
        try {
            client.cache.close();
        } catch (ProxyCacheException e) {
            DebugLog.warn("CacheHandler", "close " + client.url + ": " + e);
        }
    }
}
