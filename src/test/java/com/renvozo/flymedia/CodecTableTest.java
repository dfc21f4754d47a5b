/*
 * Serves a two-model codec table from a local server and points the app's table URL at it through
 * a system property. It then polls until MediaCodecDBHelper holds the downloaded rows, and checks
 * a local-only row, two downloaded rows and a model with no row. The property is cleared after the
 * class so that later test classes do not see it.
 */
package com.renvozo.flymedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.CodecTableServer;
import unnamed.DeviceConfig;
import unnamed.MediaCodecDBHelper;

/**
 * The device codec table that the app's start opens: res/xml/devices plus the downloaded list, read
 * back as DeviceConfig rows.
 */
@RunWith(RobolectricTestRunner.class)
public class CodecTableTest {
    private static CodecTableServer server;

    /** Before the app starts, so its table is fetched from here. */
    @BeforeClass
    public static void setUp() throws Exception {
        server = new CodecTableServer().putDevice("SM-G9500", 1).putDevice("Pixel 9", 0).start();
        System.setProperty("flymedia.adapt.url", server.getTableUrl());
    }

    @AfterClass
    public static void tearDown() {
        server.stop();
        System.clearProperty("flymedia.adapt.url");
    }

    @Test
    public void localAndDownloadedDevicesBecomeRows() throws Exception {
        // Polls for up to five seconds, running pending main-looper work every 20 ms. Pixel 9
        // exists only in the downloaded list, so its row shows the download has been merged.
        long end = System.currentTimeMillis() + 5000;
        while (MediaCodecDBHelper.getInstance() == null
                || MediaCodecDBHelper.getInstance().getDeviceConfig("Pixel 9") == null) {
            assertTrue("table not loaded", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        MediaCodecDBHelper helper = MediaCodecDBHelper.getInstance();

        // From res/xml/devices only.
        DeviceConfig huawei = helper.getDeviceConfig("HUAWEI NXT-AL10");
        assertEquals(0, huawei.getHwEncoderSupport());
        assertEquals(19, (int) huawei.getColorFormat());
        assertEquals(1, huawei.getDrawInvert());
        assertFalse(helper.isDeviceSupported("HUAWEI NXT-AL10"));

        // Downloaded rows replace the local row of the same model; hd_import is the HW_SAVE flag.
        DeviceConfig samsung = helper.getDeviceConfig("SM-G9500");
        assertEquals(1, samsung.getHwSave());
        assertEquals(0, (int) samsung.getColorFormat());
        DeviceConfig pixel = helper.getDeviceConfig("Pixel 9");
        assertNotNull(pixel);
        assertEquals(0, pixel.getHwSave());

        // A model with no row reads back as null, yet isDeviceSupported still returns true for it.
        assertNull(helper.getDeviceConfig("unknown model"));
        assertTrue(helper.isDeviceSupported("unknown model"));
    }
}
