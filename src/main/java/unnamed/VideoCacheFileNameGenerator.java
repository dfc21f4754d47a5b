package unnamed;

/**
 * Interface for generating file name for file title depending on url.
 * Need to create file in cache directory based on some unique file's identifier.
 *
 */
public interface VideoCacheFileNameGenerator {

    /**
     * Must give the same name for the same url so the cached file is found again.
     */
    String getFileName(String url);
}
