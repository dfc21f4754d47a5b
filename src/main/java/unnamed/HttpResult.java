/*
 * Plain holder filled by HttpFetcher: status code (0 if none was received), body text (null if it
 * was not read) and elapsed milliseconds.
 */
package unnamed;

/**
 * @Description HTTP请求结果
 */
public class HttpResult {
    private int statusCode;
    private String content;
    private int costTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }
}
