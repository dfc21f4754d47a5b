/*
 * Extracts a zip file into a directory, one extraction at a time across the class, and reports
 * success as a boolean.
 */
package unnamed;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.io.FileUtils;

import java.io.File;

public class ZipUtils {
    private static final String TAG = ZipUtils.class.getSimpleName();

	public synchronized static boolean unzip(final String zipFilePath, final String descDir) {
        Debug.d(TAG, "unZip : " + zipFilePath + " -> " + descDir);
        boolean result = false;
        try {
            try {
                FileUtils.createDir(descDir);
                ZipExtractor.extract(new File(zipFilePath), new File(descDir));
                result = true;
            } catch (Exception e) {
                Debug.w(e);
                // On failure the target directory is deleted so that no partial extraction
                // remains, and false is returned.
                FileUtils.deleteDirectory(new File(descDir), true);
            }
        } catch (Throwable e) {
            //ignore
        }
        return result;
    }
}
