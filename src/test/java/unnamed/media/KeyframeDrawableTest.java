/*
 * Parses the bundled follow keyframe animation and gives one of its named images a green 120x120
 * bitmap. It then draws single frames into 300x300 bitmaps. At frame 0 the centre must be
 * transparent. The last frame must show the green avatar, a ring stroke and an opaque heart fill
 * at fixed points.
 */
package unnamed.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

import unnamed.AnimationComposition;
import unnamed.CompositionParser;
import unnamed.KeyframeBuilder;
import unnamed.KeyframeDrawable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyframeDrawableTest {

    @Test
    public void followAnimationParsesAndDrawsItsFrames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InputStream in = app.getAssets().open("keyframes/follow/kf.json");
        AnimationComposition composition = CompositionParser.parse(in);
        in.close();
        assertEquals(45, composition.getFrameCount());
        assertEquals(3, composition.getLayers().size());
        Bitmap avatar = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        avatar.eraseColor(0xFF00FF00);
        // Put into the composition's image map before the drawable is built, and green so its
        // pixels are easy to find.
        composition.getImages().put("zhuisui_0021_zhaopiandi.png", avatar);

        KeyframeDrawable drawable = new KeyframeBuilder().setImage(composition).setFrameRate(60)
                .getOptions().loadBitmaps().build();
        drawable.setBounds(0, 0, 300, 300);

        Bitmap first = render(drawable, 0f);
        assertEquals(0, first.getPixel(150, 150));                     // scaled to nothing at frame 0
        // Frames run from 0 to 44 for the 45 frames asserted above, so 44f is the last one.
        Bitmap last = render(drawable, 44f);
        assertEquals(0xFF00FF00, last.getPixel(150, 150));             // avatar placed at 90..210
        // >>> 24 keeps only the alpha byte, so any colour that is not fully transparent passes.
        assertNotEquals(0, last.getPixel(150, 60) >>> 24);              // ring stroke at the top
        assertEquals(0xFFFF3B5C, last.getPixel(150, 230));             // heart fill, fully opaque
    }

    private static Bitmap render(KeyframeDrawable drawable, float frame) {
        drawable.setProgress(frame);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
