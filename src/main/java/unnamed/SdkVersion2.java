/*
 * SDK version 2.2, revision 1, as string constants.
 */
package unnamed;

public class SdkVersion2 {
    public static final String SDK_VERSION = "2.2";
    public static final String SDK_REVISION = "1";
}
