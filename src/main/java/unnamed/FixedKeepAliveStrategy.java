/*
 * Keeps every pooled HTTP connection alive for a fixed three minutes (1000 × 60 × 3 = 180,000 ms),
 * ignoring the response and the context.
 */
package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.protocol.HttpContext;

class FixedKeepAliveStrategy implements ConnectionKeepAliveStrategy {

    final HttpConnectionOwner owner;

    FixedKeepAliveStrategy(HttpConnectionOwner owner) {
        super();
        this.owner = owner;
    }

    @Override
    public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
        return 1000L * 60 * 3;
    }
}
