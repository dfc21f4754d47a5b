/*
 * Downloads a small text body in one blocking call. fetch opens a Connection from the provider
 * with fixed timeouts of 1200 ms to connect and 1000 ms to read, records the status code, reads
 * the whole body into an HttpResult as UTF-8 and times the attempt. A failure leaves content null.
 * The status stays 0 if no response code was received, and the elapsed time is always set.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HttpFetcher {
    private static final int CONNECT_TIMEOUT = 1200;
    private static final int READ_TIMEOUT = 1000;

    private static Connection openConnection(String url, HttpResult result, ConnectionProvider provider) {
        Connection connection = null;
        try {
            connection = provider.newConnection();
            connection.open(url);
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            // For implementations that run lazily, asking for the response code is what sends the
            // request. The status is stored even if reading the body fails later.
            result.setStatusCode(connection.getResponseCode());
        } catch (Exception e) {
            e.printStackTrace();
            if (connection != null) {
                connection.disconnect();
            }
            // On any exception the connection is disconnected and null is returned, so fetch skips
            // reading and content stays null.
            connection = null;
        }
        return connection;
    }

    public static HttpResult fetch(ConnectionProvider provider, String url) {
        HttpResult result = new HttpResult();
        InputStream in = null;
        result.setContent(null);
        long startTime = System.currentTimeMillis();
        Connection connection = openConnection(url, result, provider);
        if (connection != null) {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            try {
                in = connection.getInputStream();
                byte[] buffer = new byte[1024];
                int len = -1;
                // Reads in 1 KB chunks until the end of the stream. The status is not checked
                // here, so any body the connection returns is read.
                while (-1 != (len = in.read(buffer))) {
                    outStream.write(buffer, 0, len);
                    outStream.flush();
                }
                // Decoding happens only after all bytes are collected, so a multi-byte character
                // split across two chunks still decodes correctly.
                result.setContent(outStream.toString("utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    outStream.close();
                    connection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The cost covers connecting and reading, failed attempts included. For example, a request
        // that finishes 350 ms after startTime records 350.
        result.setCostTime((int) (System.currentTimeMillis() - startTime));
        return result;
    }
}
