/*
 * Mutable result of one dispatch: the URL to download, an optional host, and a selector index with
 * a timeout.
 */
package unnamed;

/**
 * @Description 分发地址
 */
public class DispatchUrl {
    private int index;
    private String url;
    private String host;
    private int timeOut;

    public DispatchUrl(String url, String host) {
        this.url = url;
        this.host = host;
        // Index -1 and timeout 0 are the starting values before a selector fills them in.
        // UrlDispatcher passes the index back through reportResult and chooseIndex.
        index = -1;
        timeOut = 0;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTimeout() {
        return timeOut;
    }

    public void setTimeout(int timeOut) {
        this.timeOut = timeOut;
    }

    @Override
    public String toString() {
        return "index = " + index + " , url = " + url + ", host = " + host + " , timeOut = " + timeOut;
    }
}
