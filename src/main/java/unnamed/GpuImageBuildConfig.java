/*
 * Compile-time build constants; DEBUG is false, and as static final values they are inlined into
 * any code that reads them.
 */
package unnamed;

public final class GpuImageBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.renvozo.gpuimage";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int BUILD_NUMBER = 100;
  public static final String VERSION_NAME = "1.0.0.20170316(1)-SNAPSHOT";
}
