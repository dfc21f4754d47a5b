package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs tasks on a shared cached thread pool. Exceptions thrown by a task reach the thread's
 * uncaught exception handler.
 */
public final class AsyncExecutor {
    private static ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors
            .newCachedThreadPool();

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
