/*
 * Holds the result of a network request. The constructor takes the status code, status message,
 * header and body bytes, and the bytes go into the field inherited from BinaryPayload. The request
 * URL and the request and response times are filled in afterwards through setters and stay null or
 * 0 until then.
 */
package unnamed;

import com.alipay.android.phone.mrpc.core.HttpUrlHeader;

/**
 * 请求返回的结果
 *
 */
public class NetworkResponse extends BinaryPayload {

    /**
     * 网络状态码
     */
    private int statusCode;
    /**
     * 网络请求返回头部字段
     */
    private HttpUrlHeader header;
    private String statusMessage;

    /**
     * Both stay 0 until set, and their unit is whatever the caller passes in.
     */
    private long requestTime;
    private long responseTime;

    private String requestUrl;

    public NetworkResponse(HttpUrlHeader header, int statusCode, String statusMessage, byte[] bytes) {
        this.header = header;
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.bytes = bytes;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setHeader(HttpUrlHeader header) {
        this.header = header;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public HttpUrlHeader getHeader() {
        return header;
    }

}
