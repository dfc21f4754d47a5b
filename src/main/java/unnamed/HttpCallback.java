package unnamed;

/**
 * Callback of HttpRequestManager: called on the thread that runs the request. onResponse returns
 * false to stop the rest of a batch.
 */
public abstract class HttpCallback {

    public void onStart(String url, long startTime) {
    }

    public void onProgress(String url, long startTime, int progress) {
    }

    public abstract boolean onResponse(String url, long startTime, String body);

    public void onFailure(String url, long startTime, int statusCode, Exception exception) {
    }

    public void onComplete() {
    }
}
