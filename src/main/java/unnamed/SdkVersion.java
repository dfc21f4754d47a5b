/*
 * Holds one SDK version string as a compile-time constant.
 */
package unnamed;

public class SdkVersion {
    public static final String VERSION = "3.1.2";
}
