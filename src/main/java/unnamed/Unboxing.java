/*
 * Turns boxed numbers and booleans into primitives, mapping null to 0 or false so callers avoid a
 * NullPointerException from auto-unboxing.
 */
package unnamed;

public class Unboxing {

    public static long unboxLong(Long boxValue) {
        return boxValue == null ? 0 : boxValue;
    }

    public static int unboxInteger(Integer boxValue) {
        return boxValue == null ? 0 : boxValue;
    }

    public static boolean unboxBoolean(Boolean boxValue) {
        return boxValue == null ? false : boxValue;
    }

    public static double unboxDouble(Double boxValue) {
        return boxValue == null ? 0 : boxValue;
    }

    public static float unboxFloat(Float aFloat) {
        return aFloat == null ? 0 : aFloat;
    }
}
