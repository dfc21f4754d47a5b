/*
 * Connection backed by the imported HttpClient request classes. It also acts as an okhttp3 Dns, so
 * the addresses that a request resolved can be read back. open builds the request, and timeouts go
 * into a lazily created HttpClientConfig. The first call to getResponseCode or getInputStream
 * sends the request synchronously and caches the response that the header getters read. disconnect
 * cancels the request and clears both the request and the response.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.grace.http.HttpClient;
import com.renvozo.grace.http.HttpClientConfig;
import com.renvozo.grace.http.HttpRequest;
import com.renvozo.grace.http.HttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public class GraceConnection extends Connection implements okhttp3.Dns {
    private HttpClientConfig config = null;
    private HttpRequest request;
    private HttpResponse response;
    private Dns dns;
    private List<InetAddress> addresses;

    public GraceConnection(Dns dns) {
        this.dns = dns;
    }

    @Override
    public void open(String url) {
        request = new HttpRequest();
        request.url(url);
    }

    /**
     * The config is created only once. When a Dns was supplied, this object is registered instead
     * of the raw Dns, so lookup can record the resolved addresses.
     */
    private HttpClientConfig ensureConfig() {
        if (config == null) {
            config = new HttpClientConfig();
            if (dns != null) {
                config.setDns(this);
            }
        }
        return config;
    }

    @Override
    public void setConnectTimeout(int ms) {
        ensureConfig().setSocket_connect_time_out(ms);
    }

    @Override
    public void setReadTimeout(int ms) {
        ensureConfig().setSocket_read_time_out(ms);
    }

    @Override
    public int getResponseCode() throws IOException {
        // Returns 0 when execute produced no response.
        execute();
        return response != null ? response.code() : 0;
    }

    @Override
    public String getContentType() {
        return getHeader("Content-Type");
    }

    @Override
    public int getContentLength() {
        String lenghStr = getHeader("Content-Length");
        // Returns -1 when the header is absent or empty, including before any response exists,
        // because getHeader then yields null.
        return !TextUtils.isEmpty(lenghStr) ? Integer.valueOf(lenghStr) : -1;
    }

    @Override
    public void setHeader(String key, String value) {
        // Headers set before open are dropped, because no request exists yet.
        if (request != null) {
            request.addHeader(key, value);
        }
    }

    @Override
    public String getHeader(String name) {
        // Returns null before the request has run. This method does not trigger execute, so call
        // getResponseCode or getInputStream first.
        return response != null ? response.header(name) : null;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        execute();
        return response != null ? response.bodyInputStream() : null;
    }


    @Override
    public void disconnect() {
        if (request != null) {
            request.cancel();
        }
        request = null;
        response = null;
    }

    @Override
    public List<InetAddress> getAddresses() {
        return addresses;
    }

    /**
     * Sends at most once per open and reuses the cached response afterwards. An IOException
     * reaches the caller; other exceptions are printed and leave response null.
     */
    private HttpResponse execute() throws IOException {
        if (response == null) {
            try {
                response = HttpClient.getInstance().requestSync(request, config);
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }


    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // Stores the result so that getAddresses reports the addresses from the most recent
        // lookup.
        if (dns != null) {
            addresses = dns.lookup(hostname);
        }
        return addresses;
    }
}
