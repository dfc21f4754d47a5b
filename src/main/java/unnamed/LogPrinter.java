/*
 * Formats log lines and writes them to android.util.Log through one eagerly created shared
 * instance. Every level method funnels into log. That method drops the call when the config is
 * disabled, fills in a tag when none is given, and prepends a TraceLogger header only when thread
 * info is enabled. The config is read on each call, so changes made through LogFacade.getConfig
 * take effect immediately.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

class LogPrinter {

    private static final String DEFAULT_TAG = "MLog";
    private static LogPrinter instance = new LogPrinter();
    private LogConfig config = new LogConfig();

    private LogPrinter() {
        TraceLogger.getInstance()
                .registerClassName(this.getClass().getName());
        TraceLogger.getInstance()
                .registerClassName(LogFacade.class.getName());
    }

    boolean isEnabled() {
        return getConfig().isEnabled();
    }

    void setEnabled(boolean enabled) {
        getConfig().setEnabled(enabled);
    }

    static LogPrinter getInstance() {
        return instance;
    }

    LogConfig getConfig() {
        return config;
    }

    void error(String message) {
        log(null, LogLevel.ERROR, message);
    }

    void info(String message) {
        log(null, LogLevel.INFO, message);
    }

    void warn(String message) {
        log(null, LogLevel.WARN, message);
    }

    void verbose(String message) {
        log(null, LogLevel.VERBOSE, message);
    }

    void debug(String message) {
        log(null, LogLevel.DEBUG, message);
    }

    void error(String tag, String message) {
        log(tag, LogLevel.ERROR, message);
    }

    void info(String tag, String message) {
        log(tag, LogLevel.INFO, message);
    }

    void warn(String tag, String message) {
        log(tag, LogLevel.WARN, message);
    }

    void verbose(String tag, String message) {
        log(tag, LogLevel.VERBOSE, message);
    }

    void debug(String tag, String message) {
        log(tag, LogLevel.DEBUG, message);
    }

    /**
     * The enabled check comes first, so a disabled logger never resolves tags or builds headers.
     */
    private void log(String tag, LogLevel level, String message) {
        if (!isEnabled()) {
            return;
        }
        // Null and empty tags are both treated as absent; for example, with no configured tag,
        // debug("x") logs under MLog.
        if (TextUtils.isEmpty(tag)) {
            tag = resolveTag();
        }
        switch (level) {
            case DEBUG:
                Log.d(tag, buildPrefix() + message);
                break;
            case ERROR:
                Log.e(tag, buildPrefix() + message);
                break;
            case INFO:
                Log.i(tag, buildPrefix() + message);
                break;
            case VERBOSE:
                Log.v(tag, buildPrefix() + message);
                break;
            case WARN:
                Log.w(tag, buildPrefix() + message);
                break;
        }
    }

    /**
     * The stack-trace flag only matters when thread info is on; with thread info off the prefix is
     * empty whatever that flag says.
     */
    private String buildPrefix() {
        return getConfig().isThreadInfoEnabled() ? TraceLogger.getInstance()
            .getHeader(getConfig().isStackTraceEnabled()) : "";
    }

    private String resolveTag() {
        return TextUtils.isEmpty(config.getTag()) ? DEFAULT_TAG : config.getTag();
    }

    enum LogLevel {
        DEBUG, INFO, WARN, VERBOSE, ERROR
    }
}
