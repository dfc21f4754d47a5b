/*
 * Keyed by URL: look up, store and remove source records, then release resources.
 */
package unnamed;

public interface SourceInfoStore {

    SourceInfoRecord get(String url);

    void put(String url, SourceInfoRecord sourceInfo);

    void remove(String url);

    void release();
}
