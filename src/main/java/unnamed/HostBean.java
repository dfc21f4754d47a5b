/*
 * Result of a DispatchRefresher call; UrlDispatcher uses host as the new dispatch URL.
 */
package unnamed;

public class HostBean {
    private String host;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }}
