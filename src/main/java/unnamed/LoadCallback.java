/*
 * Callback that the swipe controllers call once a refresh or load-more has been allowed.
 */
package unnamed;

public interface LoadCallback {
    void onRefresh();

    void onLoadMore();
}
