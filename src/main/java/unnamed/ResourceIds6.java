/*
 * Holds two integer resource identifiers, each in its own nested holder class.
 */
package unnamed;

public final class ResourceIds6 {
    public static final class DeviceIds {
        public static final int devices=0x7f070001;
    }

    public static final class DummyIds {
        public static final int multimediatools_dummy=0x7f090113;
    }

}
