/*
 * Becomes the default uncaught-exception handler and passes every crash on to the handler it
 * replaced. Before passing a crash on, it checks whether the innermost cause's stack holds a frame
 * from the com.tencent.tbs or com.tencent.smtt packages. For such crashes it gathers the core
 * version, error text, SDK version and core package name into a JSON object. It stores that
 * object's string form in the policy store as the crash message. WebCoreManager's reportCrash
 * later reads that message and hands it to the crash reporter under CRASH_KEY.
 */
package unnamed;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class TbsCrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Protected so WebCoreManager can use it as the key when it reports the stored crash message.
     */
    protected static final String CRASH_KEY = "TBS_CRASH";
    private static final String CORE_VERSION_KEY = "TBS_CORE_VERSION";
    private static final String ERROR_MESSAGE_KEY = "TBS_ERROR_MESSAGE";
    private static final String SDK_VERSION_KEY = "TBS_SDK_VERSION";
    private static final String CORE_OWNER_KEY = "TBS_CORE_OWNER";

    private static final String[] PACKAGE_PREFIXES = {"com.tencent.tbs", "com.tencent.smtt"};

    /**
     * The default handler present when install ran; if it was null, the crash is not forwarded
     * anywhere.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    public static void install() {
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new TbsCrashHandler(defaultHandler));
    }

    public TbsCrashHandler(Thread.UncaughtExceptionHandler previousHandler) {
        this.previousHandler = previousHandler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Walks to the innermost cause, because the frames checked below must be those where the
        // root exception was thrown, not a wrapper's.
        Throwable cause = e;
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        StackTraceElement[] elements = cause.getStackTrace();

        boolean isTbsStack = false;
        for (StackTraceElement element : elements) {
            String className = element.getClassName();
            if (className == null || className.isEmpty()) continue;
            for (String pre : PACKAGE_PREFIXES) {
                if (className.startsWith(pre)) {
                    isTbsStack = true;
                    break;
                }
            }
            // The inner break only leaves the prefix loop, so this second check stops the outer
            // scan at the first matching frame.
            if (isTbsStack) break;
        }
        WebLog.info("find error: tbs[%s],error[%s]", isTbsStack, cause.toString());
        if (isTbsStack) {
            Context context = WebRuntime.getContext();
            PolicyStore store = WebRuntime.getPolicyStore();
            // If either the context or the store is null, nothing is recorded, but the crash is
            // still forwarded below.
            if (store != null && context != null) {
                // Any failure while building or storing the record is swallowed, so the original
                // crash still reaches the previous handler.
                try {
                    JSONObject json = new JSONObject();
                    json.put(CORE_VERSION_KEY, String.valueOf(WebCoreManager.getTbsCoreVersion(context)));
                    json.put(ERROR_MESSAGE_KEY, cause.toString());
                    json.put(SDK_VERSION_KEY, WebCoreManager.getTbsSdkVersion(context));
                    json.put(CORE_OWNER_KEY, WebCoreManager.getCorePackageName(context));
                    // json is always a JSONObject here, so the instrumented toString branch is the
                    // one that runs.
                    String style = !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(json);
                    store.setCrashMessage(style);
                } catch (Throwable ignored) {
                }
            }
        }
        // Forwards the original throwable e, not the innermost cause examined above.
        if (previousHandler != null) {
            previousHandler.uncaughtException(t, e);
        }
    }
}
