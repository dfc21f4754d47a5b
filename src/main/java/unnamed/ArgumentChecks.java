/*
 * checkNotNull returns its argument so it can wrap an expression; checkArgs throws on the first
 * null among several.
 */
package unnamed;

/** Argument checks of the video cache. */
public class ArgumentChecks {

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static void checkArgs(Object... values) {
        for (Object value : values) {
            checkNotNull(value);
        }
    }
}
