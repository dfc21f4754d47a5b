/*
 * Holds fixed build-wide constants; the private constructor blocks making instances.
 */
package unnamed;

public class Config {
    private Config() {
    }

    public static final String VERSION_NAME = "0.1.0";
    public static final boolean FLAG_ONE = true;
    public static final boolean FLAG_TWO = true;
    public static final int BUFFER_SIZE = 512;
}
