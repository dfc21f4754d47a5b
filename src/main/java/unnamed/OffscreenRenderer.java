/*
 * Renderer driven by OffscreenSurface's GL thread that runs work handed in from other threads.
 * queueEvent adds a Runnable under the queue's lock. The GL thread runs everything queued when the
 * surface is created, on each onDrawFrame, and in drainQueue, which also reports the time taken to
 * the listener. onResize and onInit are empty hooks for subclasses; OffscreenSurface calls
 * onResize before onSurfaceCreated and onInit while tearing down.
 */
package unnamed;

import android.opengl.GLSurfaceView;
import android.util.Log;

import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class OffscreenRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = "OffscreenRender";
    private Listener listener = null;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return this.listener;
    }

    protected void onResize(int width, int height) {

    }

    protected void onInit() {
    }


    /**
     * LinkedList is not thread-safe, so every access goes through a synchronized block on this
     * queue.
     */
    private final Queue<Runnable> runnableQueue = new LinkedList<Runnable>();


    /**
     * Each task is polled under the lock but run outside it, so a task may queue more work. That
     * work runs in the same pass, and its time counts toward the reported cost.
     */
    protected void drainQueue() {
        long start = System.currentTimeMillis();
        Runnable runNext;
        while (true) {
            synchronized (runnableQueue) {
                if (!runnableQueue.isEmpty()) {
                    runNext = runnableQueue.poll();
                } else {
                    runNext = null;
                }
            }
            if (runNext != null) {
                runNext.run();
            } else {
                break;
            }
        }
        if (listener != null) {
            listener.onFrameTime(System.currentTimeMillis() - start);
        }
    }


    public void queueEvent(Runnable r) {
        synchronized (runnableQueue) {
            runnableQueue.add(r);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.d(TAG, "OffscreenRender onSurfaceCreated");
        // The listener hears of the surface before queued tasks run, so work queued before the
        // thread started runs after onSurfaceReady.
        if (listener != null) {
            listener.onSurfaceReady();
        }
        Runnable runNext;
        while (true) {
            synchronized (runnableQueue) {
                if (!runnableQueue.isEmpty()) {
                    runNext = runnableQueue.poll();
                } else {
                    runNext = null;
                }
            }
            if (runNext != null) {
                runNext.run();
            } else {
                break;
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.d(TAG, "OffscreenRender onSurfaceChanged width=" + width + "  height=" + height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        Log.d(TAG, "OffscreenRender onDrawFrame");
        Runnable runNext;
        while (true) {
            synchronized (runnableQueue) {
                if (!runnableQueue.isEmpty()) {
                    runNext = runnableQueue.poll();
                } else {
                    runNext = null;
                }
            }
            if (runNext != null) {
                runNext.run();
            } else {
                break;
            }
        }
    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }


    /**
     * onStep and onRelease are not invoked by any code in this class.
     */
    public interface Listener {
        void onSurfaceReady();

        void onStep(int step);

        void onFrameTime(long costMS);

        void onRelease();
    }
}
