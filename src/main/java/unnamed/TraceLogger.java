/*
 * Builds a log prefix naming where a logging call came from: PID, thread name, simple class name,
 * method and line. It walks the current stack, skips the lowest SKIP_FRAMES frames and any frame
 * whose class is registered, and reports the first frame left.
 */
package unnamed;

class TraceLogger {

    private final static int SKIP_FRAMES = 3;
    private static TraceLogger INSTANCE = new TraceLogger();

    static TraceLogger getInstance() {
        return INSTANCE;
    }

    private TraceLogger() {
        registerClassName(this.getClass().getName());
    }

    /**
     * A comma-joined list checked with contains, so a class name that is a substring of a
     * registered one also counts as registered.
     */
    private String classNames = "";

    void registerClassName(String className) {
        classNames += className + ", ";
    }

    String getHeader() {
        return getHeader(true);
    }

    String getHeader(boolean shortName) {
        return buildHeader(false, shortName);
    }

    /**
     * With shortName true the result looks like PID:123 Thread:main
     * MStoreClient#get(line:260)--->; with false the PID and line are left out. getHeader always
     * passes fullName false.
     */
    private String buildHeader(boolean fullName, boolean shortName) {
        StringBuilder detail = new StringBuilder();
        final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        final StackTraceElement target = ste[findCallerIndex(ste)];
        String className = target.getClassName();
        String classNameShow = fullName ? className : simpleName(className);
        if (shortName) {
            detail.append("PID:").append(android.os.Process.myPid()).append(" ");
        }
        detail.append("Thread:").append(Thread.currentThread().getName()).append("  ");
        String lineDesc = shortName ? "line:" + target.getLineNumber() : "";
        detail.append(classNameShow).append("#").append(target.getMethodName()).append("(").append(lineDesc).append(")").append("--->");
        return detail.toString();
    }

    private String simpleName(String fullname) {
        // "unnamed.MStoreClient" gives "MStoreClient"; a name without a dot is returned whole.
        return fullname.substring(fullname.lastIndexOf(".") + 1);
    }

    /**
     * Returns the index of the first stack frame whose class is not one of the
     * registered class names, or -1 if there is none.
     */
    private int findCallerIndex(StackTraceElement[] stackTrace) {
        for (int i = SKIP_FRAMES; i < stackTrace.length; i++) {
            final String className = stackTrace[i].getClassName();
            if (!classNames.contains(className)) {
                return i;
            }
        }
        return -1;
    }
}
