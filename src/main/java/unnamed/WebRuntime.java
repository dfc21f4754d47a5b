package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Process-wide state of the web core: the application context set by WebCoreManager.init, the
 * policy store on it, and a background executor for the policy fetch and crash report.
 */
public class WebRuntime {
    private static volatile Context context;
    private static PolicyStore policyStore;
    private static Handler executor;

    public static void setContext(Context cxt) {
        context = cxt.getApplicationContext() != null ? cxt.getApplicationContext() : cxt;
    }

    public static Context getContext() {
        return context;
    }

    /** null before setContext. */
    public static synchronized PolicyStore getPolicyStore() {
        if (policyStore == null && context != null) {
            policyStore = new PolicyStore(context);
        }
        return policyStore;
    }

    public static synchronized Handler getExecutor() {
        if (executor == null) {
            HandlerThread thread = new HandlerThread("MTWebCoreExecutor");
            thread.start();
            executor = new Handler(thread.getLooper());
        }
        return executor;
    }
}
