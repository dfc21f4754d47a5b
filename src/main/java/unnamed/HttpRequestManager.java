/*
 * Runs batches of HTTP requests one after another through one shared pooled client, reporting each
 * stage to an HttpCallback, either on the calling thread (execute) or on a fixed thread pool
 * (executeAsync). A request becomes a POST when its params map is non-null, sent as a multipart
 * upload with progress when any value is a File and as a URL-encoded form otherwise. While in
 * flight, each request is tracked as an HttpTask in the static httpTasks list, which cancelById
 * and cancelByTag scan under the list's lock to abort matching requests. Any failed request ends
 * its batch.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

class HttpRequestManager implements HttpExecutor {
    /**
     * Created lazily by getInstance; volatile so that a thread seeing it non-null outside the lock
     * also sees a fully built instance.
     */
    private static volatile HttpRequestManager instance = null;
    private DefaultHttpClient httpClient;
    /**
     * Shared by all calls; every add, remove, contains check and scan of it runs while holding its
     * own monitor.
     */
    static ArrayList<HttpTask> httpTasks = new ArrayList<>();
    private ExecutorService executor;

    /**
     * Double-checked locking: the unlocked check skips the monitor once the instance exists, and
     * the locked check stops two threads that both saw null from building two clients.
     */
    public static HttpRequestManager getInstance() {
        if (instance == null) {
            synchronized (HttpRequestManager.class) {
                if (instance == null) {
                    instance = new HttpRequestManager();
                }
            }
        }

        return instance;
    }

    private HttpRequestManager() {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        ConnManagerParams.setMaxTotalConnections(params, 20); // 连接池最大并发连接数
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(10));// 单路由最大并发连接数
        // A request waits up to 6 s for a free pooled connection, then up to 20 s to connect, then
        // up to 60 s of silence per socket read.
        ConnManagerParams.setTimeout(params, 1000 * 6);
        HttpConnectionParams.setConnectionTimeout(params, 1000 * 20);
        HttpConnectionParams.setSoTimeout(params, 1000 * 60);

        // 设置我们的HttpClient支持HTTP和HTTPS两种模式
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        try {
            // The empty key store loaded from null only satisfies the superclass constructor;
            // TlsSocketFactory creates its sockets from its own SSLContext.
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SSLSocketFactory sf = new TlsSocketFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            schemeRegistry.register(new Scheme("https", sf, 443));
        } catch (Exception e) {
            // If the key store or TlsSocketFactory cannot be built, HTTPS falls back to the
            // library's default SSL socket factory, so the client is still created.
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            SNSLog.error(e.toString());
        }

        ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
        httpClient = new DefaultHttpClient(manager, params);
        // Retries a failed request up to 3 times, but not once the request has been fully sent, so
        // a POST is not submitted twice.
        httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3, false));

        int cpuNums = Runtime.getRuntime().availableProcessors();
        SNSLog.info("cpuNums:" + cpuNums);

        // One worker thread per available processor, at least one; further executeAsync batches
        // wait in the pool's queue.
        executor = Executors.newFixedThreadPool(Math.max(cpuNums, 1));
    }

    /**
     * Blocks the caller until the whole batch has run or has stopped early.
     */
    @Override
    public void execute(HttpCallback callback, HttpRequestInfo... requests) {
        executeRequests(callback, requests);
    }

    /**
     * Returns at once; the batch runs on a pool thread, so the callback's methods are called from
     * that thread.
     */
    @Override
    public void executeAsync(final HttpCallback callback, final HttpRequestInfo... requests) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                executeRequests(callback, requests);
            }
        });
    }

    /**
     * Passes a null tag, so only a task whose id equals taskId is aborted; the id each task gets
     * is its start time in milliseconds.
     */
    @Override
    public void cancelById(long taskId) {
        cancelTasks(taskId, null);
    }

    /**
     * Passes id 0, so matching is by tag: tasks carrying this tag, and every task tagged "ALL"
     * whenever the tag is non-empty.
     */
    @Override
    public void cancelByTag(String tag) {
        cancelTasks(0, tag);
    }

    /**
     * Matching and aborting run on a new thread, so this returns before any request is aborted. A
     * matched task is taken out of httpTasks before its abort, which lets executeRequests
     * recognise a cancelled request by finding its task gone and skipping onFailure.
     */
    public void cancelTasks(final long taskId, final String tag) {
        new Thread() {
            @Override
            public void run() {
                final ArrayList<HttpTask> tasks = httpTasks;
                if (tasks != null) {
                    synchronized (tasks) {
                        Iterator<HttpTask> iterator = tasks.iterator();
                        while (iterator.hasNext()) {
                            HttpTask task = iterator.next();
                            if (task.taskId == taskId
                                    || (!TextUtils.isEmpty(tag)
                                    && (tag.equals(task.tag) || "ALL".equals(task.tag)))) {
                                iterator.remove();
                                HttpRequestBase request = task.request;
                                if (request != null) {
                                    request.abort();
                                    boolean isAboted = request.isAborted();
                                    SNSLog.debug("shutdown " + task.tag + " result " + isAboted);
                                } else {
                                    SNSLog.warn("shutdown " + task.tag + " not exist");
                                }
                            }
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Runs the requests in order on the current thread and stops the batch, without onComplete,
     * when a request fails or onResponse returns false; an empty URL only skips that entry. With a
     * callback, each request sees onStart, then onProgress for multipart uploads, then onFailure
     * or onResponse.
     */
    private void executeRequests(HttpCallback callback, HttpRequestInfo... requests) {
        final int count = requests.length;
        // An empty array is logged and nothing is called back, not even onComplete.
        if (count <= 0) {
            SNSLog.error("Http Params error!");
            return;
        }

        for (int i = 0; i < count; i++) {
            final HttpRequestInfo request = requests[i];
            final int index = i;
            if (TextUtils.isEmpty(request.url)) {
                SNSLog.error("request url is empty!");
                continue;
            }

            SNSLog.info("request url=" + request.url);
            // startTime is both the task id used by cancelById and the value passed back in every
            // callback for this request, so the caller can match them.
            final long startTime = System.currentTimeMillis();
            HttpRequestBase httpRequest;
            if (request.params == null) {
                httpRequest = new HttpGet(request.url);
            } else {
                httpRequest = buildRequest(request, callback, new ProgressMultipartEntity() {
                    int lastProgress = -1;

                    @Override
                    public void onProgress(int progress) {
                        // Each request owns an equal 1/count share of 0 to 100: earlier requests
                        // fill index shares, and this upload's own percent is scaled into the next
                        // share. For count 2, index 1 and progress 50: 100*0.5 + 0.5*50 = 75.
                        int currentProgress = (int) (100.0 * (1.0 / count * index) + 1.0 / count * progress);
                        // Only changes are reported, so many small writes that yield the same
                        // integer percent produce one callback.
                        if (currentProgress != lastProgress) {
                            if (callback != null) {
                                callback.onProgress(request.url, startTime, currentProgress);
                            }
                            lastProgress = currentProgress;
                        }
                    }
                });
            }
            // The tag is the URL, so cancelByTag with a URL aborts the in-flight requests to it.
            HttpTask task = new HttpTask(startTime, request.url, httpRequest);
            if (httpTasks == null) {
                httpTasks = new ArrayList<HttpTask>();
            }

            synchronized (httpTasks) {
                httpTasks.add(task);
                if (callback != null) {
                    callback.onStart(request.url, startTime);
                }
            }

            HttpResult result = executeRequest(httpRequest);
            // A non-200 status with a non-empty body still goes to onResponse; only a non-200 with
            // an empty body counts as failure, and that includes exceptions, which leave status 0
            // and body "".
            if (result.statusCode != HttpStatus.SC_OK && TextUtils.isEmpty(result.body)) {
                if (httpTasks != null) {
                    synchronized (httpTasks) {
                        // A task missing from the list was taken out by cancelTasks, so a
                        // cancelled request ends without onFailure.
                        if (httpTasks.contains(task)) {
                            SNSLog.info("httpTasks.contains(task)");
                            httpTasks.remove(task);
                            if (callback != null) {
                                callback.onFailure(request.url, startTime, result.statusCode, result.exception);
                            }
                        } else {
                            SNSLog.info("httpTasks no contains(task)");
                        }
                    }
                }
                // Any failure ends the batch: later requests are not run and onComplete is not
                // called.
                return;
            }

            synchronized (httpTasks) {
                httpTasks.remove(task);
            }

            // With no callback every response counts as accepted; onResponse returning false stops
            // the batch without onComplete.
            if (callback == null || callback.onResponse(request.url, startTime, result.body)) {
                // In a multi-request batch the thread sleeps 1 s after each accepted response, the
                // last one included; an interrupt only cuts the pause short and is logged.
                if (count > 1) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        SNSLog.error(e.toString());
                    }
                }
            } else {
                return;
            }
        }

        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Never throws: an exception from execute is stored in the result with status left at 0 and
     * body "", and a response without an entity returns with its status and an empty body.
     */
    private HttpResult executeRequest(HttpRequestBase request) {
        HttpResult result = new HttpResult();
        HttpEntity entity = null;
        try {
            HttpResponse response;
            if (!(httpClient instanceof HttpClient)) {
                response = httpClient.execute(request);
            } else {
                response = NBSInstrumentation.execute((HttpClient) httpClient, request);
            }
            // Status stays 0 when the response has no status line.
            result.statusCode = response.getStatusLine() == null ? 0 : response.getStatusLine().getStatusCode();
            entity = response.getEntity();
            if (entity == null) {
                return result;
            }
        } catch (ClientProtocolException e) {
            result.exception = e;
            SNSLog.error(e.toString());
        } catch (UnknownHostException e) {
            result.exception = e;
            SNSLog.error(e.toString());
        } catch (ConnectTimeoutException e) {
            result.exception = e;
            SNSLog.error(e.toString());
        } catch (IOException e) {
            result.exception = e;
            SNSLog.error(e.toString());
        } catch (Exception e) {
            result.exception = e;
            SNSLog.error(e.toString());
        }

        // 读取响应体失败时只记录日志，不记为请求异常
        if (entity != null) {
            try {
                result.body = EntityUtils.toString(entity, HTTP.UTF_8);
                SNSLog.info("executeRequestWithTextResponse response str=" + result.body);
                // Releases the entity's content so that its pooled connection can be reused.
                entity.consumeContent();
            } catch (IOException e) {
                SNSLog.error(e.toString());
            }
        }

        return result;
    }

    /**
     * Returns a POST. When any value is a File, the given multipart entity gets one part per File
     * or String value, other types and nulls are dropped, and its length is added for progress;
     * otherwise the entity is replaced by a UTF-8 URL-encoded form of all values.
     */
    private HttpRequestBase buildRequest(final HttpRequestInfo request, HttpCallback callback, HttpEntity entity) {
        HttpPost httpPost = new HttpPost(request.url);
        if (request.params != null) {
            if (hasFileParam(request.params)) {
                for (String key : request.params.keySet()) {
                    Object value = request.params.get(key);
                    if (value != null) {
                        if (value instanceof File) {
                            FileBody fileBody = new FileBody((File) value);
                            SNSLog.info("file lenth:" + fileBody.getContentLength());
                            ((MultipartEntity) entity).addPart(key, fileBody);
                        } else if (value instanceof String) {
                            NameValuePair pair = new BasicNameValuePair(key, (String) value);
                            try {
                                StringBody bodyStr = new StringBody(pair.getValue(), Charset.forName("UTF-8"));
                                ((MultipartEntity) entity).addPart(pair.getName(), bodyStr);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                ((ProgressMultipartEntity) entity).addContentLength(entity.getContentLength());
            } else {
                try {
                    entity = new UrlEncodedFormEntity(toNameValuePairs(request.params), HTTP.UTF_8);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        httpPost.setEntity(entity);
        return httpPost;
    }

    /**
     * Stops at the first File value; an empty map gives false, which leads to an empty URL-encoded
     * form.
     */
    private boolean hasFileParam(HashMap<String, Object> params) {
        for (String key : params.keySet()) {
            if (params.get(key) instanceof File) {
                return true;
            }
        }

        return false;
    }

    private ArrayList<NameValuePair> toNameValuePairs(HashMap<String, Object> params) {
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        if (params != null) {
            for (String key : params.keySet()) {
                // String concatenation turns a null value into the text "null" and any other
                // object into its toString.
                pairs.add(new BasicNameValuePair(key, "" + params.get(key)));
            }
        }
        return pairs;
    }

    /**
     * Both createSocket overrides build their sockets from a TLS context of its own rather than
     * from the superclass's key store setup.
     */
    class TlsSocketFactory extends SSLSocketFactory {
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public TlsSocketFactory(KeyStore keyStore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
                UnrecoverableKeyException {
            super(keyStore);

            TrustManagerFactory tmf = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory use the platform's default trusted certificates.
            tmf.init((KeyStore) null);

            // Only the first trust manager is used; no key managers are given and the default
            // random source is used.
            sslContext.init(null, new TrustManager[]{tmf.getTrustManagers()[0]}, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }

    /**
     * Outcome of one request: statusCode is 0 when no response arrived, and exception is set only
     * when execute threw.
     */
    class HttpResult {
        public int statusCode;
        /**
         * Defaults to an empty string, so a missing or unreadable entity reads as empty rather
         * than null.
         */
        public String body = "";
        public Exception exception;

        private HttpResult() {
        }
    }
}
