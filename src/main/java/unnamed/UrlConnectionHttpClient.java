/*
 * Runs one HttpRequest over HttpURLConnection and returns the response body as text. execute opens
 * the connection with proxy, timeouts, method and redirects set, then adds headers. For POST it
 * writes a form-encoded body; it then connects and reads the body. It always disconnects and
 * rethrows any failure only after cleanup. The status code lives in a field that readResponse
 * sets, so getResponseCode describes only the latest execute on this instance, and calls from
 * several threads would overwrite each other's code.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Http client implementation based on Java {@link java.net.URL} and {@link java.net.URLConnection}
 *
 */
public class UrlConnectionHttpClient extends SimpleHttpClient {
    private static final String TAG = "HttpClient";
    /**
     * Reset to 404 by each execute and set once an input stream opens. HttpURLConnection throws on
     * 4xx/5xx before this is updated, so such failures leave 404.
     */
    private int responseCode = 404;
    @Override
    public String execute(HttpRequest request) throws Exception {
        String response = "";
        // The failure is held and rethrown after finally, so disconnect always runs before the
        // caller sees it.
        Exception exception = null;
        HttpURLConnection connection = null;
        responseCode = 404;
        try {
            connection = openConnection(request);
            addHeaders(connection, request.headers);
            writeBody(connection, request);
            // For POST, getOutputStream in writeBody has already connected, and this call then has
            // no further effect.
            connection.connect();
            response = readResponse(connection);
        } catch (Exception e) {
            Log.e(TAG, "execute fail! " + e.getMessage());
            exception = e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        if (exception != null) {
            throw exception;
        }

        return response;
    }

    @Override
    public int getResponseCode() {
        return responseCode;
    }

    private HttpURLConnection openConnection(HttpRequest request) throws Exception {
        URL url = new URL(getUrl(request));
        // url.openConnection(proxy) is wrapped by the instrumentation call; getProxy never returns
        // null, so this overload always receives a Proxy.
        HttpURLConnection connection = (HttpURLConnection) NBSInstrumentation.openConnectionWithProxy(url.openConnection(getProxy(request)));
        connection.setUseCaches(false);
        // Both timeouts are in milliseconds, and 0 means waiting without limit.
        connection.setReadTimeout(request.readTimeout);
        connection.setConnectTimeout(request.connectTimeout);
        connection.setRequestMethod(request.method);
        connection.setInstanceFollowRedirects(true);
        return connection;
    }

    private Proxy getProxy(HttpRequest request) {
        // A proxy set on the request wins; otherwise JVM system properties decide.
        Proxy proxy = request.proxy;
        if (proxy == null) {
            proxy = getSystemProxy();
        }
        return proxy;
    }

    private Proxy getSystemProxy() {
        Proxy proxy = null;
        String host = System.getProperty("http.proxyHost", "");
        if (!TextUtils.isEmpty(host)) {
            String port = System.getProperty("http.proxyPort", "");
            if (!TextUtils.isEmpty(port)) {
                proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, Integer.valueOf(port)));
            }
        }
        // Returns NO_PROXY rather than null, so the connection goes direct and no ProxySelector is
        // consulted.
        return proxy == null ? Proxy.NO_PROXY : proxy;
    }

    private void addHeaders(HttpURLConnection connection, Map<String, String> headers) {
        if (headers == null || headers.isEmpty()) return;

        for (Map.Entry<String, String> en : headers.entrySet()) {
            // addRequestProperty adds rather than replaces, so a key that already has a value ends
            // up with both.
            connection.addRequestProperty(en.getKey(), en.getValue());
        }
    }

    private void writeBody(HttpURLConnection connection, HttpRequest request) throws Exception {
        // Only POST requests with a body are written. Pairs are URL-encoded (UTF-8) and joined in
        // map iteration order, so {a=1, b=x&y} becomes "a=1&b=x%26y".
        if (!request.method.equalsIgnoreCase("POST") || request.body == null) return;

        // setDoOutput must come before getOutputStream, which would otherwise refuse to open an
        // output stream.
        connection.setDoOutput(true);
        Exception exception = null;
        OutputStream ops = null;
        try {
            ops = connection.getOutputStream();
            String result = "";
            for (Map.Entry<String, String> en : request.body.entrySet()) {
                // A null key or value makes URLEncoder.encode throw, and the request then fails
                // with that exception.
                result += URLEncoder.encode(en.getKey(), "UTF-8") + "=" + URLEncoder.encode(en.getValue(), "UTF-8") + "&";
            }
            // drop the trailing separator
            if (!result.isEmpty()) {
                result = result.substring(0, result.length() - 1);
            }
            // getBytes uses the platform charset, but URL-encoded text is pure ASCII, so the bytes
            // equal the UTF-8 form.
            ops.write(result.getBytes());
        } catch (Exception e) {
            exception = e;
        } finally {
            if (ops != null) {
                ops.close();
            }
        }

        // Rethrown only after the stream is closed, so the caller never gets an open output stream
        // left behind.
        if (exception != null) {
            throw exception;
        }
    }

    private String getUrl(HttpRequest request) {
        String url = request.getUrl();
        return url;
    }


    private String readResponse(HttpURLConnection connection) throws Exception {
        StringBuilder responseBuilder = new StringBuilder();
        BufferedReader reader = null;
        Exception exception = null;
        try {
            // The stream is opened first, so the status line has already arrived when
            // getResponseCode reads it.
            InputStream inputStream = connection.getInputStream();
            responseCode = connection.getResponseCode();
            // InputStreamReader here uses the platform default charset, not a charset taken from
            // the response headers.
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators and the lines are joined with nothing between
                // them, so a body "a\nb" is returned as "ab".
                responseBuilder.append(line);
            }
        } catch (Exception e) {
            exception = e;
        } finally {
            // Closing the reader also closes the underlying input stream.
            if (reader != null) {
                reader.close();
            }
        }

        if (exception != null) {
            throw exception;
        }

        return responseBuilder.toString();
    }
}
