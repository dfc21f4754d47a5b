/*
 * Load policy that allows every refresh and load-more request.
 */
package unnamed;

public class AllowAllLoadPolicy implements LoadPolicy {
    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public boolean canLoadMore() {
        return true;
    }
}
