/*
 * Combines a FilterRenderer and a GLSurfaceView into one camera-filter object. The constructor
 * checks for OpenGL ES 2.0 and builds the renderer and an EGL context factory, and
 * setGLSurfaceView wires both into the view. Later calls either forward to the renderer or switch
 * the view's render mode. The static filterType chooses between two flows: 0 redraws on demand
 * from a SurfaceTexture frame listener, and 1 renders continuously from a camera set up inside the
 * renderer. Renderer callbacks for captured bitmaps, progress and readiness go to whichever of the
 * three listeners has been set. startRender, stopRender and stopPreview use surfaceView without a
 * null check, so setGLSurfaceView has to run before them.
 */
package com.renvozo.realtime.engine;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Build;

import com.renvozo.realtime.filter.GPUImageFilter;
import com.renvozo.realtime.param.FilterParamater;

import unnamed.AppLog;
import unnamed.FilterConfig;
import unnamed.FilterRenderer;
import unnamed.PreviewTextureListener;
import unnamed.ShareContextFactory;

public class GPUImage implements FilterRenderer.FrameReadyListener, FilterRenderer.BitmapListener, FilterRenderer.FrameTimeListener {

	public static final int MODE_PREVIEW = 1;
	public static final int MODE_CAPTURE = 2;
	public static final int MODE_SAVE = 3;

	private final ShareContextFactory contextFactory;

    private final Context context;
	private final FilterRenderer renderer;

	private GPUImageFilter filter;
	private GLSurfaceView surfaceView;

	/**
	 * Starts as MODE_SAVE, and setUpCamera and setFilter reset it to that value;
	 * FrameAvailableListener requests redraws only while it holds MODE_SAVE.
	 */
	private int cameraState = MODE_SAVE;
	private FrameAvailableListener frameListener = null;

	private SaveListener saveListener = null;
	private ProgressListener progressListener = null;
	private CompletionListener completionListener = null;

	/**
	 * Static, so a value set through one GPUImage is seen by every instance. 0 selects the
	 * SurfaceTexture flow and 1 the continuous camera flow in setUpCamera, startRender, stopRender
	 * and stopPreview.
	 */
	private static int filterType = 0;

	public GPUImage(final Context context) {
        this(context, null);
	}

    public GPUImage(final Context context, final GPUImageFilter filter){
        AppLog.info("lier", "GPUImage--->onCreate: filter = ");
        if (!GPUImage.isSupported(context)) {
            AppLog.verbose("lier", "GPUImage--->no support");
            throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
        }

        this.context = context;

        // With a null filter the field stays null, so the renderer is built without a filter and
        // setFilterParamater does nothing until setFilter supplies one.
        if(filter != null){
            this.filter = filter;
        }

        renderer = new FilterRenderer(this.filter);
        renderer.setBitmapListener(this);
        renderer.setFrameTimeListener(this);
        renderer.setReadyListener(this);

        contextFactory = new ShareContextFactory();
        // Client version 2 matches the setEGLContextClientVersion(2) that setGLSurfaceView applies
        // to the view.
        contextFactory.setClientVersion(2);
    }

	public void pause(){
		if (surfaceView != null){
			surfaceView.onPause();
		}
	}

	public void resume(){
		if ( surfaceView != null){
			surfaceView.onResume();
		}
	}

	public void setFilterParamater(FilterParamater params){
		if(filter != null){
			filter.setParam(params);
		}
	}

	public void startRender(){
		if(filterType == 1){
			surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		}else{
			// In the on-demand flow, rendering starts only after setUpCamera has created
			// frameListener; before that, this call does nothing.
			if(frameListener != null){
				renderer.setOnFrameAvailableListener(frameListener);
				surfaceView.requestRender();
			}
		}
	}

	public void stopRender(){
		if(filterType == 1){
			surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		}else{
			renderer.setOnFrameAvailableListener(null);
			surfaceView.requestRender();
		}
	}

	public void stopPreview(){
		if(filterType == 1){
			surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		}else{
			renderer.releaseSurfaceTexture();
		}
	}

	/**
	 * 释放资源
	 */
	public void release(){
		if( surfaceView != null){
			// The view renders continuously while waitForDestroy runs, so the GL thread keeps
			// drawing during teardown; afterwards it goes back to on-demand mode.
			surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		}
		if ( renderer != null ){
			renderer.waitForDestroy();
		}
		if( surfaceView != null){
			surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		}
	}

	public void setFilterType(int type){
		filterType = type;
		// The same type value is also passed to the renderer as its rotation.
		renderer.setRotation(filterType);
	}

    public static boolean isSupported(final Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();

        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means ES 2.0,
        // and 0x30000 (3.0) also passes.
        return configurationInfo.reqGlEsVersion >= 0x20000;
    }

    /**
     * Sets the GLSurfaceView which will display the preview.
     *
     * @param view the GLSurfaceView
     */
    public void setGLSurfaceView(final GLSurfaceView view) {
        surfaceView = view;
        // GLSurfaceView accepts the client version, config chooser and context factory only before
        // setRenderer, and setRenderMode only after it, so this order must be kept. The config is
        // 8-bit RGBA with no depth or stencil buffer, matching the RGBA_8888 surface format.
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setEGLConfigChooser(8, 8, 8, 8, 0, 0);

        surfaceView.setEGLContextFactory(contextFactory);
        surfaceView.setRenderer(renderer);
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        surfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
    }

    public void requestRender(){
    	if ( surfaceView != null){
    		surfaceView.requestRender();
    	}
    }

    public void feedFrame(byte[] buff, int width, int height){
    	if(renderer != null){
    		renderer.updateFromYuv(buff, width, height);
    	}
    }

    public void setUpCamera(int facing, int orientation, PreviewTextureListener listener) {
    	cameraState = MODE_SAVE;
        AppLog.verbose("lier", "GPUImage--->setUpCamera mFilterType = " + filterType);
    	// A filterType other than 0 or 1 sets up no camera here and only requests a draw.
    	if(filterType == 0){
    		setUpCameraFilter(listener, orientation, facing);
    	}else if(filterType == 1){
            if ( surfaceView != null) {
                // Continuous mode makes the view draw every frame on its own, without per-frame
                // requestRender calls.
                surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            }
            AppLog.verbose("lier", "GPUImage--->setUpCamera mCameraState = " + cameraState);
            renderer.setUpWithCamera(listener, orientation, facing);
    	}
    	requestRender();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void setUpCameraFilter(PreviewTextureListener listener, int orientation, int facing){

    	// Each setup creates a new listener; startRender later hands this same instance to the
    	// renderer.
    	frameListener = new FrameAvailableListener();
    	renderer.setUpSurfaceTexture(frameListener, listener, orientation, facing);
    }

    public void setCropRegion(RectF region){
    	renderer.setDisplayRect(region);
    }

    /**
     * Sets the filter to apply.
     *
     * @param filter the new filter
     */
    public void setFilter(final GPUImageFilter filter) {
    	// Resetting to MODE_SAVE lets camera frame callbacks request redraws again with the new
    	// filter.
    	cameraState = MODE_SAVE;
    	this.filter = filter;
        renderer.setFilter(this.filter);
        requestRender();
    }

    public void setOutputListener(final FilterConfig outputListener){
        renderer.setShaderParams(outputListener);
        requestRender();
    }

    /**
     * @return the current filter
     */
    public GPUImageFilter getFilter() {
        return filter;
    }

    public void setRotationEnabled(boolean enabled) {
        renderer.setCenterInside(enabled);
    }

    /**
     * Requests a bitmap capture from the renderer; only SAVE_RESULT is captured without rotation.
     */
    public void save(SaveType type, int rotation, boolean force) {
        if (renderer != null) {
        	// SAVE_SRC and SAVE_ALL capture with rotation attached, SAVE_RESULT without. For
        	// example, save(SAVE_RESULT, 90, false) calls captureBitmaps(false, 90, false).
        	boolean attachRotate = true;
        	switch(type){
        	case SAVE_SRC:
        		attachRotate = true;
        		break;
        	case SAVE_RESULT:
        		attachRotate = false;
        		break;
        	case SAVE_ALL:
        		attachRotate = true;
        		break;
        	}
        	renderer.captureBitmaps(attachRotate, rotation, force);
        }
        requestRender();
    }

    public void setProgressListener(ProgressListener listener){
    	progressListener = listener;
    }

    public void setSaveListener(SaveListener listener){
    	this.saveListener = listener;
    }

    public void setCompletionListener(CompletionListener listener){
    	this.completionListener = listener;
    }

    public interface SaveListener{
    	public void onSaveSrcPreviewEnd(long time, Bitmap bitmap);
    	public void onSaveResultPreviewEnd(long time, Bitmap bitmap);
    }

    public interface ProgressListener{
    	public void onProgress(float percent);
    }

    public interface CompletionListener{
    	public void onComplete();
    }

    @Override
    public void onResult(Bitmap bitmap, long time) {
    	// Result and source bitmaps go to the matching SaveListener method, with the arguments
    	// reordered to (time, bitmap); when no listener is set they are dropped.
    	if(saveListener != null){
    		saveListener.onSaveResultPreviewEnd(time, bitmap);
    	}
    }

    @Override
    public void onSource(Bitmap bitmap, long time) {
        if(saveListener != null ){
        	saveListener.onSaveSrcPreviewEnd(time, bitmap);
        }
    }

    @Override
	public void onFrameTime(float percent) {
    	if(progressListener != null){
    		progressListener.onProgress(percent);
    	}
	}

	@Override
	public void onFrameReady() {
		if(completionListener != null){
    		completionListener.onComplete();
    	}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener{

		@Override
		public void onFrameAvailable(SurfaceTexture surfaceTexture) {
			// While cameraState is MODE_SAVE, each new camera frame requests one redraw, which is
			// what drives the preview in RENDERMODE_WHEN_DIRTY.
			if(cameraState == MODE_SAVE){
                requestRender();
			}else{
				AppLog.verbose("lier", "GPUImage--->the camera stop");
			}
		}

	}

    public enum ScaleType {
        CENTER_INSIDE, CENTER_CROP
    }

    public enum SaveType{
    	SAVE_SRC, SAVE_RESULT, SAVE_ALL
    }
}
