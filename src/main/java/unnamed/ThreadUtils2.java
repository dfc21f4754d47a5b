/*
 * Runs background tasks on one lazily created, shared cached pool, with helpers to submit a task
 * and to remove one that is still queued. It also offers a factory for separate fixed-size pools.
 * All these pools name their threads through NamedThreadFactory. execute and cancel log failures
 * from the pool instead of throwing them.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils2 {

    private static ThreadPoolExecutor pool;

    public static void execute(Runnable runnable) {
        // A null runnable is ignored.
        if (runnable != null) {
            ThreadPoolExecutor pool = getDefaultPool();
            if (pool != null) {
                try {
                    // A rejected task, for example after the pool is shut down, is only logged.
                    pool.execute(runnable);
                } catch (Exception e) {
                    DebugLog.error(e.getMessage());
                }
            }
        }
    }

    public static void cancel(Runnable runnable) {
        if (runnable != null) {
            ThreadPoolExecutor pool = getDefaultPool();
            if (pool != null) {
                try {
                    // remove only takes out a task still waiting in the queue; a task already
                    // running is not stopped.
                    pool.remove(runnable);
                    pool.purge(); 
                } catch (Exception e) {
                    DebugLog.error(e.getMessage());
                }          
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one pool. Core size is set to the
     * processor count, and threads above that end after 10 idle seconds.
     */
    public static synchronized ThreadPoolExecutor getDefaultPool() {
        if (pool == null) {
            pool = (ThreadPoolExecutor) Executors.newCachedThreadPool(new NamedThreadFactory());
            pool.setCorePoolSize(Runtime.getRuntime().availableProcessors());
            pool.setKeepAliveTime(10, TimeUnit.SECONDS);
        }
        return pool;
    }

     public static ThreadPoolExecutor createFixedPool(int size) {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(size);
        pool.setThreadFactory(new NamedThreadFactory());
        return pool;
     }

    static class NamedThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        public NamedThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = "ThreadUtils-" + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // With the first factory created, threads are named "ThreadUtils-1-thread-1",
            // "ThreadUtils-1-thread-2", and so on.
            String name = namePrefix + threadNumber.getAndIncrement();
            Thread t = new Thread(group, r, name,0);
            // Threads are forced to non-daemon and normal priority, whatever the creating thread's
            // settings are.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }
}
