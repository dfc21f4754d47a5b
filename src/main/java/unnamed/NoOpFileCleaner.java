package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Leaves every file on disk; onComplete does nothing and never throws.
 */
public class NoOpFileCleaner implements CompletionCallback {
    @Override
    public void onComplete(File file) throws IOException {
        // no-op
    }
}
