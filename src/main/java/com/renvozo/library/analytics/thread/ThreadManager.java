package com.renvozo.library.analytics.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.Process;

import com.renvozo.library.analytics.database.AnalyticsDatabase;

/**
 * 启动一个Handler线程
 * 里面post
 * ----SafeTask
 * ......IdleTask 在MessageQueue空闲时才会去执行
 */
public class ThreadManager {

    private static ThreadManager INSTANCE = new ThreadManager();
    private HandlerThread thread;
    private volatile Handler handler;

    private ThreadManager() {
    }

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns false before start() or after the worker's looper has quit.
     */
    public boolean post(SafeTask task) {
        return handler != null && handler.post(task);
    }

    public void start() {
        // Replaces a dead thread. getLooper() waits until the new thread's looper is prepared,
        // so tasks posted right after start() reach it.
        if (thread == null || !thread.isAlive()) {
            thread = new MainHandlerThread();
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    /**
     * True when called on the worker thread itself, where waiting for a posted task would block it.
     */
    public boolean isWorkerThread() {
        return thread != null && thread == Thread.currentThread();
    }

    /**
     * 在消息队列的前头中添加一个任务
     */
    public boolean postAtFrontOfQueue(SafeTask task) {
        return handler != null && handler.postAtFrontOfQueue(task);
    }

    public static abstract class SafeTask implements Runnable {

        /**
         * 执行Task
         */
        protected abstract void execute();

        protected void onError(Exception e) {
        }

        @Override
        public void run() {
            // Catching here keeps one failing task from ending the shared worker thread.
            try {
                execute();
            } catch (Exception e) {
                e.printStackTrace();
                onError(e);
            }
        }
    }

    /**
     * 获取到MessageQueue是空闲时 会去删除过期信息（超过90天）
     */
    class IdleTask implements MessageQueue.IdleHandler {
        private IdleTask() {
        }

        @Override
        public boolean queueIdle() {
            // 90 days in ms = 90 × 24 × 60 × 60 × 1000 = 7,776,000,000, which exceeds int range.
            // The 90L keeps the product long.
            AnalyticsDatabase.getInstance().deleteExpiredSessions(
                    90L * 24 * 60 * 60 * 1000);
            // Returning true keeps this handler registered, so cleanup runs each time the queue
            // goes idle.
            return true;
        }
    }

    /**
     * 创建一个HandlerThread   优先级为后台线程
     */
    class MainHandlerThread extends HandlerThread {

        public MainHandlerThread() {
            super("SdkMainThread", Process.THREAD_PRIORITY_BACKGROUND);
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            // Created on this thread, so the Handler binds to this thread's looper.
            handler = new Handler();
            Looper.myQueue().addIdleHandler(new IdleTask());
        }
    }
}
