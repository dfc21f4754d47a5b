/*
 * Describes one request for HttpRequestManager: a null params map makes it a GET, and any non-null
 * map, even an empty one, makes it a POST built from its values.
 */
package unnamed;

import java.util.HashMap;

public class HttpRequestInfo {
    public String url;
    public HashMap<String, Object> params;

    public HttpRequestInfo() {
        this(null, null);
    }

    public HttpRequestInfo(String url) {
        this(url, null);
    }

    public HttpRequestInfo(String url, HashMap<String, Object> params) {
        this.url = url;
        this.params = params;
    }
}
