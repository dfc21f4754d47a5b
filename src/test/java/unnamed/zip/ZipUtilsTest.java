/*
 * Checks ZipUtils.unzip against archives built on the fly, where each entry's content is its own
 * name. A normal archive must keep the entries' relative paths, and one holding an entry named
 * with "../" must make unzip return false, remove the output folder and leave nothing written
 * beside it.
 */
package unnamed.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvozo.youyan.start.StartSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.ZipUtils;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {

    @After
    public void tearDown() {
        StartSupport.resetEventBus();
    }

    @Test
    public void unzipKeepsTheEntriesPaths() throws Exception {
        File dir = Files.createTempDirectory("unzip").toFile();
        // Since each file holds its own entry name, reading "a/b.txt" back from out/a/b.txt shows
        // it landed at the right path.
        File zip = zip(dir, "a/b.txt", "c.txt");
        File out = new File(dir, "out");
        assertTrue(ZipUtils.unzip(zip.getPath(), out.getPath()));
        assertEquals("a/b.txt", new String(Files.readAllBytes(new File(out, "a/b.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("c.txt", new String(Files.readAllBytes(new File(out, "c.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void anEntryOutsideTheFolderFailsAndDropsTheFolder() throws Exception {
        File dir = Files.createTempDirectory("unzip").toFile();
        // ok.txt comes first, so the missing out folder shows unzip also removes files it had
        // already written before reaching the bad entry.
        File zip = zip(dir, "ok.txt", "../evil.txt");
        File out = new File(dir, "out");
        assertFalse(ZipUtils.unzip(zip.getPath(), out.getPath()));
        assertFalse(out.exists());
        // The "../" entry would resolve into dir, the parent of out.
        assertFalse(new File(dir, "evil.txt").exists());
    }

    /**
     * Entry names go into the archive exactly as given, "../" included, and the archive is always
     * dir/in.zip.
     */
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
