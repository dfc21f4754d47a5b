/*
 * Process-wide HTTP front built on OkHttp. A lazily created singleton holds one shared
 * OkHttpClient, and each request goes through it or through a per-call client derived from it by a
 * config. Synchronous calls return an HttpResponse or hand it to an AbsCallback; asynchronous
 * calls are enqueued and report through the callback. Before any call with a FileResponseCallback,
 * tryFileRequestPre compares a stored record with the file on disk. It then either resumes a
 * partial download with a Range header or restarts it from scratch.
 */
package com.renvozo.grace.http;

import com.renvozo.grace.http.callback.FileResponseCallback;
import com.renvozo.grace.http.impl.AbsCallback;
import com.renvozo.grace.http.utils.FileResponseHelper;
import com.renvozo.grace.http.utils.FileUtils;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import unnamed.HttpLogger;

public class HttpClient {
    /**
     * volatile so the double-checked read in getInstance sees a fully constructed object.
     */
    private static volatile HttpClient instance;
    /**
     * Static and shared by every request that gets no config. The constructor sets it and
     * setDefaultHttpClientConfig replaces it.
     */
    private static OkHttpClient okHttpClient;

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    // The log printer is installed once, inside the lock, before the first
                    // instance exists.
                    HttpLogger.setPrinter(new HttpLogger.LogPrinter());
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    private HttpClient() {
        OkHttpClient.Builder builder = NBSOkHttp3Instrumentation.builderInit();
        builder.connectTimeout(HttpClientConfig.SOCKET_CONNECT_TIME_OUT, TimeUnit.MILLISECONDS);
        builder.readTimeout(HttpClientConfig.SOCKET_READ_TIME_OUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(HttpClientConfig.SOCKET_WRITE_TIME_OUT, TimeUnit.MILLISECONDS);
        builder.followRedirects(true);
        builder.followSslRedirects(true);
        builder.retryOnConnectionFailure(true);
        // Logs each request's URL, then the time chain.proceed took in milliseconds (nanoseconds /
        // 1e6), so 12,300,000 ns logs 12.3ms.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                long t1 = System.nanoTime();
                Request request = chain.request();
                HttpLogger.i("Sending request : %s", request.url());
                Response response = chain.proceed(request);
                long t2 = System.nanoTime();
                HttpLogger.i("Received request : [Thread-%s][%.1fms] in %s", Thread.currentThread().getId(), (t2 - t1) / 1e6d, request.url());
                return response;
            }
        });

        okHttpClient = builder.build();
    }

    /**
     * Replaces the shared client with one derived from the current one. The logging interceptor
     * and earlier settings carry over; only the fields in config are overwritten.
     */
    public void setDefaultHttpClientConfig(HttpClientConfig config) {
        if (okHttpClient == null) throw new NullPointerException("okhttpclient is null.");
        if (config == null) throw new NullPointerException("config is null.");
        okHttpClient = createNewClient(config);
    }

    private OkHttpClient createNewClient(HttpClientConfig config) {
        if (okHttpClient == null) throw new NullPointerException("okhttpclient is null.");
        // newBuilder keeps the shared client's interceptor, connection pool and dispatcher, so
        // derived clients share connections and are reached by cancelAll.
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        builder.connectTimeout(config.getSocket_connect_time_out(), TimeUnit.MILLISECONDS);
        builder.readTimeout(config.getSocket_read_time_out(), TimeUnit.MILLISECONDS);
        builder.writeTimeout(config.getSocket_write_time_out(), TimeUnit.MILLISECONDS);
        if (config.getDns() != null) builder.dns(config.getDns());
        // Builds an SSL context whose only trust manager is the first X509TrustManager from the
        // default factory, initialized with the platform key store. If any step throws, the trace
        // is printed and the builder keeps its current socket factory.
        if (config.isTrustAllSSLCertificate()) {
            X509TrustManager xtm = null;
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        xtm = (X509TrustManager) tm;
                        break;
                    }
                }
                if (xtm != null) {
                    SSLContext sslContext = SSLContext.getInstance("SSL");

                    sslContext.init(null, new TrustManager[]{xtm}, null);
                    SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

                    if (sslSocketFactory != null) {
                        builder.sslSocketFactory(sslSocketFactory, xtm);
                    }
                }
            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (KeyManagementException ex) {
                ex.printStackTrace();
            } catch (KeyStoreException ex) {
                ex.printStackTrace();
            }
        }
        return builder.build();
    }

    /**
     * The Call is stored on the request before execute, so the request holds the live Call while
     * it runs.
     */
    private Response excuteCall(HttpRequest httpRequest, OkHttpClient client) throws IOException {
        Call call = client.newCall(httpRequest.buildOkhttpRequest());
        httpRequest.setCall(call);
        return call.execute();
    }

    private void enqueueCall(final HttpRequest httpRequest, final AbsCallback callback, OkHttpClient client) {
        Request request = null;
        // Request building can throw. The failure then goes to onFailure with a null Call and the
        // message wrapped in an IOException, and nothing is enqueued.
        try {
            request = httpRequest.buildOkhttpRequest();
        } catch (Exception e) {
            if (callback == null) {
                HttpLogger.e("not set callback . use default callback onFailure " + e.getMessage());
            } else {
                callback.callback().onFailure(null, new IOException(e.getMessage()));
            }
            return;
        }
        Call call = client.newCall(request);
        httpRequest.setCall(call);
        // With no callback the response is still closed, which releases its connection.
        if (callback == null) {
            HttpLogger.i("enqueueCall in null callback.");
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    HttpLogger.e("not set callback . use default callback onFailure " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    HttpLogger.i("not set callback . use default callback onResponse");
                    response.close();
                }
            });
        } else {
            // The callback gets the request before enqueue, so it is already set when a reply
            // arrives.
            callback.setRequest(httpRequest);
            call.enqueue(callback.callback());
        }
    }

    /**
     * Uses the shared client. Exceptions from building or executing the call propagate to the
     * caller.
     */
    public HttpResponse requestSync(HttpRequest request) throws Exception {
        Response response = excuteCall(request, okHttpClient);
        return new HttpResponse(request, response);
    }

    /**
     * A null config means the shared client; otherwise a new derived client is built for this call
     * only.
     */
    public HttpResponse requestSync(HttpRequest request, HttpClientConfig clientConfig) throws Exception {
        OkHttpClient client = null;
        if (clientConfig == null) {
            client = okHttpClient;
        } else {
            client = createNewClient(clientConfig);
        }
        Response response = excuteCall(request, client);
        return new HttpResponse(request, response);
    }

    /**
     * callback must be non-null. Nothing is thrown: any exception from executing or from
     * onHandleResponse has its trace printed and is passed to onHandleException.
     */
    public void requestSync(HttpRequest request, AbsCallback callback) {
        callback.setRequest(request);
        tryFileRequestPre(request, callback);
        try {
            Response response = excuteCall(request, okHttpClient);
            callback.onHandleResponse(new HttpResponse(request, response));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onHandleException(request, e);
        }
    }

    public void requestSync(HttpRequest request, AbsCallback callback, HttpClientConfig clientConfig) {
        callback.setRequest(request);
        tryFileRequestPre(request, callback);
        try {
            OkHttpClient client = null;
            if (clientConfig == null) {
                client = okHttpClient;
            } else {
                client = createNewClient(clientConfig);
            }
            Response response = excuteCall(request, client);
            callback.onHandleResponse(new HttpResponse(request, response));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onHandleException(request, e);
        }
    }

    /**
     * tryFileRequestPre runs first, so a Range header or a deleted partial file is in place before
     * the call is built.
     */
    public void requestAsync(HttpRequest request, AbsCallback callback) {
        tryFileRequestPre(request, callback);
        enqueueCall(request, callback, okHttpClient);
    }

    public void requestAsync(HttpRequest request, AbsCallback callback, HttpClientConfig clientConfig) {
        tryFileRequestPre(request, callback);
        OkHttpClient client = null;
        if (clientConfig == null) {
            client = okHttpClient;
        } else {
            client = createNewClient(clientConfig);
        }
        enqueueCall(request, callback, client);
    }

    /**
     * Only a FileResponseCallback is handled; other callbacks leave the request and files
     * untouched.
     */
    private void tryFileRequestPre(HttpRequest request, AbsCallback callback) {
        if (callback instanceof FileResponseCallback) {
            FileResponseCallback fileCallback = ((FileResponseCallback) callback);
            FileResponseHelper helper = fileCallback.getFileResponseHelper();
            // A Range left on a reused request by an earlier resume must not reach a fresh download.
            request.paramHeader().remove("Range");
            // With no helper there are no resume records, so any file at the save path is deleted
            // and the download starts over.
            if (helper == null) {
                FileUtils.delete(fileCallback.getFileSavePath());
                HttpLogger.i("no helper request is not breakpoint resume");
            } else {
                JSONObject info = helper.queryFileDownloadInfo(request.getUrl());
                if (info != null && info.has("filesize") && info.has("write")) {
                    long filesize = info.optLong("filesize", 0);
                    long write = info.optLong("write", 0);
                    HttpLogger.i("find helper : " + filesize + "/" + write);
                    // Resumes only when the record shows a partial download and the file on disk
                    // is exactly as long as recorded. Filesize 1000, write 400 and a 400-byte file
                    // add Range bytes=400-. A 380-byte file, or write equal to 1000, drops both
                    // the record and the file instead.
                    if (filesize > write && filesize > 0 && FileUtils.length(fileCallback.getFileSavePath()) == write) {
                        request.addHeader("Range", "bytes=" + String.valueOf(write) + "-");
                        HttpLogger.i("tryFileRequestPre  url : " + request.getUrl() + "  Range:bytes=" + String.valueOf(write) + "-");
                    } else {
                        helper.deleteFileDownloadInfo(request.getUrl());
                        FileUtils.delete(fileCallback.getFileSavePath());
                        HttpLogger.e("find the record error or file error, delete it : " + request.getUrl());
                    }
                } else {
                    FileUtils.delete(fileCallback.getFileSavePath());
                    HttpLogger.i("no record request is not breakpoint resume");
                }
            }

        }
    }

    /**
     * Cancels queued and running calls on the shared dispatcher, which clients from
     * createNewClient also use.
     */
    public synchronized void cancelAll() {
        okHttpClient.dispatcher().cancelAll();
    }

}
