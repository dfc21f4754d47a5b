/*
 * Runs uploads end to end through MtUpload and a bound MtUploadService, against local token and
 * storage servers. Each callback is recorded in a Recorder. One token server and two storage
 * servers start once for the class, and system properties point the uploader at them. Each test
 * binds a new service, writes a random file, starts the upload and pumps the main looper until a
 * final result arrives. The tests cover a plain success, a token error, fallback to the second
 * storage server, expired tokens and cancellation. Some tests change shared server state and
 * restore it in finally blocks.
 */
package com.renvozo.mtuploader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvozo.mtuploader.bean.MtTokenBean;
import com.renvozo.mtuploader.bean.MtTokenItem;
import com.renvozo.mtuploader.bean.MtUploadBean;
import com.renvozo.youyan.start.StartSupport;

import localserver.UploadStorageServer;
import localserver.UploadTokenServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * MtUpload (its app key set by YouyanApplication) → MtUploadService → MtTokenUtil → Qiniu SDK
 * against the stand-in token and storage servers. Name order: stopUploadCancels runs last, because
 * the SDK gives up its request mid-body and the storage server's connection stays open waiting for
 * the rest.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class MtUploadTest {

    /**
     * Shared by all tests, so its list of issued keys keeps growing; tests compare against a count
     * taken before their own upload.
     */
    private static UploadTokenServer tokens;
    /**
     * The two storage servers are named qiniu and mtyun; failingFirstUploaderFallsBackToSecond
     * shows mtyun taking the file when qiniu is down.
     */
    private static UploadStorageServer qiniu;
    private static UploadStorageServer mtyun;
    private Application app;

    @BeforeClass
    public static void startServers() throws Exception {
        // Port 0 is passed in, and the real addresses are read back through getUrl and
        // getPolicyUrl.
        qiniu = new UploadStorageServer(0, "qiniu");
        mtyun = new UploadStorageServer(0, "mtyun");
        tokens = new UploadTokenServer(0, "APP_ID_PLACEHOLDER", "youyan");
        // The token server is told both storage addresses, so the tokens it issues lead to these
        // servers.
        tokens.setStorage(qiniu.getUrl(), mtyun.getUrl());
        // The uploader's addresses come from system properties, set here once before any test
        // binds the service.
        System.setProperty("youyan.upload.token.url", tokens.getPolicyUrl());
        System.setProperty("youyan.upload.token.test.url", tokens.getTestPolicyUrl());
        // Both backup addresses are loopback, so any fallback also stays on this machine.
        System.setProperty("youyan.upload.qiniu.backup.ip", "127.0.0.1");
        System.setProperty("youyan.upload.mtyun.backup.ip", "127.0.0.1");
    }

    @AfterClass
    public static void stopServers() {
        tokens.stop();
        qiniu.stop();
        mtyun.stop();
    }

    @Before
    public void bindService() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric starts no service on bindService: hand it the service's binder.
        MtUploadService service = Robolectric.buildService(MtUploadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MtUploadService.class),
                service.onBind(new Intent(app, MtUploadService.class)));
    }

    @After
    public void unbind() {
        // Closes the binding made for this test; the next test registers a new service in
        // bindService.
        MtUpload.closeUploadService();
        StartSupport.resetEventBus();
    }

    @Test
    public void startUploadReportsProgressAndStoredUrl() throws Exception {
        byte[] data = randomBytes(200 * 1024);
        Recorder rec = upload("avatar.jpg", data);
        assertEquals("success", rec.result);
        // onStart must come before any progress or result.
        assertEquals("start", rec.events.get(0));
        assertTrue(rec.events.contains("progress"));
        // The success info is the storage server's JSON answer; its url gives the stored file back.
        JsonObject answer = new JsonParser().parse(rec.info).getAsJsonObject();
        String key = answer.get("key").getAsString();
        assertTrue(key.startsWith("youyan/photo/"));
        assertArrayEquals(data, qiniu.getFile(key));
        // Fetching the returned url must give back the same bytes, which checks that the url
        // points at the stored object.
        assertArrayEquals(data, get(answer.get("url").getAsString()));
    }

    @Test
    public void unknownAppKeyReportsTheServersTokenError() throws Exception {
        // The token server answers this unknown key with error 10001, and the error arrives
        // through onGetTokenError, not onFail.
        MtUpload.setAppKey("not-registered");
        Recorder rec = upload("a.jpg", randomBytes(1024));
        assertEquals("tokenError", rec.result);
        assertEquals(10001, rec.code);
    }

    @Test
    public void failingFirstUploaderFallsBackToSecond() throws Exception {
        // Backup upload on and one retry, so a failure on qiniu leads to a retry event and then to
        // mtyun.
        MtUpload.enableBackupUpload();
        MtUpload.setRetryCount(1);
        qiniu.setDown(true);
        try {
            byte[] data = randomBytes(10 * 1024);
            Recorder rec = upload("fallback.jpg", data);
            assertEquals("success", rec.result);
            assertTrue(rec.events.contains("retry"));
            String key = new JsonParser().parse(rec.info).getAsJsonObject().get("key").getAsString();
            // The same key is used on both servers; only mtyun holds the file.
            assertNull(qiniu.getFile(key));
            assertArrayEquals(data, mtyun.getFile(key));
        } finally {
            // Restored in finally so later tests still find qiniu up, even if an assertion fails.
            qiniu.setDown(false);
        }
    }

    @Test
    public void expiredTokenEveryTimeFailsWith401AfterOneRefetch() throws Exception {
        // The token server's clock is off: every token it hands out has already expired.
        Field ttl = UploadTokenServer.class.getDeclaredField("tokenTtlSeconds");
        ttl.setAccessible(true);
        ttl.setLong(tokens, -60);
        try {
            int before = tokens.getIssuedKeys().size();
            Recorder rec = upload("expired.jpg", randomBytes(1024));
            assertEquals("fail", rec.result);
            assertEquals(401, rec.code);
            // Two new keys: the first fetch and exactly one refetch after the 401, with no third
            // attempt.
            assertEquals(before + 2, tokens.getIssuedKeys().size());
        } finally {
            // Put back to an hour, so later tests get valid tokens.
            ttl.setLong(tokens, 3600);
        }
    }

    @Test
    public void expiredTokenIsReplacedAndUploadSucceeds() throws Exception {
        File file = write("stale.jpg", randomBytes(4 * 1024));
        // A token cached for the file (as after a cancelled upload) that has since gone stale.
        MtTokenItem stale = new MtTokenItem();
        stale.setKey("youyan/photo/stale");
        // Expiry is given in seconds since the epoch, 60 seconds in the past.
        stale.setToken(UploadTokenServer.issueUpToken("qiniu", "youyan/photo/stale", System.currentTimeMillis() / 1000 - 60));
        stale.setUrl(qiniu.getUrl());
        MtTokenBean bean = new MtTokenBean();
        bean.setOrder(Collections.singletonList("qiniu"));
        bean.setQiniu(stale);
        // The cache key is the absolute path, the same path run passes to MtUploadBean, so this
        // upload finds the stale token first.
        MtTokenUtil.putToken(file.getAbsolutePath(), bean);
        int before = tokens.getIssuedKeys().size();

        Recorder rec = run(file);
        assertEquals("success", rec.result);
        // Nothing lands under the stale key; one new token is fetched, and the file is stored
        // under the newest issued key.
        assertNull(qiniu.getFile("youyan/photo/stale"));
        List<String> issued = tokens.getIssuedKeys();
        assertEquals(before + 1, issued.size());
        assertNotNull(qiniu.getFile(issued.get(issued.size() - 1)));
    }

    @Test
    public void stopUploadCancels() throws Exception {
        File file = write("big.mp4", randomBytes(1024 * 1024));
        // The storage server holds requests unanswered, so the upload is still running when
        // stopUpload comes.
        qiniu.holdRequests();
        final Recorder rec = new Recorder();
        MtUpload.startUpload(new MtUploadBean("access-token-1", file.getAbsolutePath(), rec));
        // Waits for onStart so the stop reaches an upload in progress, not one still waiting in a
        // queue.
        await(rec, "start");
        MtUpload.stopUpload(file.getAbsolutePath());
        // Runs the main looper's queued work so the stop is handled before the held requests are
        // let go.
        shadowOf(Looper.getMainLooper()).idle();
        qiniu.releaseRequests();
        await(rec, null);
        assertEquals("fail", rec.result);
        // The stop ends in onFail with -2, and the held request must leave no stored object and no
        // success event.
        assertEquals(-2, rec.code);
        List<String> issued = tokens.getIssuedKeys();
        assertNull(qiniu.getFile(issued.get(issued.size() - 1)));
        assertFalse(rec.events.contains("success"));
    }

    private Recorder upload(String name, byte[] data) throws Exception {
        return run(write(name, data));
    }

    private Recorder run(File file) throws Exception {
        Recorder rec = new Recorder();
        MtUpload.startUpload(new MtUploadBean("access-token-1", file.getAbsolutePath(), rec));
        await(rec, null);
        return rec;
    }

    private File write(String name, byte[] data) throws Exception {
        // The nanoTime prefix gives every file a distinct path, so tokens cached by path never
        // carry over between tests.
        File file = new File(app.getFilesDir(), System.nanoTime() + name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return file;
    }

    private static byte[] randomBytes(int n) {
        byte[] data = new byte[n];
        // Seeding with n makes the bytes for a given size the same on every run.
        new Random(n).nextBytes(data);
        return data;
    }

    private static byte[] get(String url) throws Exception {
        // Reads the whole response body; read returns -1 at the end of the stream.
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Runs the main looper until the event (or, for null, a final result) arrives. */
    private static void await(Recorder rec, String event) throws InterruptedException {
        // A 30 second deadline; the failure message lists events, request counts and the result to
        // show where the upload stopped.
        long end = System.currentTimeMillis() + 30000;
        // With event null, the loop waits for result, which only the final callbacks set;
        // otherwise it waits for that event name.
        while (event == null ? rec.result == null : !rec.events.contains(event)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; events " + rec.events + " qiniu calls " + qiniu.getRequestCount() + " mtyun " + mtyun.getRequestCount() + " result " + rec.result + rec.code + rec.info);
            }
            // Idling the main looper runs work posted to it, so callbacks delivered there reach
            // the Recorder.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The lists and fields are read by the await loop; each final callback writes result last, so
     * once result is seen, code and info are already set.
     */
    static class Recorder implements MtUploadCallback {
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        volatile String result;
        volatile String info;
        volatile int code;

        @Override
        public void onGetTokenError(String path, int errorCode, String errorMsg) {
            code = errorCode;
            info = errorMsg;
            result = "tokenError";
        }

        @Override
        public void onStart(String path) {
            events.add("start");
        }

        @Override
        public void onProgress(String path, int progress) {
            events.add("progress");
        }

        @Override
        public void onSuccess(String path, String info) {
            this.info = info;
            events.add("success");
            result = "success";
        }

        @Override
        public void onRetry(String path, int retryCount) {
            events.add("retry");
        }

        @Override
        public void onFail(String path, int errorCode, String errorMsg) {
            code = errorCode;
            info = errorMsg;
            result = "fail";
        }
    }
}
