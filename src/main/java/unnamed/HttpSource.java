/*
 * Reads a video over HTTP by byte range for the proxy cache. getLength and getMime trigger a
 * one-time probe; open issues a ranged request for a window; read pulls from that stream and
 * reports throughput to the url's DownloadStatsListener; close tears the connection down. Calls go
 * open, then read repeatedly, then close, and read without open throws. The probe result is stored
 * in the SourceInfoStore under the url, so a later HttpSource for the same url starts with it and
 * skips the probe.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.danikula.videocache.DispatchFailedException;
import com.danikula.videocache.ProxyCacheException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A video source on an HTTP server, read in byte ranges. Its length and mime type are asked once
 * (a one-byte range request) and kept in the SourceInfoStore; copies made with the copy
 * constructor share them and the owner but open their own connection.
 */
public class HttpSource implements SourceInfo {
    private static final int TIMEOUT_MS = 15000;

    private final Context context;
    private final String url;
    private final SourceInfoStore store;
    private final HttpConnectionOwner owner;
    /**
     * Null until the store already knew the url or a probe has run on this instance.
     */
    private volatile SourceInfoRecord info;
    /**
     * The connection and stream belong to this instance alone; a copy starts with neither and must
     * call open itself.
     */
    private HttpURLConnection connection;
    private InputStream input;
    private long openedAt;

    public HttpSource(Context context, String url, SourceInfoStore store, HttpConnectionOwner owner) {
        this.context = context;
        this.url = url;
        this.store = store;
        this.owner = owner;
        this.info = store.get(url);
    }

    public HttpSource(HttpSource source) {
        this.context = source.context;
        this.url = source.url;
        this.store = source.store;
        this.owner = source.owner;
        this.info = source.info;
    }

    public String getUrl() {
        return url;
    }

    public HttpConnectionOwner getOwner() {
        return owner;
    }

    @Override
    public synchronized int getLength() throws ProxyCacheException {
        if (info == null) {
            fetchInfo();
        }
        return info.length;
    }

    public synchronized String getMime() throws ProxyCacheException {
        if (info == null) {
            fetchInfo();
        }
        return info.mime;
    }

    private void fetchInfo() throws ProxyCacheException {
        HttpURLConnection probe = null;
        try {
            // The range bytes=0-0 asks for just one byte, so the headers can be read cheaply.
            probe = connect(0, 1);
            int length = -1;
            String range = probe.getHeaderField("Content-Range");
            if (probe.getResponseCode() == HttpURLConnection.HTTP_PARTIAL && range != null && range.contains("/")) {
                try {
                    // A 206 carries the total size after the slash: "bytes 0-0/52428800" gives
                    // 52428800, while "*" or a non-number leaves -1.
                    length = Integer.parseInt(range.substring(range.lastIndexOf('/') + 1).trim());
                } catch (NumberFormatException e) {
                    length = -1;
                }
            } else if (probe.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // A 200 means the server ignored the range, so Content-Length is the whole size.
                length = probe.getContentLength();
            }
            // A zero or unknown length fails the probe rather than being stored.
            if (length <= 0) {
                throw new DispatchFailedException("No length for " + url + " (" + probe.getResponseCode() + ")");
            }
            info = new SourceInfoRecord(url, length, probe.getContentType());
            store.put(url, info);
        } catch (IOException e) {
            throw new ProxyCacheException("Error fetching info of " + url, e);
        } finally {
            // The probe connection is always disconnected, even when parsing or storing fails.
            if (probe != null) {
                probe.disconnect();
            }
        }
    }

    private HttpURLConnection connect(int offset, int length) throws IOException, DispatchFailedException {
        HttpURLConnection opened = (HttpURLConnection) new URL(url).openConnection();
        opened.setConnectTimeout(TIMEOUT_MS);
        opened.setReadTimeout(TIMEOUT_MS);
        // The range end is inclusive: offset 100 with length 50 asks for bytes=100-149.
        opened.setRequestProperty("Range", "bytes=" + offset + "-" + (offset + length - 1));
        int code = opened.getResponseCode();
        // Only 200 and 206 are accepted; any other response is disconnected before the exception
        // is thrown, so no connection is left open.
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
            opened.disconnect();
            throw new DispatchFailedException("Response " + code + " for " + url);
        }
        return opened;
    }

    /** Opens the range [offset, offset + length) (up to the source's end). */
    public void open(int offset, int length) throws ProxyCacheException {
        try {
            connection = connect(offset, length);
            input = connection.getInputStream();
            // A 200 means the body starts at byte 0, so offset bytes are skipped to line the
            // stream up. A skip that returns 0 or less cannot advance, and the open fails.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK && offset > 0) {
                long skipped = 0;
                while (skipped < offset) {
                    long n = input.skip(offset - skipped);
                    if (n <= 0) {
                        throw new DispatchFailedException("Could not skip to " + offset + " of " + url);
                    }
                    skipped += n;
                }
            }
            // Marks the time that read measures its throughput from.
            openedAt = SystemClock.elapsedRealtime();
        } catch (IOException e) {
            throw new ProxyCacheException("Error opening connection for " + url + " with offset " + offset, e);
        }
    }

    /** Reads the next bytes of the opened range (offset is where they belong); -1 at its end. */
    public int read(int offset, byte[] buffer, int length) throws ProxyCacheException {
        if (input == null) {
            throw new ProxyCacheException("Error reading data from " + url + ": connection is absent!");
        }
        try {
            int read = input.read(buffer, 0, length);
            DownloadStatsListener recorder = DispatchManager.getInstance().getRecorder(url);
            // Only positive reads are recorded, together with the milliseconds since open.
            if (read > 0 && recorder != null) {
                recorder.recordDownload(read, SystemClock.elapsedRealtime() - openedAt);
            }
            return read;
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading data from " + url + " at " + offset, e);
        }
    }

    public void close() throws ProxyCacheException {
        try {
            if (input != null) {
                input.close();
            }
        } catch (IOException e) {
            throw new ProxyCacheException("Error closing " + url, e);
        } finally {
            // Runs even when closing the stream throws, so the connection is always released and
            // the next open starts from nothing.
            if (connection != null) {
                connection.disconnect();
            }
            input = null;
            connection = null;
        }
    }

    public void reportError(Throwable error, long offset, int count) {
        DebugLog.error("HttpSource", "error " + count + " at " + offset + " of " + url + ": " + error);
        DownloadStatsListener recorder = DispatchManager.getInstance().getRecorder(url);
        if (recorder != null) {
            recorder.recordProxyError(count, error.getClass().getSimpleName());
        }
    }

    public boolean isNetworkAvailable() {
        // Without a context, the network is assumed to be available.
        if (context == null) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        // No ConnectivityManager, or no active network, counts as offline.
        return network != null && network.isConnected();
    }

    @Override
    public String toString() {
        return "HttpSource{" + url + "}";
    }
}
