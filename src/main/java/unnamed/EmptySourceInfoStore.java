/*
 * A SourceInfoStore that keeps nothing: get always returns null, and put, remove and release do
 * nothing.
 */
package unnamed;

public class EmptySourceInfoStore implements SourceInfoStore {

    @Override
    public SourceInfoRecord get(String url) {
        return null;
    }

    @Override
    public void put(String url, SourceInfoRecord sourceInfo) {
        // no op
    }

    @Override
    public void remove(String url) {
        // no op
    }

    @Override
    public void release() {
        // no op
    }
}
