package unnamed;

public interface SourceInfoStore {

    /**
     * Returns null when no info is stored for the url.
     */
    SourceInfo2 get(String url);

    void put(String url, SourceInfo2 sourceInfo);

    void remove(String url);

    void release();
}
