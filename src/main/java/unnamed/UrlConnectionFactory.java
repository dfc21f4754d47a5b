/*
 * Provides HttpUrlConnection instances through createConnection and gates their use on the network
 * state of an optional context.
 */
package unnamed;

import android.content.Context;

public class UrlConnectionFactory implements ConnectionProvider {

    private Context context;

    public UrlConnectionFactory() {

    }

    public UrlConnectionFactory(Context context) {
        this.context = context;
    }

    @Override
    public Connection newConnection() {
        return createConnection();
    }

    /**
     * newConnection delegates here, so overriding this method changes what the provider hands out.
     */
    public HttpUrlConnection createConnection() {
        return new HttpUrlConnection();
    }

    @Override
    public boolean isAvailable() {
        //判断有没有网络连接，没有context时视为可用
        return context == null || NetworkState.isConnected(context);
    }


}
