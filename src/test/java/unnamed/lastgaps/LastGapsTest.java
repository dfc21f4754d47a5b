package unnamed.lastgaps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import com.renvozo.youyan.app.widget.framesseekbar.SeekBarBottom;

import com.renvozo.youyan.start.StartSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.FrameSource;
import unnamed.ZipUtils;

@RunWith(RobolectricTestRunner.class)
public class LastGapsTest {

    @After
    public void tearDown() {
        StartSupport.resetEventBus();
    }

    @Test
    public void unzipKeepsTheEntriesPaths() throws Exception {
        File dir = Files.createTempDirectory("unzip").toFile();
        File zip = zip(dir, "a/b.txt", "c.txt");
        File out = new File(dir, "out");
        assertTrue(ZipUtils.unzip(zip.getPath(), out.getPath()));
        assertEquals("a/b.txt", new String(Files.readAllBytes(new File(out, "a/b.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("c.txt", new String(Files.readAllBytes(new File(out, "c.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void anEntryOutsideTheFolderFailsAndDropsTheFolder() throws Exception {
        File dir = Files.createTempDirectory("unzip").toFile();
        File zip = zip(dir, "ok.txt", "../evil.txt");
        File out = new File(dir, "out");
        assertFalse(ZipUtils.unzip(zip.getPath(), out.getPath()));
        assertFalse(out.exists());
        assertFalse(new File(dir, "evil.txt").exists());
    }

    @Test
    public void theFrameStripAsksOneFramePerCellAcrossTheVideo() throws Exception {
        final List<Long> asked = Collections.synchronizedList(new ArrayList<Long>());
        SeekBarBottom strip = new SeekBarBottom(RuntimeEnvironment.getApplication());
        strip.setFrameNum(4);
        strip.setGetVideoInfo(new FrameSource() {
            public long getDuration() {
                return 1000;
            }

            public Bitmap getFrame(long us) {
                asked.add(us);
                return Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            }
        });
        assertTrue(asked.isEmpty()); // nothing is read before the strip has a size
        strip.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 400, 50);
        for (int i = 0; i < 100 && asked.size() < 4; i++) {
            Thread.sleep(20);
        }
        assertArrayEquals(new Long[]{0L, 250L, 500L, 750L}, asked.toArray(new Long[0]));
    }

    private static File zip(File dir, String... names) throws Exception {
        File zip = new File(dir, "in.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        for (String name : names) {
            out.putNextEntry(new ZipEntry(name));
            out.write(name.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        out.close();
        return zip;
    }
}
