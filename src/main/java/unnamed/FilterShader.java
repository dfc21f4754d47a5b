package unnamed;

/**
 * A named shader that can be switched off.
 */
public interface FilterShader {
    String getName();

    boolean isEnabled();
}
