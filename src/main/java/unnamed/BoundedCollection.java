/*
 * Collection that can also report whether it is full and what its capacity is.
 */
package unnamed;

import java.util.Collection;

public interface BoundedCollection extends Collection {

    boolean isFull();

    int capacity();

}
