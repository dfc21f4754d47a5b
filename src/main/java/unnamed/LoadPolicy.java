/*
 * Decides whether a refresh or load-more may start; when it returns false, the controllers cancel
 * that indicator instead.
 */
package unnamed;

public interface LoadPolicy {
    boolean canRefresh();

    boolean canLoadMore();
}
