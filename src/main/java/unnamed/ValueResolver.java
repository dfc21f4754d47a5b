/*
 * Subclasses return a value of the requested class for a given FilterShader.
 */
package unnamed;

public abstract class ValueResolver {
	public abstract <T> T resolveValue(Class<T> clazz, FilterShader shader);
}
