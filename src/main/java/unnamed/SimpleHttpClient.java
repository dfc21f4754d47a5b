/*
 * Abstract HTTP client whose create factory returns a UrlConnectionHttpClient, which implements
 * execute and getResponseCode.
 */
package unnamed;

public abstract class SimpleHttpClient {
    public abstract String execute(HttpRequest request) throws Exception;
    public abstract int getResponseCode();
    public static SimpleHttpClient create() {
        return new UrlConnectionHttpClient();
    }
}
