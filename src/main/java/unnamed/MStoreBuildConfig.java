/*
 * Build-time constants for the store module: a release build with debugging off, version code 2,
 * name 1.0.0.
 */
package unnamed;

public final class MStoreBuildConfig {
    public final static boolean DEBUG = false;
    public final static String PACKAGE_NAME = "com.example.mkit.mstore";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "";
    public final static int VERSION_CODE = 2;
    public final static String VERSION_NAME = "1.0.0";
}
