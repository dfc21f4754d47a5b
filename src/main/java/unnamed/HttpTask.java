/*
 * Record of one in-flight request kept for cancelling; HttpRequestManager sets taskId to the start
 * time in milliseconds and tag to the URL.
 */
package unnamed;

import org.apache.http.client.methods.HttpRequestBase;

public class HttpTask {
    public long taskId;
    public String tag;
    public HttpRequestBase request;

    public HttpTask(long taskId, String tag, HttpRequestBase request) {
        this.taskId = taskId;
        this.tag = tag;
        this.request = request;
    }
}
