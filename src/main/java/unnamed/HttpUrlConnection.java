/*
 * Connection that delegates to java.net.HttpURLConnection, opened from the URL and passed through
 * NBSInstrumentation.openConnection before the cast. Every method checks for a null connection and
 * then returns 0 or null instead of throwing; null is what remains if open failed or was never
 * called. The platform class sends the request itself when the response code or the stream is
 * first requested.
 */
package unnamed;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.List;

public class HttpUrlConnection extends Connection {

    private HttpURLConnection connection;

    @Override
    public void open(String url) {
        try {
            // A malformed URL or an open failure is printed and leaves the field as it was, which
            // is null on a first open.
            connection = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(url).openConnection());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setConnectTimeout(int ms) {
        if (connection != null) {
            connection.setConnectTimeout(ms);
        }
    }

    @Override
    public void setReadTimeout(int ms) {
        if (connection != null) {
            connection.setReadTimeout(ms);
        }
    }

    @Override
    public int getResponseCode() throws IOException {
        return connection != null ? connection.getResponseCode() : 0;
    }

    @Override
    public String getContentType() {
        return connection != null ? connection.getContentType() : null;
    }

    @Override
    public int getContentLength() {
        // Returns 0 without a connection. HttpURLConnection itself gives -1 when the length is
        // unknown.
        return connection != null ? connection.getContentLength() : 0;
    }

    @Override
    public void setHeader(String key, String value) {
        if (connection != null) {
            connection.setRequestProperty(key, value);
        }
    }

    @Override
    public String getHeader(String name) {
        return connection != null ? connection.getHeaderField(name) : null;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // HttpURLConnection throws IOException here for error statuses such as 404; HttpFetcher
        // catches it.
        return connection != null ? connection.getInputStream() : null;
    }

    @Override
    public List<InetAddress> getAddresses() {
        // Returns null in every case, because HttpURLConnection does not expose the addresses it
        // resolved.
        return null;
    }


    @Override
    public void disconnect() {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
