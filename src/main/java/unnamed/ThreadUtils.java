/*
 * Runs short background tasks on one thread pool for the whole process, created lazily. execute
 * and remove both reach it through the synchronized getExecutor, which builds the pool on first
 * use. Null runnables are ignored. Any exception thrown while submitting or removing is logged
 * rather than passed to the caller.
 */
package unnamed;

import com.renvozo.library.util.Debug.Debug;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {

    private static ThreadPoolExecutor executor;

    /**
     * Execute task in the shared cached thread pool.
     * Idle threads beyond the core pool size are terminated after 10s.
     * Use in short time tasks.
     */
    public static void execute(Runnable runnable) {
        if (runnable != null) {
            ThreadPoolExecutor executor = getExecutor();
            if (executor != null) {
                try {
                    executor.execute(runnable);
                } catch (Exception e) {
                    Debug.e(e);
                }
            }
        }
    }

    public static void remove(Runnable runnable) {
        if (runnable != null) {
            ThreadPoolExecutor executor = getExecutor();
            if (executor != null) {
                try {
                    // remove takes out a task only while it still waits in the queue, not once it
                    // is running; purge then drops cancelled Future tasks from the queue.
                    executor.remove(runnable);
                    executor.purge();
                } catch (Exception e) {
                    Debug.e(e);
                }
            }
        }
    }

    private static synchronized ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            executor = (ThreadPoolExecutor) Executors.newCachedThreadPool(new NamedThreadFactory());
            // Raises the core size from the cached pool's 0 to the processor count, so up to that
            // many threads stay alive while idle. Threads above that count end after 10 s idle
            // instead of the default 60 s.
            executor.setCorePoolSize(Runtime.getRuntime().availableProcessors());
            executor.setKeepAliveTime(10, TimeUnit.SECONDS);
        }
        return executor;
    }

    static class NamedThreadFactory implements ThreadFactory {
        /**
         * Shared across factory instances, so each factory gets its own pool number in thread
         * names such as ThreadUtils-1-thread-3.
         */
        private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        public NamedThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = "ThreadUtils-"
                    + POOL_NUMBER.getAndIncrement()
                    + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 lets the VM choose. Daemon status and priority are inherited from
            // the creating thread, so they are reset below to non-daemon and normal priority.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }
}
