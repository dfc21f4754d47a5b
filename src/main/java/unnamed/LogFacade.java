/*
 * Static entry points that forward each call to the single LogPrinter instance, so callers never
 * hold a logger themselves. Calls that give a message but no tag pass a null tag, which LogPrinter
 * replaces with the configured tag or its default. Enabling and configuration go through the same
 * shared LogConfig.
 */
package unnamed;

public final class LogFacade {
    /**
     * Logs an empty message under the resolved tag, so the line holds only the thread-info prefix
     * when that is enabled and is otherwise blank.
     */
    public static void debug() {
        LogFacade.debug("");
    }

    public static void info() {
        LogFacade.info("");
    }

    public static void warn() {
        LogFacade.warn("");
    }

    public static void verbose() {
        LogFacade.verbose("");
    }

    public static void error() {
        LogFacade.error("");
    }

    public static void debug(String tag, String message) {
        LogPrinter.getInstance().debug(tag, message);
    }

    public static void info(String tag, String message) {
        LogPrinter.getInstance().info(tag, message);
    }

    public static void warn(String tag, String message) {
        LogPrinter.getInstance().warn(tag, message);
    }

    public static void verbose(String tag, String message) {
        LogPrinter.getInstance().verbose(tag, message);
    }

    public static void error(String tag, String message) {
        LogPrinter.getInstance().error(tag, message);
    }

    public static void debug(String message) {
        LogPrinter.getInstance().debug(message);
    }

    public static void info(String message) {
        LogPrinter.getInstance().info(message);
    }

    public static void warn(String message) {
        LogPrinter.getInstance().warn(message);
    }

    public static void verbose(String message) {
        LogPrinter.getInstance().verbose(message);
    }

    public static void error(String message) {
        LogPrinter.getInstance().error(message);
    }
    /**
     * 是否使能打印日志,如果不使能,那么就不打印.
     *
     * @param enabled  true:使能
     */
    public static void setEnabled(boolean enabled) {
        LogPrinter.getInstance().setEnabled(enabled);
    }



    public static void isEnabled() {
        LogPrinter.getInstance().isEnabled();
    }

    /**
     * Returns the live shared config object, so changes made to it apply at once to all later log
     * calls.
     */
    public static LogConfig getConfig() {
        return LogPrinter.getInstance().getConfig();
    }
}
