/*
 * Pool contract: acquire reuses or creates an instance, release returns one, and clear empties the
 * store.
 */
package unnamed;

public interface Pool {
    Object acquire();

    void clear();

    void release(Object instance);
}
