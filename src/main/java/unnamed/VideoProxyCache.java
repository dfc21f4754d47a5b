package unnamed;

/** A local proxy that caches the videos played through it. */
public interface VideoProxyCache {

    /** The address to hand the player for url: the cached file when complete, else the proxy. */
    String getProxyUrl(String url);

    void registerListener(CacheListener listener, String url);

    /** true when the cached data of url no longer matches its source. */
    boolean isCacheInvalid(String url);

    void clearCache(String url);
}
