/*
 * Abstract callback whose subclasses receive a pair of strings through handle.
 */
package unnamed;

public abstract class  TwoStringCallback {
    public abstract void handle(String first, String second);
}
