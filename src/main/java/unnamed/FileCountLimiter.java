/*
 * Disk cache limiter that decides whether to keep a file by the running file count alone, ignoring
 * the file and its disk usage.
 */
package unnamed;

import java.io.File;

public class FileCountLimiter extends DiskCacheLimiter {

    private final int maxCount;

    public FileCountLimiter(int maxCount) {
        // Zero or a negative maximum would allow no files at all, so it is rejected at
        // construction.
        if (maxCount <= 0) {
            throw new IllegalArgumentException("Max count must be positive number!");
        }
        this.maxCount = maxCount;
    }

    @Override
    protected boolean shouldKeep(File value, long diskUsage, int filesCount) {
        return filesCount <= maxCount;
    }
}
