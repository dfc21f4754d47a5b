/*
 * Queues ANR reports in a store and uploads them by HTTP POST. The singleton from a() holds a
 * store built from the static context b. a(c) adds a report. b() submits every stored report not
 * yet marked as reported to a single-thread executor. The handler method a(Thread, Throwable,
 * long) builds a fresh report and uploads it on a new thread. Each upload runs the inner Runnable
 * b, which wraps the report in a payload, posts it plain or deflated, and on a status below 400
 * deletes the stored copy by its timestamp.
 */
package com.networkbench.agent.impl.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.networkbench.agent.impl.NBSAgent;
import com.networkbench.agent.impl.b.g;
import com.networkbench.agent.impl.l.t;
import com.networkbench.agent.impl.l.x;
import com.networkbench.agent.impl.l.z;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.Deflater;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores ANR reports and sends the stored and the current ones to the upload address.
 */
public class d implements com.networkbench.agent.impl.b.e {
    private static final com.networkbench.agent.impl.e.c d_3 = com.networkbench.agent.impl.e.d.a();
    /**
     * Guards the stored-report pass in b(). compareAndSet lets one caller flip it from false to
     * true, and while it stays true later calls skip the pass.
     */
    private static final AtomicBoolean e = new AtomicBoolean(false);
    /**
     * Singleton created lazily by a(), with no locking.
     */
    private static d g = null;
    /**
     * Context given through a(Context). b() treats null as reporting switched off, and the
     * constructor hands it to the store, so it has to be set before the first a().
     */
    public static Context b;
    /**
     * True selects a fresh DefaultHttpClient for each upload and shuts its connection manager down
     * afterwards. False takes the client from z.b() and leaves it open.
     */
    public static boolean c_3 = true;
    /**
     * Upload address, copied from z.b_3 at the start of every run().
     */
    private String f = null;
    /**
     * Runs stored uploads one at a time. b() shuts it down after its pass, and after that it
     * accepts no more tasks.
     */
    ExecutorService a_4 = Executors.newSingleThreadExecutor();
    /**
     * Report store. c() lists reports keyed by timestamp, a(c) adds one, a(String) deletes one by
     * timestamp and e() deletes all.
     */
    private g h;

    private d() {
        h = new e(b);
    }

    /**
     * Returns the shared instance, creating it on the first call. The store receives whatever b
     * holds at that moment.
     */
    public static d a() {
        if (g == null) {
            g = new d();
        }
        return g;
    }

    /**
     * Keys already marked by b.d.a are skipped. The rest are marked right after submission, so
     * neither a later pass nor the live path sends them again. Uploads run asynchronously, so this
     * returns before any of them completes. A null store map ends the pass without shutting the
     * executor down.
     */
    public void b() {
        try {
            if (b == null) {
                d_3.a("user close anr report ");
                return;
            }
            // Checked before the one-time flag, so a call made while reporting is disabled leaves
            // the flag unset and a later call can still run the pass.
            if (!x.c().B()) {
                d_3.e("Crash_enabled() is " + x.c().B() + ",stop report crash");
                return;
            }
            if (e.compareAndSet(false, true)) {
                Map<String, String> anrStore = h.c();
                if (anrStore != null) {
                    d_3.a("report all stored anr ,anrStore size is " + anrStore.size());
                    int anrNum = 0;
                    for (Map.Entry<String, String> anr : anrStore.entrySet()) {
                        // A key already marked as reported is skipped, and later entries are
                        // still submitted in this pass.
                        if (com.networkbench.agent.impl.b.d.a(anr.getKey())) {
                            d_3.a("Anr has reported, timestamp is " + anr.getKey());
                            continue;
                        } else {
                            String stackTrace = anr.getValue();
                            // A null value is neither submitted nor marked, so that entry stays in
                            // the store.
                            if (stackTrace != null) {
                                b uploader = new b(stackTrace);
                                a_4.execute(uploader);
                                com.networkbench.agent.impl.b.d.b(anr.getKey());
                                d_3.a("ThreadPool submit store Anr report Runnable ,Anr num is " + ++anrNum);
                            }
                        }
                    }
                    a_4.shutdown();
                }
            }
        } catch (Throwable e) {
            d_3.a("Exception occur while send stored anr", e);
        }
    }

    /**
     * Stores the report for a later pass of b(); null is ignored.
     */
    public void a(c anr){
        if (anr != null){
            h.a(anr);
        }
    }


    /**
     * Marks anr.d() with the same b.d.b used for stored keys, so a stored entry under that key is
     * skipped later whether or not this upload succeeds.
     */
    private void a(c anr, boolean isInBackground) {
        com.networkbench.agent.impl.b.d.b(anr.d());
        a(anr.toJsonString(), isInBackground);
    }

    /**
     * Starts the upload on its own thread. With isInBackground the caller waits at most 4000 ms;
     * the thread keeps running past that, and an interrupt only ends the wait.
     */
    private void a(String uploadContent, boolean isInBackground) {
        Thread thread = null;
        b uploader = new b(uploadContent);
        thread = new Thread(uploader);
        thread.start();
        if (isInBackground) {
            try {
                thread.join(4000);
            } catch (InterruptedException e) {
                d_3.a("Exception occur while waiting to send anr", e);
            }
        }
    }

    /**
     * Deflates the string's default-charset bytes in 8192-byte chunks until the deflater reports
     * finished. The result is the zlib format that the HTTP deflate encoding names, and end()
     * frees the deflater's native memory.
     */
    private byte[] a(String content) {
        Deflater compresser = new Deflater();
        compresser.setInput(content.getBytes());
        compresser.finish();

        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!compresser.finished()) {
            int size = compresser.deflate(buffer);
            bao.write(buffer, 0, size);
        }

        compresser.end();
        return bao.toByteArray();
    }

    /**
     * Reads the timestamp as the first element of the first entry of data. Example:
     * {"data":[["123","x"]]} gives "123". Any other shape throws, and run() answers that by
     * clearing the whole store.
     */
    private String b(String crashJson) {
        JsonParser parser = new JsonParser();
        JsonObject jsonCrash = parser.parse(crashJson).getAsJsonObject();
        JsonArray dataArray = jsonCrash.get("data").getAsJsonArray();
        JsonArray contentArray = dataArray.get(0).getAsJsonArray();
        String timeStamp = contentArray.get(0).getAsString();
        d_3.a("delete anr timeStamp is :" + timeStamp);
        return timeStamp;
    }


    /**
     * Uploads one report. The body field starts as the report's JSON array and b() replaces it
     * with the full payload, so run() sends the wrapped form and later parses it.
     */
    class b implements Runnable {
        private String b;
        /**
         * Request URL, built in b().
         */
        private String d_3;
        /**
         * Token read when the runnable is constructed. An empty token selects the token-less URL
         * and adds device data to the payload.
         */
        private String c = x.c().q();

        b(String body) {
            this.b = body;
        }

        @Override
        public void run() {
            HttpClient client = null;
            try {
                // The address is read here rather than at construction, so a value set after the
                // upload was queued is still used.
                f = z.b_3;
                d.d_3.c("NBSHttpUtils.UPLOAD_ADDRESS is " + f);
                if (TextUtils.isEmpty(f)) {
                    d.d_3.a("UPLOAD_ADDRESS is null, stop report crash");
                    return;
                }
                // Must run before the HttpPost below, because it builds the URL in d_3 and
                // rewrites the body.
                b();

                d.d_3.a("send to: " + f);
                d.d_3.a("send anr content:" + b);

                final String encoding;
                // Measured in characters on the wrapped payload. A 400-character body is sent
                // as-is, and a 600-character one is deflated.
                if (b.length() <= 512) {
                    encoding = "identity";
                } else {
                    encoding = "deflate";
                }

                final HttpPost post = new HttpPost(d_3);
                post.addHeader("Content-Type", "application/json");
                post.addHeader("Content-Encoding", encoding);
                post.addHeader("X-License-Key", x.c().g());

                if ("deflate".equals(encoding)) {
                    d.d_3.a("anr report is deflate");
                    byte[] compressedCrash = d.this.a(b);
                    post.setEntity(new ByteArrayEntity(compressedCrash));
                } else {
                    d.d_3.a("anr report  is identity");
                    try {
                        final ByteArrayEntity uncompressed = new ByteArrayEntity(b.getBytes("utf-8"));
                        post.setEntity(uncompressed);
                    } catch (UnsupportedEncodingException e) {
                        d.d_3.d("UTF-8 is unsupported");
                    }
                }
                client = a();
                final HttpResponse response = client.execute(post);
                d.d_3.a("anr report status code:" + response.getStatusLine().getStatusCode());
                // Any status below 400, redirects included, counts as delivered.
                if (response.getStatusLine().getStatusCode() < 400) {
                    try {
                        d.d_3.a("start to delete store anr");
                        // The payload keeps the original report as data[0], so b(String) finds its
                        // first element, which is the timestamp key of the stored entry.
                        h.a(d.this.b(b));
                        d.d_3.a("report anr success ,anr has been delete");
                    }catch (Throwable e){
                        d.d_3.a("delete anr occor an Exception,delete all store anr" , e);
                        // When the timestamp cannot be extracted, the whole store is cleared, so
                        // no stored report is sent again.
                        h.e();
                    }
                    // The response is read as JSON only for logging. A missing status field lands
                    // in the outer JSONException handler, and the stream is closed either way.
                    final InputStream in = response.getEntity().getContent();
                    try {
                        String responseJson = t.a(in);
                        d.d_3.a("responseJson is" + responseJson);
                        JSONObject responseJsonobject = new JSONObject(responseJson);
                        String status = responseJsonobject.getString("status");
                        d.d_3.a("anr report status:" + status);
                        try {
                            String result = responseJsonobject.getString("result");
                            JSONObject resultObject = new JSONObject(result);
                            d.d_3.a("anr response result：" + resultObject.toString());
                            if ("error".equals(status)) {
                                String errorMessage = resultObject.getString("errorMessage");
                                d.d_3.a("anr errorMessage：" + errorMessage);
                            }
                        } catch (JSONException e) {
                            // Ignored: the result is only logged.
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        in.close();
                    }

                } else if (response.getEntity() != null) {
                    // Consuming the error body releases the connection.
                    response.getEntity().consumeContent();
                }
            } catch (ClientProtocolException e) {
                d.d_3.d("HTTP protocol error during anr report ");
            } catch (IOException e) {
                d.d_3.d(e.toString());
                // This is an exact class comparison, so subclasses such as SocketTimeoutException
                // log only the general line.
                if (e.getClass() == InterruptedIOException.class) {
                    d.d_3.e("Interrupted during an I/O operation");
                }
                d.d_3.e("I/O error during anr report ");
            } catch (Throwable e){
                d.d_3.a("anr report thread occur Exception",e);
            } finally {
                // A client from z.b() is left open.
                if (client != null && d.c_3) {
                    client.getConnectionManager().shutdown();
                }
            }
        }

        /**
         * Sets 3-second connect and read timeouts, 8192-byte socket buffers and Nagle off, with
         * the default plain and TLS socket factories on ports 80 and 443. When c_3 is false these
         * params are discarded and z.b() supplies the client.
         */
        private HttpClient a() {
            final BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, (int) TimeUnit.MILLISECONDS.convert(3, TimeUnit.SECONDS));
            HttpConnectionParams.setSoTimeout(params, (int) TimeUnit.MILLISECONDS.convert(3, TimeUnit.SECONDS));
            HttpConnectionParams.setTcpNoDelay(params, true); // Disable Nagle algorithm
            HttpConnectionParams.setSocketBufferSize(params, 8192);
            HttpProtocolParams.setUserAgent(params, com.networkbench.agent.impl.c.d.a);

            // The proxy is never changed here; only the network check runs.
            if (!a(d.b) && false) {
                params.setParameter("http.route.default-proxy", null);
            }

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

            SSLSocketFactory sf = org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory();
            schemeRegistry.register(new Scheme("https", sf, 443));

            ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
            if (d.c_3) {
                return new DefaultHttpClient(manager, params);
            } else {
                return z.b();
            }
        }

        /**
         * Reports whether the active network is connected or connecting. No active network gives
         * false, and a SecurityException leaves the default true.
         */
        public boolean a(Context context) {
            boolean rsl = true;
            try {
                ConnectivityManager connectivity = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivity.getActiveNetworkInfo();

                if (info != null) {
                    rsl = info.isConnectedOrConnecting();
                } else {
                    rsl = false;
                }
            } catch (SecurityException e) {
            }
            return rsl;
        }

        /**
         * Returns CMWAP or CTWAP when the active network is of type MOBILE and its extra info
         * contains that name in lower or upper case; otherwise null.
         */
        private a b(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && "MOBILE".equalsIgnoreCase(info.getTypeName())) {
                if (info.getExtraInfo() != null) {
                    if (info.getExtraInfo().contains("cmwap") || info.getExtraInfo().contains("CMWAP")) {
                        return a.CMWAP;
                    } else if (info.getExtraInfo().contains("ctwap") || info.getExtraInfo().contains("CTWAP")) {
                        return a.CTWAP;
                    }
                }
            }
            return null;
        }

        /**
         * Without a token the URL is {f}/reportAnr?version=V and the payload also carries did, dev
         * and app. With a token the URL adds &token=T and only data is sent. In both cases data is
         * a one-element array holding the report array, so a report [...] becomes [[...]]. A body
         * that is not a JSON array throws here, and run() only logs that.
         */
        private void b() {
            JsonObject payload = new JsonObject();
            JsonParser parser = new JsonParser();
            JsonArray crash = parser.parse(b).getAsJsonArray();
            if (TextUtils.isEmpty(c)) {
                d.d_3.a("during report anr token is null");
                d_3 = MessageFormat.format("{0}/{1}?version={2}", f,
                        "reportAnr", NBSAgent.getDataVersion());

                payload.addProperty("did", NBSAgent.getImpl().s());
                payload.add("dev", NBSAgent.getDeviceInformation().asJsonArray());
                payload.add("app", NBSAgent.getApplicationInformation().asJsonArray());
            } else {
                d.d_3.a("during report anr token is not null");
                d_3 = MessageFormat.format("{0}/{1}?version={2}&token={3}", f,
                        "reportAnr", NBSAgent.getDataVersion(), c);

            }

            JsonArray crashArray = new JsonArray();
            crashArray.add(crash);

            payload.add("data", crashArray);

            b = payload.toString();
        }
    }

    /**
     * Ignores the thread, throwable and timestamp. It builds a fresh report from c.a() and uploads
     * it through g, waiting up to 4000 ms. Both switches checked here must be on, and any
     * Exception is only logged.
     */
    @Override
    public void a(Thread thread, Throwable throwable, long timestamp) {
        try {
            if (!x.c().B()) {
                d_3.e("anr_enabled() is " + x.c().B() + ",stop report anr. ");
                return;
            }
            if(!com.networkbench.agent.impl.b.d.a){
                d_3.e("stop report anr beacause NBSAgent disabled");
                return;
            }
            g.a(c.a(), true);
        } catch (Exception ex) {
            d_3.a("catch an ant during reporting an anr ", ex);
        }
    }

    /**
     * Only sets the field; it does not rebuild a store already made by a().
     */
    public static void a(Context context) {
        b = context;
    }


    /**
     * Network kinds. b(Context) returns only CMWAP or CTWAP.
     */
    public enum a {
        CMWAP, CMNET, Unknow, CTWAP, CTNET, _3GNET, _3GWAP
    }


}
