/*
 * Holds the generated integer resource id for the app name string.
 */
package unnamed;

public final class AppResources {
    public static final class StringResources {
        public static final int app_name = 2131296367;
    }
}
