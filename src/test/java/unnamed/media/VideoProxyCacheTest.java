/*
 * Drives the local caching video proxy (CacheHandler) against a StubHttpServer that serves a 300
 * KB byte pattern, reading every URL through a plain URLConnection and comparing bytes. The first
 * test plays through PlayerController, waits for the background cache to finish, replays from a
 * file URL without another origin request, then builds the play statistics and sends them to a
 * stub route named by a system property. The second checks that a ranged read from the middle is
 * not taken for the whole video, and the third pins SpeedSampler's returned values. tearDown stops
 * whichever server a test started, clears that property and resets the event bus so no test leaks
 * state into the next.
 */
package unnamed.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renvozo.youyan.start.StartSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import localserver.StubHttpServer;
import unnamed.CacheHandler;
import unnamed.SimpleHttpClient;
import unnamed.HttpRequest;
import unnamed.PlayerController;
import unnamed.ResultInfo;
import unnamed.SpeedSampler;
import unnamed.VideoRequest;

@RunWith(RobolectricTestRunner.class)
public class VideoProxyCacheTest {
    /**
     * Null in tests that start no server, which is why tearDown checks it before stopping.
     */
    private StubHttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        System.clearProperty("youyan.video.stat.url");
        StartSupport.resetEventBus();
    }

    @Test
    public void playThroughProxyCachesAndReportsStats() throws Exception {
        // The pattern wraps every 256 bytes in a shifted way (i = 9 gives 279, cast to 23), so a
        // chunk that is dropped, repeated or misplaced fails the comparison; 300 KB is many 8 KB
        // read buffers.
        final byte[] video = new byte[300 * 1024];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) (i * 31);
        }
        // Counts hits on the origin so the test can show the cached replay asked the server for
        // nothing.
        final AtomicInteger videoRequests = new AtomicInteger();
        final AtomicReference<Map<String, String>> stats = new AtomicReference<>();
        server = new StubHttpServer("video").route("GET", "/files/v.mp4", new StubHttpServer.Handler() {
            public void handle(StubHttpServer.Exchange exchange) throws Exception {
                videoRequests.incrementAndGet();
                exchange.sendFile("video/mp4", video);
            }
        }).route("GET", "/ronghe_stat/video.json", new StubHttpServer.Handler() {
            public void handle(StubHttpServer.Exchange exchange) throws Exception {
                stats.set(exchange.params());
                exchange.sendText(200, "{\"ret\":0}");
            }
        }).start(0);
        // Set before the stats are built, so the request sent at the end lands on the stub's stat
        // route, whose parameters the assertions read.
        System.setProperty("youyan.video.stat.url", server.getBaseUrl() + "/ronghe_stat/video.json");
        String url = server.getBaseUrl() + "/files/v.mp4";

        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getCacheDir(), "proxy-test");
        CacheHandler proxy = new CacheHandler.Builder(app).setCacheDir(dir).setMaxCount(5).build();
        PlayerController controller = new PlayerController();
        VideoRequest request = new VideoRequest(true, url, null);
        // The key comes back as the "vid" parameter of the stats request.
        request.setCacheKey("100");
        // While nothing is cached the resolved address is on the loopback interface, so the first
        // play goes through the proxy and fills the cache.
        String proxyUrl = controller.resolveUrl(app, proxy, request);
        assertTrue(proxyUrl.startsWith("http://127.0.0.1:"));

        controller.onStart();
        assertArrayEquals(video, read(proxyUrl));
        // Caching finishes after the bytes have been served, so this polls up to 100 times 50 ms,
        // about 5 s, before insisting on it.
        for (int i = 0; i < 100 && !proxy.isCached(url); i++) {
            Thread.sleep(50);
        }
        assertTrue(proxy.isCached(url));
        int requestsAfterFirstPlay = videoRequests.get();

        // Once the file is complete the proxy hands back a file: URL; reading it must leave the
        // origin count unchanged.
        String second = proxy.getProxyUrl(url);
        assertTrue(second.startsWith("file:"));
        assertArrayEquals(video, read(second));
        assertEquals(requestsAfterFirstPlay, videoRequests.get());

        // 3000 ms of play is reported as media_time "3", that is, in whole seconds.
        controller.onStop(3000, 3000);
        ResultInfo result = controller.buildStats(1, false);
        HttpRequest.Builder builder = new HttpRequest.Builder(result.getConnectionType());
        for (Map.Entry<String, String> param : result.getParams().entrySet()) {
            builder.addParam(param.getKey(), param.getValue());
        }
        // The assertions read the captured parameters as soon as execute returns, so they rely on
        // the stub having handled the request by then.
        SimpleHttpClient.create().execute(builder.build());
        assertEquals("100", stats.get().get("vid"));
        assertEquals(url, stats.get().get("url"));
        assertEquals("3", stats.get().get("media_time"));
    }

    @Test
    public void aPlayStartedMidFileIsNotTakenForTheCachedVideo() throws Exception {
        final byte[] video = new byte[300 * 1024];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) (i * 31 + 7);
        }
        server = new StubHttpServer("video").route("GET", "/files/v.mp4", new StubHttpServer.Handler() {
            public void handle(StubHttpServer.Exchange exchange) throws Exception {
                exchange.sendFile("video/mp4", video);
            }
        }).start(0);
        String url = server.getBaseUrl() + "/files/v.mp4";

        Application app = RuntimeEnvironment.getApplication();
        // A cache folder of its own, so the file the first test cached cannot make this one start
        // as cached.
        File dir = new File(app.getCacheDir(), "proxy-seek-test");
        CacheHandler proxy = new CacheHandler.Builder(app).setCacheDir(dir).setMaxCount(5).build();
        String proxyUrl = proxy.getProxyUrl(url);
        assertTrue(proxyUrl.startsWith("http://127.0.0.1:"));

        // The player seeks to the middle before anything is cached and reads on to the end.
        int half = video.length / 2;
        // With 307200 bytes, half is 153600, and only bytes 153600 to the end may come back.
        assertArrayEquals(Arrays.copyOfRange(video, half, video.length), read(proxyUrl, "bytes=" + half + "-"));
        // Once the request is done the proxy closes the cache: it either completes the file or
        // saves the ranges it has.
        for (int i = 0; i < 100 && !proxy.isCached(url) && !hasSavedRanges(dir); i++) {
            Thread.sleep(50);
        }
        assertFalse("the tail alone was taken for the whole video", proxy.isCached(url));

        // Played again from the start, the whole video comes through the proxy.
        String again = proxy.getProxyUrl(url);
        assertTrue(again.startsWith("http://127.0.0.1:"));
        assertArrayEquals(video, read(again));
    }

    /** The download speed a source's sampler reports is in KB/s, not rounded down to whole bytes per ms first. */
    @Test
    public void speedSamplerReportsKilobytesPerSecond() {
        SpeedSampler sampler = new SpeedSampler();
        assertEquals(-1, sampler.accumulate(900, 600));
        assertEquals(1, sampler.accumulate(600, 401));
    }

    /**
     * False as well when the folder does not exist yet, because list() then gives null.
     */
    private static boolean hasSavedRanges(File dir) {
        String[] names = dir.list();
        if (names != null) {
            for (String name : names) {
                if (name.endsWith(".slice")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static byte[] read(String address) throws Exception {
        return read(address, null);
    }

    /**
     * The Range header is sent only when one is given, and the whole body is gathered in memory in
     * 8 KB reads until the stream reports its end.
     */
    private static byte[] read(String address, String range) throws Exception {
        URLConnection connection = new URL(address).openConnection();
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
