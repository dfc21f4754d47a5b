package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Leaves every file on disk; delete does nothing and never throws.
 */
public class NoOpFileCleaner implements CompletionCallback {
    @Override
    public void delete(File file) throws IOException {
        // no-op
    }
}
