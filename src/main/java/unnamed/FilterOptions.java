package unnamed;

/**
 * Options of a FilterGroup. getFilterOrder: 0 puts the last stage filter before the other filters,
 * 1 after them.
 */
public class FilterOptions {
    public int getFilterOrder() {
        return 0;
    }
}
