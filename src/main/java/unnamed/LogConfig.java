/*
 * Holds the logging switches that LogPrinter reads on every call; each setter returns this, so
 * calls can be chained. By default logging is on and thread info and stack trace are off.
 */
package unnamed;

public final class LogConfig {
    private boolean enabled = true;
    private boolean stackTraceEnabled = false;
    private boolean threadInfoEnabled = false;
    /**
     * Null by default; a null or empty tag makes LogPrinter fall back to MLog.
     */
    private String tag;

    public boolean isEnabled() {
        return enabled;
    }

    public LogConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isThreadInfoEnabled() {
        return threadInfoEnabled;
    }

    public LogConfig setThreadInfoEnabled(boolean threadInfoEnabled) {
        this.threadInfoEnabled = threadInfoEnabled;
        return this;
    }

    public LogConfig setStackTraceEnabled(boolean stackTraceEnabled) {
        this.stackTraceEnabled = stackTraceEnabled;
        return this;
    }

    public LogConfig setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public boolean isStackTraceEnabled() {
        return stackTraceEnabled;
    }
}
