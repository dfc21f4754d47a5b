/*
 * Runs an EGL pbuffer surface, which has no window, on its own GLThread and hands it to an
 * OffscreenRenderer. Configuration setters must run before startGLThread, which starts the thread
 * and blocks until the thread reports whether the surface was made. The thread then sleeps on
 * renderLock. Each requestRender wakes it to run the renderer's queue, and requestExit makes it
 * release EGL, call renderer.onInit and notify exitLock, which stopGLThread waits on. The thread
 * and EglHelper reach this object through one shared WeakReference and share surfaceCreated,
 * startLock and exitLock with it.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

public class OffscreenSurface {
	private static final boolean DEBUG_CHECK_GL_ERROR = false;

	private static final boolean DEBUG_LOG_THREADS = false;
	private static final boolean DEBUG_LOG_SURFACE = false;
	private static final String TAG = "OffscreenSurface";

	/**
	 * Pbuffer size in pixels, never below 1, also passed to onResize and onSurfaceChanged.
	 */
	private int width = 1;
	private int height = 1;

	private GLThread glThread;
	private final WeakReference<OffscreenSurface> selfRef = new WeakReference<OffscreenSurface>(this);
	/**
	 * Stops the same thread from being started twice; stopGLThread clears it together with
	 * glThread.
	 */
	private boolean threadStarted = false;
	protected OffscreenRenderer renderer;
	private GLSurfaceView.EGLConfigChooser configChooser;
	private GLSurfaceView.EGLContextFactory contextFactory;
	/**
	 * The EGL context client version passed by DefaultContextFactory; the default 2 asks for an
	 * OpenGL ES 2 context.
	 */
	private int renderMode = 2;

	/**
	 * Set by the GL thread once the pbuffer is current, and cleared when teardown begins;
	 * startGLThread and stopGLThread wait on it.
	 */
	private boolean surfaceCreated = false;
	private Object exitLock = new Object();
    private Object  startLock  = new Object();

	/**
	 * Initialize a 1x1 offscreen surface
	 */
	public OffscreenSurface() {
		this(1, 1);
	}

	/**
	 * Initialize the offscreen surface
	 * @param width width of the pbuffer surface, values below 1 are replaced by 1
	 * @param height height of the pbuffer surface, values below 1 are replaced by 1
	 */
	public OffscreenSurface(int width, int height) {
		// Sizes below 1 are raised to 1, e.g. OffscreenSurface(0, 480) makes a 1x480 pbuffer.
		if (width < 1) {
			this.width = 1;
		} else {
			this.width = width;
		}
		if (height < 1) {
			this.height = 1;
		} else {
			this.height = height;
		}
	}

	/**
	 * Set the glSurface renderer
	 * we use the GLSurfaceView.Renderer as our callback interface
	 * @param renderer renderer implement
	 */
	public void setRenderer(OffscreenRenderer renderer) {
		// The default chooser and factory only fill empty slots, so ones set before or after this
		// call are kept, provided every setter runs before startGLThread.
		if (configChooser == null) {
			configChooser = new DefaultConfigChooser();
		}
		if (contextFactory == null) {
			contextFactory = new DefaultContextFactory();
		}
		checkNotStarted();
		if (renderer == null) {
			throw new IllegalArgumentException("setRenderer: renderer can not be null!!!");
		}
		this.renderer = renderer;
	}

	/**
	 * Set the value the default context factory passes as the EGL context client version,
	 * 0 creates the context without attributes
	 * @param renderMode context client version
	 */
	public void setRenderMode(int renderMode) {
		checkNotStarted();
		this.renderMode = renderMode;
	}

	/**
	 * Set the GL context factory to create/destroy the GL context,
	 * The default factory is DefaultContextFactory
	 * @param contextFactory A GL context factory to use
	 */
	public void setContextFactory(GLSurfaceView.EGLContextFactory contextFactory) {
		checkNotStarted();
		this.contextFactory = contextFactory;
	}

	/**
	 * Set the GL config chooser
	 * @param configChooser config chooser
	 */
	public void setConfigChooser(GLSurfaceView.EGLConfigChooser configChooser) {
		checkNotStarted();
		this.configChooser = configChooser;
	}

	/**
	 * Wake the GL thread so it runs the queued events
	 */
	public void requestRender() {
		// Before startGLThread there is no thread, and the call does nothing.
		if (glThread != null) {
			glThread.requestRender();
		}
	}

	public void onPause() {
	}

	/**
	 * Stop the GL thread and wait until its surface is released
	 */
	public synchronized void stopGLThread() {
		if (!threadStarted) {
			return;
		}
		if (glThread != null) {
			glThread.requestExit();
			glThread = null;
			threadStarted = false;

			synchronized (exitLock){
				while(surfaceCreated){
					try {
						// An interrupt is printed and the wait resumes, so the call still blocks
						// until surfaceCreated is cleared.
						exitLock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Start the GL thread and wait until its surface is created
	 */
	public synchronized void startGLThread() {
		// The thread is made lazily; once it exists, every setter guarded by checkNotStarted
		// throws.
		if (glThread == null) {
			glThread = new GLThread(selfRef);
		}
		if (threadStarted) {
			return;
		}
		if (glThread != null) {
			glThread.start();
			threadStarted = true;

            // Returns once the GL thread reports whether the surface was created. setRenderer must come first,
            // because the thread uses the renderer and the chooser.
            synchronized (startLock){
                while(!surfaceCreated && !glThread.initDone){
                    try {
                        startLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
		}
	}

	public void onResume() {
	}




	/**
	 * Needs setRenderer first; with no renderer the listener is dropped.
	 */
	public void setRendererListener(OffscreenRenderer.Listener listener) {
		if (renderer != null) {
			renderer.setListener(listener);
		}
	}

	/**
	 * glThread is non-null from startGLThread until stopGLThread, so this exception fires for any
	 * guarded setter called in that span, not only setRenderer.
	 */
	private void checkNotStarted() {
		if (glThread != null) {
			throw new IllegalStateException("setRenderer has already been called for this instance.");
		}
	}

	static class GLThread extends Thread {
		private boolean exitRequested = false;
		/**
		 * Set under startLock after the first createSurface attempt, whether it succeeded or not,
		 * so startGLThread's wait also ends when creation fails.
		 */
		private boolean initDone = false;
		private WeakReference<OffscreenSurface> surfaceRef;
		private EglHelper eglHelper;
		private Object renderLock = new Object();
		public GLThread(WeakReference<OffscreenSurface> surfaceRef) {
			this.surfaceRef = surfaceRef;
		}

		/**
		 * Wakes the thread from its wait on renderLock so it runs renderer.drainQueue once.
		 */
		public void requestRender() {
			synchronized (renderLock) {
				renderLock.notify();
			}
		}

		/**
		 * Sets the exit flag and wakes the thread. Teardown itself happens on the GL thread, and
		 * stopGLThread waits for it.
		 */
		public void requestExit() {
			synchronized (renderLock) {
				this.exitRequested = true;
				this.renderLock.notify();
			}
		}

		@Override
		public void run() {
			this.setName("GLThread " + this.getId());
			try {
				threadLoop();
			} catch (InterruptedException e) {
				return;
			} finally {
				Thread.currentThread().interrupt();
			}
		}

		/**
		 * Runs on the GL thread: one setup pass, then a loop of exit check, wait and queue drain
		 * until exit is requested.
		 */
		private void threadLoop() throws InterruptedException {
			eglHelper = new EglHelper(surfaceRef);
			surfaceRef.get().surfaceCreated = false;
            boolean init = true;
			while (true) {
				if (init) {
					eglHelper.start();
					// A failed surface marks exit at once, so after the start callbacks the loop
					// tears EGL down without waiting.
					if (!eglHelper.createSurface()) {
						exitRequested = true;
					}else{
						surfaceRef.get().surfaceCreated = true;
					}
                    // The caller of startGLThread is released here, before the renderer callbacks
                    // below, so those callbacks may run while the caller carries on.
                    synchronized (surfaceRef.get().startLock) {
                        initDone = true;
                        surfaceRef.get().startLock.notify();
                    }
					// Order seen by the renderer: onResize, then onSurfaceCreated, which notifies
					// the listener and runs queued tasks, then onSurfaceChanged. GL10 and
					// EGLConfig are passed as null.
					surfaceRef.get().renderer.onResize(surfaceRef.get().width, surfaceRef.get().height);
					surfaceRef.get().renderer.onSurfaceCreated(null, null);
					surfaceRef.get().renderer.onSurfaceChanged(null, surfaceRef.get().width, surfaceRef.get().height);
					init = false;
				}
				if (exitRequested) {
					// Teardown order: the surface is released, the context destroyed and the
					// display terminated, then renderer.onInit runs, then exitLock is notified so
					// stopGLThread can return.
					surfaceRef.get().surfaceCreated = false;
					eglHelper.releaseSurface();
					eglHelper.finish();
					surfaceRef.get().renderer.onInit();
					exitRequested = false;
					synchronized (surfaceRef.get().exitLock){
						surfaceRef.get().exitLock.notify();
					}
					return;
				}
				synchronized (renderLock) {
					// Each wake runs drainQueue once. A wake from requestExit also drains once
					// before the next pass reaches the exit check.
					this.renderLock.wait();
				}
				surfaceRef.get().renderer.drainQueue();
			}
		}
	}

	/**
	 * Owns the EGL display, config, context and pbuffer surface for one GL thread. start must run
	 * before createSurface, and finish releases what start made.
	 */
	static class EglHelper {
		private WeakReference<OffscreenSurface> surfaceRef;
		private EGL10 egl;
		private EGLDisplay eglDisplay;
		private EGLSurface eglSurface;
		private EGLConfig eglConfig;
		private EGLContext eglContext;

		public EglHelper(WeakReference<OffscreenSurface> surfaceRef) {
			this.surfaceRef = surfaceRef;
		}

		/**
		 * A missing display or a failed eglInitialize throws. A missing surface object, EGL
		 * instance, config or context only logs and returns; createSurface then throws on a null
		 * egl and returns false on a null config.
		 */
		public void start() {
			OffscreenSurface surface = surfaceRef.get();
			if (surface == null) {
				Log.e("EglHelper", "OffscreenSurface view is null");
				return;
			}
			egl = (EGL10) EGLContext.getEGL();
			if (egl == null) {
				Log.e("EglHelper", "EGLContext.getEGL() failed");
				return;
			}
			eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			if (eglDisplay == null || eglDisplay == EGL10.EGL_NO_DISPLAY) {
				Log.e("EglHelper", "eglGetDisplay falied");
				throw new RuntimeException("eglGetDisplay failed");
			}
			int versions[] = new int[2];
			if (!egl.eglInitialize(eglDisplay, versions)) {
				Log.e("EglHelper", "eglInitialize falied");
				throw new RuntimeException("eglInitialize failed");
			}
			this.eglConfig = surface.configChooser.chooseConfig(egl, eglDisplay);
			if (eglConfig == null) {
				Log.e("EglHelper", "chooseConfig falied");
				return;
			}
			this.eglContext = surface.contextFactory.createContext(egl, eglDisplay, eglConfig);
			if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
				Log.e("EglHelper", "eglCreateContext falied");
				return;
			}
			this.eglSurface = null;
		}

		public boolean createSurface() {
			if (egl == null) {
				throw new RuntimeException("egl not initialized");
			}
			if (eglDisplay == null) {
				throw new RuntimeException("eglDisplay not initialized");
			}
			if (eglConfig == null) {
				Log.e("EglHelper", "mEglConfig not initialized");
				return false;
			}
			// Any earlier pbuffer is destroyed first, so repeated calls leave a single surface.
			destroySurface();
			OffscreenSurface surface = surfaceRef.get();
			if (surface != null) {
				// With the default size this requests a 1x1 pbuffer; the list ends with EGL_NONE,
				// as EGL requires.
				int attribs[] = {
						EGL_WIDTH, surface.width,
						EGL_HEIGHT, surface.height,
						EGL10.EGL_NONE
				};
				eglSurface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig, attribs);
			} else {
				Log.d("GQT", "GQT-EGL view == null");
				eglSurface = null;
			}
			if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
				int e = egl.eglGetError();
				if (e == EGL10.EGL_BAD_NATIVE_WINDOW) {
					Log.e("EglHelper", "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
				}
				return false;
			}
			// The context is made current on this thread, so GL calls from queued tasks on the GL
			// thread draw into this pbuffer.
			if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
				Log.e("EglHelper", "eglMakeCurrent failed: " + egl.eglGetError());
				return false;
			}
			return true;
		}

		GL createGL() {
			if (eglContext == null) {
				Log.e("EglHelper", "mEglContext is null");
				return null;
			}
			GL gl = eglContext.getGL();
			return gl;
		}

		/**
		 * Returns EGL_SUCCESS, or the EGL error code reported after a failed swap.
		 */
		public int swap() {
			if (!egl.eglSwapBuffers(eglDisplay, eglSurface)) {
				return egl.eglGetError();
			}
			return EGL10.EGL_SUCCESS;
		}

		public void releaseSurface() {
			destroySurface();
		}

		/**
		 * The context is unbound before the surface is destroyed, and eglSurface is nulled so a
		 * second call does nothing.
		 */
		private void destroySurface() {
			if (eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE) {
				egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
				OffscreenSurface surface = surfaceRef.get();
				if (surface != null) {
					egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
					egl.eglDestroySurface(eglDisplay, eglSurface);
				}
				eglSurface = null;
			}
		}

		/**
		 * The context is destroyed through the same factory that created it, then the display is
		 * terminated; both fields are nulled so a repeat call skips them.
		 */
		public void finish() {
			if (eglContext != null) {
				OffscreenSurface surface = surfaceRef.get();
				if (surface != null) {
					surface.contextFactory.destroyContext(egl, eglDisplay, eglContext);
				}
				eglContext = null;
			}
			if (eglDisplay != null) {
				egl.eglTerminate(eglDisplay);
				eglDisplay = null;
			}
		}
	}

	/**
	 * Picks a config with 8 bits per RGBA channel, no depth or stencil, that can render OpenGL ES
	 * 2.
	 */
	class DefaultConfigChooser implements GLSurfaceView.EGLConfigChooser {

		private DefaultConfigChooser() {
		}

		@Override
		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
			int configAttribs[] = {
					EGL10.EGL_DEPTH_SIZE, 0,
					EGL10.EGL_STENCIL_SIZE, 0,
					EGL10.EGL_RED_SIZE, 8,
					EGL10.EGL_GREEN_SIZE, 8,
					EGL10.EGL_BLUE_SIZE, 8,
					EGL10.EGL_ALPHA_SIZE, 8,
					EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
					EGL10.EGL_NONE
			};
			int[] num_config = new int[1];
			// The first call only counts the matches; the second fills the array. The first match
			// is returned, or null when nothing matches.
			egl.eglChooseConfig(display, configAttribs, null, 0, num_config);
			int nums = num_config[0];
			if (nums <= 0) {
				return null;
			}
			EGLConfig configs[] = new EGLConfig[nums];
			egl.eglChooseConfig(display, configAttribs, configs, nums, num_config);
			return configs[0];
		}

		private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig configs, int attrib) {
			int value[] = new int[1];
			boolean state = egl.eglGetConfigAttrib(display, configs, attrib, value);
			return state ? value[0] : 0;
		}

		private void printConfigs(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
			Log.i(TAG, "Config List {");

			for (EGLConfig config : configs) {
				int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
				int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
				int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE);
				int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE);
				int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE);
				int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE);
				Log.i(TAG, "    <d,s,r,g,b,a> = <" + d + "," + s + "," + r + "," + g + "," + b + "," + a + ">");
			}
			Log.i(TAG, "}");
		}
	}

	/**
	 * Builds contexts whose client version is the outer renderMode, read at creation time; 0
	 * passes no attribute list and leaves the version to EGL's default.
	 */
	class DefaultContextFactory implements GLSurfaceView.EGLContextFactory {
		private int CONTEXT_CLIENT_VERSION = 0x3098;

		private DefaultContextFactory() {
		}

		@Override
		public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
			int attrib_list[] = {
					CONTEXT_CLIENT_VERSION, renderMode,
					EGL10.EGL_NONE
			};
			return egl.eglCreateContext(display,
					config,
					EGL10.EGL_NO_CONTEXT,
					renderMode == 0 ? null : attrib_list
			);
		}

		@Override
		public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
			// A failed destroy is only logged; finish still clears its context field.
			if (!egl.eglDestroyContext(display, context)) {
				Log.e("DefaultContextFactory", "display:" + display + " context: " + context);
			}
		}
	}

	private static final int EGL_WIDTH = 0x3057;
	private static final int EGL_HEIGHT = 0x3056;
}
