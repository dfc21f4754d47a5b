package unnamed;

import java.io.File;
import java.io.IOException;

/** Told when a cache file is closed (finished or not). */
public interface CompletionCallback {
    void onComplete(File file) throws IOException;
}
