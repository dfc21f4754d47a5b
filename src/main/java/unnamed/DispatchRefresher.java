/*
 * Callback that takes a host request and returns a replacement dispatch address; UrlDispatcher
 * uses it once, after a 403.
 */
package unnamed;

public interface DispatchRefresher {
    HostBean refresh(HostRequest request);
}
