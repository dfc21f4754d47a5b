/*
 * Makes sure a path is a usable directory, creating any missing parents. It throws IOException
 * when the path is a file or cannot be created.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

/** Directory helpers of the video cache. */
public class DirectoryUtils {

    public static void ensureDirectory(File directory) throws IOException {
        if (directory.exists()) {
            if (!directory.isDirectory()) {
                throw new IOException("File " + directory + " is not directory!");
            }
        } else if (!directory.mkdirs() && !directory.isDirectory()) {
            throw new IOException(String.format("Directory %s can't be created", directory.getAbsolutePath()));
        }
    }
}
