/*
 * Tests the image loader and the GIF decoder. The first test serves a red 40x30 PNG from a stub
 * HTTP server and initialises the loader singleton with a disk cache and a network downloader. It
 * displays the URL in one view, idling the looper until the listener fires. It then displays the
 * same URL in a second view and expects an immediate answer with no new request. The second test
 * builds a 4x4 two-frame GIF in memory, parses its header and decodes both frames.
 */
package unnamed.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvozo.youyan.start.StartSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import localserver.StubHttpServer;
import unnamed.DefaultBitmapProvider;
import unnamed.DiskCacheImpl;
import unnamed.DisplayOptions;
import unnamed.GifFrameDecoder;
import unnamed.GifHeader;
import unnamed.GifHeaderParser;
import unnamed.ImageLoaderConfiguration;
import unnamed.UilImageLoader;
import unnamed.LoadedImage;
import unnamed.NetworkImageDownloader;
import unnamed.SimpleLoadingListener;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UilImageLoaderTest {
    private StubHttpServer server;

    @After
    public void tearDown() {
        // Null when a test, such as the GIF one, never starts a server.
        if (server != null) {
            server.stop();
        }
        StartSupport.resetEventBus();
    }

    @Test
    public void showsServedImageThenFromMemoryCache() throws Exception {
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        source.eraseColor(0xFFFF0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        final AtomicInteger requests = new AtomicInteger();
        // Counts hits on the one route so the test can tell a download from a cache answer.
        server = new StubHttpServer("images").route("GET", "/files/a.png", new StubHttpServer.Handler() {
            public void handle(StubHttpServer.Exchange exchange) throws Exception {
                requests.incrementAndGet();
                exchange.sendFile("image/png", bytes);
            }
        }).start(0);

        Application app = RuntimeEnvironment.getApplication();
        UilImageLoader engine = UilImageLoader.getInstance();
        engine.init(new ImageLoaderConfiguration.Builder(app)
                .diskCache(new DiskCacheImpl(new File(app.getCacheDir(), "images")))
                .imageDownloader(new NetworkImageDownloader(app, 5000, 5000)).build());
        ImageView view = new ImageView(app);
        view.setLayoutParams(new ViewGroup.LayoutParams(40, 30));
        // Both caches are on, and the second display below relies on the memory cache.
        DisplayOptions options = new DisplayOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        String url = server.getBaseUrl() + "/files/a.png";

        final AtomicReference<LoadedImage> loaded = new AtomicReference<>();
        SimpleLoadingListener listener = new SimpleLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, LoadedImage image) {
                loaded.set(image);
            }
        };
        engine.displayImage(url, view, options, listener);
        // Up to 200 rounds, each idling the main looper and sleeping 20 ms, so about 4 s of
        // waiting before the check below fails.
        for (int i = 0; i < 200 && loaded.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(loaded.get());
        assertTrue(view.getDrawable() == loaded.get());
        // (20, 15) is the centre of the 40x30 source, away from any edge.
        assertEquals(0xFFFF0000, loaded.get().getBitmap().getPixel(20, 15));
        assertEquals(1, requests.get());

        loaded.set(null);
        ImageView second = new ImageView(app);
        second.setLayoutParams(new ViewGroup.LayoutParams(40, 30));
        // No looper idling follows, so the listener must already have fired inside displayImage.
        engine.displayImage(url, second, options, listener);
        assertNotNull(loaded.get());                     // answered at once from the memory cache
        assertTrue(second.getDrawable() == loaded.get());
        assertEquals(1, requests.get());
    }

    @Test
    public void gifYieldsItsFrames() {
        byte[] gif = twoFrameGif();
        GifHeaderParser parser = new GifHeaderParser().setData(gif);
        GifHeader header = parser.parseHeader();
        assertEquals(2, header.getFrameCount());
        GifFrameDecoder decoder = new GifFrameDecoder(new DefaultBitmapProvider(), header, parser.rawData, 1);
        decoder.advance();
        // (2, 2) lies inside the first frame, which covers all 4x4 pixels in red.
        assertEquals(0xFFFF0000, decoder.getNextFrame().getPixel(2, 2));
        assertEquals(100, decoder.getDelay(0));
        decoder.advance();
        Bitmap second = decoder.getNextFrame();
        // (0, 0) falls inside the blue 2x2 square at the top left.
        assertEquals(0xFF0000FF, second.getPixel(0, 0));
        assertEquals(0xFFFF0000, second.getPixel(3, 3));     // frame 2 covers only the top-left 2x2
    }

    /** 4x4 GIF: frame 1 all red, frame 2 a blue 2x2 square at the top left; LZW with a clear code before each pixel. */
    private static byte[] twoFrameGif() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, 'G', 'I', 'F', '8', '9', 'a', 4, 0, 4, 0, 0x81, 0, 0);
        write(out, 0xFF, 0, 0, 0, 0, 0xFF, 0, 0, 0, 0, 0, 0);
        // Frame 1 uses colour index 0 over the whole image, and frame 2 uses index 1 over the
        // top-left 2x2. The test expects these to come out red and blue.
        frame(out, 0, 0, 4, 4, 0);
        frame(out, 0, 0, 2, 2, 1);
        out.write(0x3B);
        return out.toByteArray();
    }

    private static void frame(ByteArrayOutputStream out, int x, int y, int w, int h, int index) {
        write(out, 0x21, 0xF9, 4, 0, 10, 0, 0, 0);
        write(out, 0x2C, x, 0, y, 0, w, 0, h, 0, 0, 2);
        // bits holds codes not yet written. Each 3-bit code goes above the count bits already
        // waiting, and full low bytes are written out first.
        long bits = 0;
        int count = 0;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // Runs one round past the last pixel, where i == w*h emits end code 5 in place of a pixel.
        // Example for the 2x2 frame: 4 pixels x 2 codes + 1 end code = 9 codes, or 27 bits.
        for (int i = 0; i <= w * h; i++) {
            int[] codes = i < w * h ? new int[]{4, index} : new int[]{5};
            for (int code : codes) {
                bits |= (long) code << count;
                count += 3;
                while (count >= 8) {
                    data.write((int) (bits & 0xFF));
                    bits >>= 8;
                    count -= 8;
                }
            }
        }
        // The leftover bits become a last partial byte. The 27 bits of the 2x2 frame make 4 bytes,
        // and the 99 bits of the 4x4 frame (33 codes) make 13.
        if (count > 0) {
            data.write((int) bits);
        }
        // The length byte goes before the data, so one block holds at most 255 bytes. These frames
        // need 13 at most, and the zero byte after it ends the frame's data.
        out.write(data.size());
        out.write(data.toByteArray(), 0, data.size());
        out.write(0);
    }

    /**
     * ByteArrayOutputStream.write keeps only each value's low byte, so values above 255 would be
     * cut.
     */
    private static void write(ByteArrayOutputStream out, int... values) {
        for (int value : values) {
            out.write(value);
        }
    }
}
