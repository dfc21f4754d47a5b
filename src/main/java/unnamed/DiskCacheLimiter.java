/*
 * After each completed download, trims the completed file's directory. Files are counted newest
 * first against shouldKeep, and older files past the limit are deleted.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps a cache directory within a limit: a completed file is touched (made newest), then the
 * oldest files are deleted while shouldKeep says no.
 */
public abstract class DiskCacheLimiter implements CompletionCallback {

    @Override
    public void onComplete(File file) throws IOException {
        if (file == null || !file.exists()) {
            return;
        }
        // Touching the file first makes it sort ahead of every older file, so it is counted first.
        file.setLastModified(System.currentTimeMillis());
        File[] listed = file.getParentFile() == null ? null : file.getParentFile().listFiles();
        if (listed == null) {
            return;
        }
        List<File> files = new ArrayList<>(Arrays.asList(listed));
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        long usage = 0;
        int count = 0;
        for (File each : files) {
            usage += each.length();
            count++;
            // A rejected file is taken back out of the totals, so older files are judged only
            // against the kept ones. Example with a 100-byte limit and sizes 60, 50, 30: 60 is
            // kept, 110 fails so the 50 is deleted, then 90 is kept.
            if (!shouldKeep(each, usage, count)) {
                usage -= each.length();
                count--;
                // The completed file is never deleted, even when rejected.
                if (!each.equals(file)) {
                    each.delete();
                }
            }
        }
    }

    protected abstract boolean shouldKeep(File value, long diskUsage, int filesCount);
}
