/*
 * Predicate that decides whether a given load request is accepted.
 */
package unnamed;

public interface LoadFilter {
    boolean accept(LoadRequest request);
}
