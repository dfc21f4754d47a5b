/*
 * Load-more callback with no arguments; both swipe controllers implement it and register
 * themselves with their layout.
 */
package unnamed;

public interface OnLoadMoreListener {
    void onLoadMore();
}
