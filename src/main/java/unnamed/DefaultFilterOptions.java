/*
 * Subclass of FilterOptions that adds nothing and inherits all of its behaviour.
 */
package unnamed;

public class DefaultFilterOptions extends FilterOptions{
}
