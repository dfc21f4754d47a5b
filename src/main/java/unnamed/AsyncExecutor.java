package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs tasks on a shared cached thread pool. submit's Future is discarded, so exceptions thrown by
 * a task are never reported.
 */
public final class AsyncExecutor {
    private static ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors
            .newCachedThreadPool();

    public static void execute(Runnable runnable) {
        executor.submit(runnable);
    }
}
