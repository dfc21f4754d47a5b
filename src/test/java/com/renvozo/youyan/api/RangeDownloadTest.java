/*
 * Downloads a video file from AppServer whole, then writes its first 10000 bytes into another
 * file. It records in FileResponseHelper that 10000 of the total length are present, then
 * downloads again with that helper. Only the missing tail should come over the wire, and the
 * resumed file must match the whole one byte for byte.
 */
package com.renvozo.youyan.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.renvozo.grace.http.HttpClient;
import com.renvozo.grace.http.HttpRequest;
import com.renvozo.grace.http.callback.FileResponseCallback;
import com.renvozo.grace.http.utils.FileResponseHelper;
import com.renvozo.youyan.start.StartSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import localserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RangeDownloadTest {

    private static AppServer server;

    @BeforeClass
    public static void servers() throws Exception {
        server = StartSupport.startServers();
    }

    @Test
    public void downloadResumesFromAPartialFileWithARangeRequest() throws Exception {
        String url = server.getBaseUrl() + "/files/video/2001.mp4";
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File whole = new File(dir, "whole.mp4");
        File partial = new File(dir, "partial.mp4");

        // Without a helper the whole file is fetched, so the session count must equal the file
        // length.
        long[] written = download(url, whole, null);
        byte[] expected = Files.readAllBytes(whole.toPath());
        assertEquals(expected.length, written[0]);

        int have = 10000;
        try (FileOutputStream out = new FileOutputStream(partial)) {
            out.write(expected, 0, have);
        }
        FileResponseHelper helper = new FileResponseHelper(RuntimeEnvironment.getApplication());
        // The key is the URL as HttpRequest normalises it, so it matches the entry the next
        // request looks up. For example, for a 50000-byte file this records 10000 present and
        // leaves 40000 to fetch.
        helper.insertFileDownloadInfo(new HttpRequest(url).getUrl(), expected.length, have);

        written = download(url, partial, helper);
        // Only the missing tail came over the wire, and the file is whole again.
        assertEquals(expected.length - have, written[0]);
        assertArrayEquals(expected, Files.readAllBytes(partial.toPath()));
    }

    /** Bytes written in this session, or -1 on failure. */
    private static long[] download(String url, File file, FileResponseHelper helper) throws Exception {
        // Stays at -1 when onException fires, so a failed download cannot match any expected
        // length.
        final long[] written = {-1};
        final CountDownLatch done = new CountDownLatch(1);
        HttpClient.getInstance().requestAsync(new HttpRequest(url), new FileResponseCallback(file.getPath(), helper) {
            @Override
            public void onException(HttpRequest request, int stat, Exception e) {
                done.countDown();
            }

            // Start and progress events are ignored; only the finish count and failures matter to
            // the test.
            @Override
            public void onWriteStart(long fileSize, long currentLength) {
            }

            @Override
            public void onWirte(long fileSize, long currentLength, long countReadLengthOfPerSecond) {
            }

            @Override
            public void onWriteFinish(long fileSize, long currentLength, long countReadLengthOfPerSession) {
                written[0] = countReadLengthOfPerSession;
                done.countDown();
            }
        });
        StartSupport.await(done);
        return written;
    }
}
