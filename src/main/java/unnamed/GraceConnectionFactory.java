/*
 * Provides GraceConnection instances that share the optional Dns given here, and reports
 * availability from the network state of the stored context.
 */
package unnamed;

import android.content.Context;

import okhttp3.Dns;

public class GraceConnectionFactory implements ConnectionProvider {

    private Dns dns;
    private Context context;

    /**
     * Without a Dns, each connection's config gets no Dns, so getAddresses stays null.
     */
    public GraceConnectionFactory(Context context) {
        this.context = context;
    }

    public GraceConnectionFactory(Context context, Dns dns) {
        this.context = context;
        this.dns = dns;
    }

    @Override
    public Connection newConnection() {
        return new GraceConnection(dns);
    }

    @Override
    public boolean isAvailable() {
        return NetworkState.isConnected(context);
    }


}
