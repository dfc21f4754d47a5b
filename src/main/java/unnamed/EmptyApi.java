/*
 * Subclass of BaseApi that adds nothing to what it inherits.
 */
package unnamed;

public class EmptyApi extends BaseApi {
}
