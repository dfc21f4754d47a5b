/*
 * Sends one blocking GET or POST through HttpURLConnection and reports the outcome to a
 * ResponseCallback on the calling thread. Both request methods follow the same path. They check
 * the INTERNET permission, call onStart, and open the connection with the constructor's timeouts.
 * They then read the status and body through readBody, passing status 200 to onSuccess and any
 * other status to onFailure. Exceptions become onFailure with code 0, and a finally block
 * disconnects before calling onFinish.
 */
package com.renvozo.library.analytics.http;

import android.Manifest;
import android.content.Context;

import com.renvozo.library.analytics.utils.DebugLog;
import com.renvozo.library.analytics.utils.PermissionUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AnalyticsHttpClient {

    private static final String TAG = AnalyticsHttpClient.class.getSimpleName();

    private Context context;
    /**
     * Both timeouts are in milliseconds and go straight to HttpURLConnection, where 0 means
     * waiting without limit.
     */
    private int connectTimeout;
    private int readTimeout;

    public AnalyticsHttpClient(Context context) {
        // Defaults to 10000 ms, that is 10 seconds, for both connecting and reading.
        this(context, 10000, 10000);
    }

    public AnalyticsHttpClient(Context context, int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.context = context;
    }

    public void get(String urlString, ResponseCallback listener) {
        HttpURLConnection connection = null;
        try {
            // The return sits inside try, so finally still runs: a denied GET calls onFinish
            // without onStart or onFailure, while a denied post also reports onFailure.
            if (!PermissionUtils.hasPermission(context, Manifest.permission.INTERNET)) {
                DebugLog.logError(TAG, "Stop get request by internet permission denied.");
                return;
            }

            if (listener != null) {
                listener.onStart();
            }

            URL url = new URL(urlString);
            connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.connect();
            // connect and getResponseCode block up to the timeouts; a timeout is an IOException
            // and is reported as onFailure(0, "Request error.").
            int responeCode = connection.getResponseCode();
            // 读字符取出
            String json = readBody(connection, responeCode);

            // Only exactly 200 counts as success, so a 201, for example, goes to onFailure with
            // its body.
            if (responeCode == HttpURLConnection.HTTP_OK) {
                if (listener != null) {
                    listener.onSuccess(responeCode, json);
                }
            } else if (responeCode != HttpURLConnection.HTTP_OK) {
                if (listener != null) {
                    listener.onFailure(responeCode, json);
                }
            }
        } catch (MalformedURLException e1) {
            if (listener != null) {
                listener.onFailure(0, "URL format error.");
            }
        } catch (IOException e2) {
            if (listener != null) {
                listener.onFailure(0, "Request error.");
            }
        } catch (Exception e3) {
            // Any other exception is only printed here; the listener gets no onFailure but still
            // receives onFinish from the finally block.
            e3.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    /**
     * The body of the response, or of its error stream from status 400 on; "" when there is none.
     * Decodes with the platform default charset. Lines are joined without their line breaks, so a
     * multi-line body arrives as one string.
     */
    private static String readBody(HttpURLConnection connection, int responeCode) throws IOException {
        // Codes below 400 read the normal stream; if that throws, the IOException reaches the
        // caller and becomes "Request error.". The null check covers getErrorStream returning null
        // when no error body was sent.
        InputStream is = responeCode >= HttpURLConnection.HTTP_BAD_REQUEST
                ? connection.getErrorStream() : connection.getInputStream();
        StringBuilder json = new StringBuilder();
        if (is != null) {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            try {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    json.append(line);
                }
            } finally {
                bufferedReader.close();
            }
        }
        return json.toString();
    }

    /**
     * post请求
     * postData 为请求体
     */
    public void post(String urlString, byte[] postData, ResponseCallback listener) {
        HttpURLConnection connection = null;
        try {
            if (!PermissionUtils.hasPermission(context, Manifest.permission.INTERNET)) {
                DebugLog.logError(TAG, "Stop post request by internet permission denied.");
                if (listener != null) {
                    listener.onFailure(0, "Internet permission denied.");
                }
                return;
            }

            if (listener != null) {
                listener.onStart();
            }

            URL url = new URL(urlString);
            connection = (HttpURLConnection) NBSInstrumentation.openConnection(
                    url.openConnection());


            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);

            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.connect();

            // The body is fully written and the stream closed before getResponseCode reads the
            // reply; a null postData makes write throw NullPointerException, which the last catch
            // handles.
            OutputStream outputStream = connection.getOutputStream();
            DataOutputStream dos = new DataOutputStream(outputStream);
            try {
                dos.write(postData);
                dos.flush();
            } finally {
                dos.close();
            }

            int responeCode = connection.getResponseCode();
            // 读字符取出
            String json = readBody(connection, responeCode);
            if (responeCode == HttpURLConnection.HTTP_OK) {
                if (listener != null) {
                    listener.onSuccess(responeCode, json);
                }
            } else if (responeCode != HttpURLConnection.HTTP_OK) {
                if (listener != null) {
                    listener.onFailure(responeCode, json);
                }
            }
        } catch (MalformedURLException e1) {
            if (listener != null) {
                listener.onFailure(0, "URL format error.");
            }
        } catch (IOException e2) {
            if (listener != null) {
                listener.onFailure(0, "Request error.");
            }
        } catch (Exception e3) {
            // Unlike get, post passes unexpected exceptions to the listener with code 0 and the
            // exception message, which may be null.
            if (listener != null) {
                listener.onFailure(0, e3.getMessage());
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    // 开始、成功、失败、结束回调
    public interface ResponseCallback {

        /**
         * Called only after the permission check passes and before the URL is parsed, so a
         * malformed URL still yields onStart, then onFailure(0, "URL format error."), then
         * onFinish.
         */
        void onStart();

        void onSuccess(int code, String result);

        /**
         * Runs last from the finally block on every path of both request methods, after the
         * connection is disconnected.
         */
        void onFinish();

        /**
         * Code 0 comes from the permission refusal in post or from a caught exception, and result
         * is then a message; any other code is the HTTP status with its body.
         */
        void onFailure(int code, String result);
    }
}
