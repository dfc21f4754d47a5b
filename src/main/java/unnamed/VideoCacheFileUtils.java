/*
 * Deletes a file by renaming it to its path plus the current milliseconds and deleting that, or
 * deleting the original if renaming fails.
 */
package unnamed;

import java.io.File;

public class VideoCacheFileUtils {

    public static boolean forceDelete(File file) {
        if (file != null && file.exists()) {
            File f = new File(file.getAbsolutePath() + System.currentTimeMillis());
            return file.renameTo(f) ? f.delete() : file.delete();
        }
        return false;
    }
}
