/*
 * Spins its image around the view centre as a loading indicator. frameTicker is posted every 100
 * ms and sends a message to frameHandler. The handler turns the image matrix by 15 degrees and
 * schedules the next tick until the view is detached. One full turn takes 24 frames, or 2.4
 * seconds.
 */
package com.renvozo.youyan.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoadingAnimationView extends ImageView {
	
	private static final int ROTATION_STEP = 15;
	private static final int FRAME_DELAY_MS = 100;
	private int rotation;
	
	private Matrix rotateMatrix;
	
	private int viewWidth, viewHeight;
	
	
	private boolean detached;
	
	private Runnable frameTicker = new Runnable(){

		@Override
		public void run() {
			frameHandler.sendEmptyMessage(0);
		}
		
	};

	private Handler frameHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			rotateMatrix.set(getImageMatrix());
			rotation += ROTATION_STEP;
			// Keeps the angle between 0 and 345.
			if (rotation >= 360) {
				rotation -= 360;
			}
			// The pivot uses the size read in onDraw, which is 0 before the first draw.
			rotateMatrix.setRotate(rotation, viewWidth / 2, viewHeight / 2);
			setImageMatrix(rotateMatrix);
			
			// The flag stops the chain when a message was already queued at detach time.
			if (!detached) {
				scheduleNextFrame();
			}
		}
		
	};
	
	public LoadingAnimationView(Context context) {
		this(context, null);
	}
	
	public LoadingAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MATRIX scale type is needed for setImageMatrix to affect drawing.
		setScaleType(ScaleType.MATRIX);
		rotateMatrix = new Matrix();
		scheduleNextFrame();
	}
	
	private void scheduleNextFrame() {
		postDelayed(frameTicker, FRAME_DELAY_MS);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		viewWidth = getWidth();
		viewHeight = getHeight();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		detached = false;
		// Clears any pending tick and message first so that attaching never runs two chains at
		// once.
		removeCallbacks(frameTicker);
		frameHandler.removeMessages(0);
		scheduleNextFrame();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		detached = true;
		removeCallbacks(frameTicker);
	}
	
}
