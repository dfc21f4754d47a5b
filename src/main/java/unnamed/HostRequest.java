/*
 * Request passed to DispatchRefresher; UrlDispatcher fills host with the target URL that needs a
 * new dispatch address.
 */
package unnamed;

public class HostRequest {
    private String host;

    public HostRequest(String host) {
        setHost(host);
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
