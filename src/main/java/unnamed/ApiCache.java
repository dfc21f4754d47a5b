/*
 * Stores and loads Serializable values as files keyed by a string, in a directory under cache_api
 * named after the current user id, so each user's entries stay apart. An empty key makes both
 * calls do nothing.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.library.util.io.FileUtils;

import java.io.Serializable;

public class ApiCache {
    public static Serializable readCache(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String filePath = PathManager.createCacheFile("cache_api/" + UserManager.getCurrentUserId(), key);
        return FileUtils.getSerializableFile(filePath);
    }

    public static void writeCache(Serializable data, String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String filePath = PathManager.createCacheFile("cache_api/" + UserManager.getCurrentUserId(), key);
        // Deleting first means passing null data clears the entry instead of leaving the old value
        // in place.
        FileUtils.deleteSerializableFile(filePath);
        if (data != null) {
            FileUtils.saveSerializableFile(data, filePath);
        }
    }
}
