/*
 * Collection type adding argument-less get and remove, wrapped by SynchronizedBuffers.
 */
package unnamed;

import java.util.Collection;

public interface ObjectBuffer extends Collection {

    Object get();

    Object remove();

}
