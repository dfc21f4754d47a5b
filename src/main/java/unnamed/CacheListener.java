package unnamed;

/** Hears about one url's cache: its progress, its end, download failures and forwarded stats. */
public interface CacheListener {

    default void onCacheChanged(CacheInfo cacheInfo) {
    }

    void onDownloadError();

    default void onCacheFinished() {
    }

    default void forwardStats(CacheInfo info) {
    }
}
