/*
 * Holds fixed build constants as static finals: a debug flag, the application package name, the
 * build type and flavor, and the numeric and dotted version. Any code can read them without an
 * instance.
 */
package unnamed;

public final class AppBuildConfig {
    /**
     * 是否是调试版本
     */
    public static final boolean DEBUG = false;

    /**
     *  包名
     */
    public static final String PACKAGE_NAME = "com.renvozo.youyan";

    /**
     * 版本方式, 比如release
     */
    public static final String BUILD_TYPE = "release";

    /**
     * 产品风格, 比如setup
     */
    public static final String FLAVOR = "setup";

    /**
     * 版本号
     */
    public static final int VERSION_CODE = 1100;

    /**
     * 版本名
     */
    public static final String VERSION_NAME = "1.1.0.0";

}
