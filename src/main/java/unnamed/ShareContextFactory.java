/*
 * Creates GLSurfaceView EGL contexts that share GL objects with the oldest context still recorded
 * in a static list. One static lock guards the list and the sharing flag. createContext first
 * tries to share with that entry and falls back to an unshared context if this fails. Each
 * successful context is recorded with the id of the thread that created it. destroyContext removes
 * the entry matching the calling thread and context, then destroys it. Both methods notify
 * ShaderProgramHelper.
 */
package unnamed;

import android.opengl.GLSurfaceView;
import android.util.Log;

import java.util.Vector;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class ShareContextFactory implements GLSurfaceView.EGLContextFactory {

    private final static String TAG = "ShareEGLContextFactory";
    /**
     * Attribute key paired with clientVersion in the list passed to eglCreateContext.
     */
    private int clientVersionAttrib = 0x3098;
    private int clientVersion = 2;
    private static Object lock = new Object();
    private static Vector<SharedContextEntry> sharedContexts = new Vector<SharedContextEntry>();
    /**
     * Reflects the latest outcome: true after a successful shared creation, false after a failed
     * share attempt, and unchanged for the first context.
     */
    private static boolean contextShared = false;

    public static boolean isContextShared()
    {
        synchronized (lock)
        {
            return contextShared;
        }
    }

    /**
     * Affects only contexts created afterwards; 0 sends a null attribute list.
     */
    public void setClientVersion(int version)
    {
        clientVersion = version;
    }

    //replace GLSurfaceView.DefaultContextFactory.createContext
    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
        synchronized (lock)
        {
            EGLContext eglContext = null;
            if (sharedContexts.size()>0) {
                // Always index 0, the oldest context still registered, so every new context shares
                // with the same one.
                eglContext = sharedContexts.get(0).eglContext;
            }
            int[] attrib_list = {clientVersionAttrib, clientVersion, EGL10.EGL_NONE};
            EGLContext ctx = egl.eglCreateContext(display, eglConfig, eglContext != null ? eglContext : EGL10.EGL_NO_CONTEXT, (clientVersion != 0) ? attrib_list : null);
            // A shared creation can fail, so it is retried once without sharing.
            if ((ctx == null || ctx==EGL10.EGL_NO_CONTEXT)) {
                if (eglContext != null) {
                    contextShared = false;
                    Log.w(TAG, "createContext: shareEGLContext faild in " + Thread.currentThread().getId());
                    // This fallback context is not added to sharedContexts, so later contexts
                    // never share with it and destroyContext finds no entry for it.
                    ctx = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, (clientVersion != 0) ? attrib_list : null);
                    if (ctx == null || ctx == EGL10.EGL_NO_CONTEXT){
                        Log.e(TAG, "createContext: recreate with EGL_NO_CONTEXT faild in " + Thread.currentThread().getId());
                    }
                }else {
                    Log.e(TAG, "createContext: create with EGL_NO_CONTEXT faild in " + Thread.currentThread().getId());
                }
            }
            else {
                // Keyed by thread id because destroyContext looks entries up by the calling
                // thread.
                long threadId = Thread.currentThread().getId();
                sharedContexts.add(new SharedContextEntry(threadId,ctx));
                if (eglContext != null) {
                    contextShared = true;
                }
            }
            // Called even when creation failed, in which case the returned ctx is null or
            // EGL_NO_CONTEXT.
            ShaderProgramHelper.onContextCreated();
            return ctx;
        }
    }

    //replace GLSurfaceView.DefaultContextFactory.destroyContext
    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        synchronized (lock) {
            ShaderProgramHelper.onContextDestroyed();
            long threadId = java.lang.Thread.currentThread().getId();
            for (SharedContextEntry entry : sharedContexts) {
                if (entry.threadId == threadId) {
                    if (entry.eglContext == context) {
                        // Breaking right after the removal keeps the Vector iterator from
                        // advancing past a change, which would throw
                        // ConcurrentModificationException.
                        sharedContexts.remove(entry);
                        break;
                    } else {
                        // An entry with the same thread but another context is left in place, and
                        // the search goes on.
                        Log.e(TAG, "error context: threadId do not match eglContext");
                    }
                }
            }

            // The context is destroyed whether or not an entry was found.
            if (!egl.eglDestroyContext(display, context)) {
                Log.e(TAG, "display:" + display + " context: " + context);
            }
        }
    }

    class SharedContextEntry {
        public long threadId;
        public EGLContext eglContext;

        public SharedContextEntry(long threadId,EGLContext eglContext) {
            this.threadId = threadId;
            this.eglContext = eglContext;
        }
    }
}
