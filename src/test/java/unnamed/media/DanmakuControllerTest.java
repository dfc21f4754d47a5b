/*
 * Checks that the danmaku controller shows each parsed item only around its timing. A JSON file
 * holds a red item at 0.5 s and a green one at 5 s. A 600x200 surface view is laid out, and the
 * controller is marked playing and prepared from the file. The main looper's clock is then
 * advanced in two jumps, and after each jump the view is drawn into a bitmap that is searched for
 * each item's exact colour.
 */
package unnamed.media;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.renvozo.youyan.app.widget.danmaku.ui.widget.DanmakuSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import unnamed.DanmakuController;
import unnamed.VideoBarrageStyle;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DanmakuControllerTest {

    @Test
    public void showsParsedItemsAtTheirTimes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "barrage.json");
        FileOutputStream out = new FileOutputStream(file);
        out.write(("{\"data\":[{\"type\":\"1\",\"timing\":\"0.5\",\"content\":\"RED RED\",\"color\":\"#FF0000\",\"size\":30},"
                + "{\"type\":\"1\",\"timing\":\"5\",\"content\":\"GREEN GREEN\",\"color\":\"#00FF00\",\"size\":30}]}").getBytes("UTF-8"));
        out.close();
        DanmakuSurfaceView view = new DanmakuSurfaceView(app);
        view.layout(0, 0, 600, 200);
        DanmakuController controller = new DanmakuController(view, new VideoBarrageStyle());
        controller.setMediaPlaying(true);
        controller.prepare(file.getPath());
        // Runs what prepare posted before the clock moves.
        shadowOf(Looper.getMainLooper()).idle();

        // The clock is now at 1.0 s, after the red item's 0.5 s timing and before the green one's
        // 5 s.
        shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS);
        Bitmap frame = render(view);
        assertTrue(has(frame, 0xFFFF0000));
        assertFalse(has(frame, 0xFF00FF00));

        // The clock is now at 1.0 + 4.5 = 5.5 s, so the red item is expected gone and the green
        // one shown.
        shadowOf(Looper.getMainLooper()).idleFor(4500, TimeUnit.MILLISECONDS);
        frame = render(view);
        assertFalse(has(frame, 0xFFFF0000));
        assertTrue(has(frame, 0xFF00FF00));
        controller.release();
    }

    private static Bitmap render(DanmakuSurfaceView view) {
        Bitmap bitmap = Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Looks for an exact ARGB match over every pixel, so blended edge pixels never count, but one
     * fully coloured pixel is enough.
     */
    private static boolean has(Bitmap bitmap, int color) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }
}
