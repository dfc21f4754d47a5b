/*
 * Runs HttpRequestInfo batches synchronously or asynchronously through one HttpCallback, and
 * cancels them by id or tag.
 */
package unnamed;

/**
 * Runs HttpRequestInfo batches (HttpRequestManager).
 */
public interface HttpExecutor {

    void execute(HttpCallback callback, HttpRequestInfo... requests);

    void executeAsync(HttpCallback callback, HttpRequestInfo... requests);

    void cancelById(long taskId);

    void cancelByTag(String tag);
}
