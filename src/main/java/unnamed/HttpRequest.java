/*
 * Immutable request data copied from a Builder. getUrl joins the base url with the query
 * parameters in the order they were added.
 */
package unnamed;

import android.net.Uri;

import java.net.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request for SimpleHttpClient/HttpRequester: url with its query parameters, method, headers, form
 * body, timeouts (ms) and an optional proxy (null: the system proxy). Built by {@link Builder}.
 */
public class HttpRequest {
    public final String url;
    public final String method;
    public final Map<String, String> params;
    public final Map<String, String> headers;
    public final Map<String, String> body;
    public final int connectTimeout;
    public final int readTimeout;
    public final Proxy proxy;

    private HttpRequest(Builder b) {
        url = b.url;
        method = b.method;
        params = b.params;
        headers = b.headers;
        // An empty form map becomes null, so a null body means there are no form fields.
        body = b.body.isEmpty() ? null : b.body;
        connectTimeout = b.connectTimeout;
        readTimeout = b.readTimeout;
        proxy = b.proxy;
    }

    /** The url with the parameters appended as an encoded query. */
    public String getUrl() {
        if (params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> en : params.entrySet()) {
            builder.appendQueryParameter(en.getKey(), en.getValue());
        }
        return builder.build().toString();
    }

    public static class Builder {
        private final String url;
        /**
         * These values are fixed in the builder: every request it builds is a GET with 10000 ms
         * timeouts and no proxy.
         */
        private final String method = "GET";
        /**
         * LinkedHashMap keeps parameters in the order added; adding the same key again replaces
         * its value.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> body = new LinkedHashMap<>();
        private final int connectTimeout = 10000;
        private final int readTimeout = 10000;
        private final Proxy proxy = null;

        public Builder(String url) {
            this.url = url;
        }

        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
