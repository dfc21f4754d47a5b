/*
 * Drives MediaPlayerController over Robolectric's ShadowMediaPlayer, rendering on a surface built
 * from a SurfaceTexture. One test registers a 10 s clip for a path and waits for the prepared
 * callback. It then advances the main looper until two position ticks arrive, and checks playing
 * state, position and duration. The other test registers an IOException for the path and expects
 * exactly one error callback and no preparing state. Each listener implements every PlayerListener
 * method but records only the callbacks its test checks, and the default EventBus is dropped after
 * each test.
 */
package unnamed.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;

import com.renvozo.youyan.start.StartSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import unnamed.MediaPlayerController;
import unnamed.PlayerListener;
import unnamed.RenderCallback;
import unnamed.RenderHolder;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerControllerTest {

    @After
    public void resetEventBus() {
        StartSupport.resetEventBus();
    }

    /** A controller for the path, rendering on a surface of its own. */
    private static MediaPlayerController controllerOnASurface(String path) {
        final Surface surface = new Surface(new SurfaceTexture(0));
        // The holder always returns the same surface and ignores the callback, so the controller
        // has a surface from the start.
        RenderHolder render = new RenderHolder() {
            public Surface getSurface() {
                return surface;
            }

            public void setRenderHolderCallback(RenderCallback callback) {
            }
        };
        return new MediaPlayerController(true, render, path, true);
    }

    @Test
    public void playsLocalFileWithPositionTicks() throws Exception {
        String path = "/sdcard/clip.mp4";
        // Without this MediaInfo, ShadowMediaPlayer has nothing for the path. 10000 is the
        // duration getDuration must report below, and 0 is the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
        final CountDownLatch prepared = new CountDownLatch(1);
        // Two position callbacks are awaited, and lastPosition keeps the latest so the check below
        // can require a position past 0.
        final CountDownLatch ticks = new CountDownLatch(2);
        final AtomicLong lastPosition = new AtomicLong();
        MediaPlayerController controller = controllerOnASurface(path);
        controller.addListener(new PlayerListener() {
            public void onBufferingStart() { }
            public void onBufferingEnd() { }
            public void onVideoRenderingStart() { }
            public void onPositionChanged(long position, long duration) {
                lastPosition.set(position);
                ticks.countDown();
            }
            public void onCompletion(IMediaPlayer mp) { }
            public boolean onError(IMediaPlayer mp, int what, int extra) { return false; }
            public void onPrepared(IMediaPlayer mp) {
                prepared.countDown();
            }
            public void onSeekComplete(IMediaPlayer mp) { }
            public void onVideoSizeChanged(IMediaPlayer mp, int w, int h, int sarNum, int sarDen) { }
        });

        controller.startPreparingWhenReady();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prepared.await(2, TimeUnit.SECONDS));
        assertTrue(controller.isPlaying());
        // At most 20 rounds. Each round moves the looper clock 500 ms, so up to 10 s of clip time,
        // and sleeps 250 ms of real time. The loop stops as soon as both ticks have come.
        for (int i = 0; i < 20 && ticks.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            Thread.sleep(250);
        }
        assertTrue(ticks.getCount() == 0 && lastPosition.get() > 0);
        assertTrue(controller.getDuration() == 10000);
        controller.stop();
    }

    @Test
    public void anUnreadableSourceReportsAnError() {
        String path = "/sdcard/broken.mp4";
        // With this, ShadowMediaPlayer throws the IOException when the path is set as data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("unreadable"));
        final AtomicInteger errors = new AtomicInteger();
        MediaPlayerController controller = controllerOnASurface(path);
        controller.addListener(new PlayerListener() {
            public void onBufferingStart() { }
            public void onBufferingEnd() { }
            public void onVideoRenderingStart() { }
            public void onPositionChanged(long position, long duration) { }
            public void onCompletion(IMediaPlayer mp) { }
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                errors.incrementAndGet();
                return true;
            }
            public void onPrepared(IMediaPlayer mp) { }
            public void onSeekComplete(IMediaPlayer mp) { }
            public void onVideoSizeChanged(IMediaPlayer mp, int w, int h, int sarNum, int sarDen) { }
        });

        controller.startPreparingWhenReady();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one, so a failure reported twice also fails the test.
        assertEquals(1, errors.get());
        assertFalse(controller.isPreparing());
        controller.stop();
    }
}
