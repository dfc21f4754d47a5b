/*
 * Streams each entry of a zip into a directory tree. The File overload opens and closes the stream
 * and hands it to the InputStream overload. That overload walks the entries in order, creates
 * folders and copies file bytes through one shared 8 KB buffer.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip file into a folder, keeping the entries' paths.
 */
public class ZipExtractor {

    public static void extract(File zip, File dir) throws IOException {
        InputStream in = new FileInputStream(zip);
        try {
            extract(in, dir);
        } finally {
            in.close();
        }
    }

    /** Unpacks the zip read from in; the caller closes in. */
    public static void extract(InputStream in, File dir) throws IOException {
        // The trailing separator makes the prefix check reject names that resolve to a sibling
        // folder such as dir-other, not only names that climb out with "..".
        String dirPath = dir.getCanonicalPath() + File.separator;
        ZipInputStream zin = new ZipInputStream(in);
        ZipEntry entry;
        byte[] buffer = new byte[8192];
        while ((entry = zin.getNextEntry()) != null) {
            File target = new File(dir, entry.getName());
            if (!target.getCanonicalPath().startsWith(dirPath)) {
                throw new IOException("entry outside the folder: " + entry.getName());
            }
            if (entry.isDirectory()) {
                target.mkdirs();
                continue;
            }
            target.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(target);
            try {
                int n;
                // read on a ZipInputStream stops at the end of the current entry, so each file
                // gets only its own bytes.
                while ((n = zin.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        }
    }
}
