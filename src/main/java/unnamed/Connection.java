/*
 * Abstract HTTP connection that hides the client behind it. The caller calls open with the URL,
 * sets headers and timeouts, and then reads the outcome through getResponseCode or getInputStream;
 * disconnect releases it. setHeaders is the only concrete method.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;

public abstract class Connection {
    public abstract int getResponseCode() throws IOException;

    public abstract void disconnect();

    public abstract void open(String url);

    /**
     * Entries with a null key are skipped, but a null value is still passed to setHeader. Both
     * shown implementations ignore headers set before open.
     */
    public void setHeaders(Map<String, String> headers) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey() != null) {
                setHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    public abstract void setHeader(String key, String value);

    public abstract String getContentType();

    public abstract String getHeader(String name);

    public abstract void setConnectTimeout(int ms);

    public abstract void setReadTimeout(int ms);

    public abstract int getContentLength();

    public abstract InputStream getInputStream() throws IOException;

    public abstract List<InetAddress> getAddresses();



}
