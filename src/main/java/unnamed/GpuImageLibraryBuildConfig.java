/*
 * Same build constants and values as GpuImageBuildConfig, except for its own PACKAGE_NAME.
 */
package unnamed;

public final class GpuImageLibraryBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.renvozo.gpuimagelibrary";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int BUILD_NUMBER = 100;
  public static final String VERSION_NAME = "1.0.0.20170316(1)-SNAPSHOT";
}
