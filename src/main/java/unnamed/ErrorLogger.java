/*
 * Static precondition checks that throw an unchecked exception when a condition fails. Only
 * checkArgument carries a message, passed through String.valueOf, so a null message reads "null".
 */
package unnamed;

/**
 * Precondition checks of the media code; a failed check throws.
 */
public final class ErrorLogger {

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void checkArgument(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }
}
