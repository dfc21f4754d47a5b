/*
 * Describes one video to play: its main and backup URLs, whether caching is used, the cache key
 * that is reported as the video id, a start offset, and a listener for cache events.
 */
package unnamed;

public class VideoRequest {
    private String url;
    private String backupUrl;
    private String cacheKey;
    private long startOffset;
    private CacheListener listener;
    private boolean cacheEnabled;

    /**
     * The cache key and listener start as null and the offset as 0 until they are set. Without a
     * listener, PlayerController registers no cache listener, so no download-error report is ever
     * scheduled.
     */
    public VideoRequest(boolean cacheEnabled, String url, String backupUrl) {
        this.url = url;
        this.backupUrl = backupUrl;
        this.cacheEnabled = cacheEnabled;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }

    public CacheListener getListener() {
        return listener;
    }

    public void setListener(CacheListener listener) {
        this.listener = listener;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }
}
