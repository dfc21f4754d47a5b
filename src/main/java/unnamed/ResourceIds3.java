/*
 * Resource id that importLocalDevices passes to getXml for the device list.
 */
package unnamed;

public final class ResourceIds3 {
    public static final class Xml2 {
        public static final int devices = 2131165185;
    }
}
