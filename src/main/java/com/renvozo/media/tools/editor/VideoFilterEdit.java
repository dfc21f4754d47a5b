/*
 * Adapts a native MediaFilter to the BaseVideoEditor operations: cutting, colour filtering,
 * reversing, concatenation, audio mixing and effects, frame grabbing and watermarking. openFile
 * initialises the filter, opens the source and caches its width, height, rotation, frame rate,
 * duration, bitrate and clip bounds in fields that the getters return. Export paths set an output
 * file, push CutParams settings through applyConfig and then run filter.process, whose return code
 * they pass on. Native progress comes back through postInfo, which forwards events to the listener
 * on the main thread. cutVideo, applyFilter and close need a successful openFile first.
 */
package com.renvozo.media.tools.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.renvozo.media.tools.filter.MediaFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

import unnamed.BaseVideoEditor;
import unnamed.CutParams;
import unnamed.FFmpegLoader;

public class VideoFilterEdit extends BaseVideoEditor {

	private static final String TAG = "VideoFilterEdit";

	private MediaFilter filter;// 滤镜处理模块
	/**
	 * Set only from the result of filter.open and cleared by close or a reopen; cutVideo,
	 * applyFilter and close check it before touching the filter.
	 */
	private boolean opened = false;// 是否已经打开

	/**
	 * Goes up once per addWatermark call that gets past the null and cache checks, so files are
	 * named watermark_0.png, watermark_1.png and so on.
	 */
	private int watermarkCount = 0;// 记录水印数量
	/**
	 * getExternalCacheDir can return null, so addWatermark checks this before writing and throws
	 * if it is null or not a directory.
	 */
	private final File cacheDir;// cache路径

	// 视频属性
	private int videoWidth, videoHeight;// 视频宽、高
	private int videoDuration;
	private long videoBitrate;// 视频码率
	private int rotation;// 旋转角度
	private int frameRate;// 帧率

	// 剪辑范围
	private long startTime;
	private long endTime;

	static {
		// Loads the native code when the class initialises, before any native method such as
		// CreateJniCallBack is reachable.
		FFmpegLoader.loadLibrary();
	}

	/**
	 * 视频导入时的裁剪模式
	 */
	public enum MTVideoImportSizeMode {
		MT_IMPORT_MAX_SIZE,

		MT_IMPORT_MIN_SIZE,

		MT_IMPORT_MIN_SIZE_MULTIPLE_16,

		MT_IMPORT_FREE,
	}

	/**
	 * 水印位置
	 */
	public enum MeiPaiWaterMarkType {
		WATERMARK_NONE,// 不加水印
		WATERMARK_TOP_LEFT,// 左上角
		WATERMARK_TOP_RIGHT,// 右上角
		WATERMARK_BOTTOM_LEFT,// 左下角
		WATERMARK_BOTTOM_RIGHT,// 右下角
	}

	/**
	 * Static, so it silences postInfo for every instance at once.
	 */
	private static boolean disabled = false;

	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread whatever thread the
	 * native side calls postInfo from.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Drops every event while the static disabled flag is set. Codes 1 to 4 map to start,
	 * progress, complete and stop (onCancel); any other code is ignored.
	 */
	public void postInfo(final int info, final double para0, final double para1) {
		if (disabled) {
			return;
		}
		final WeakReference<EditorListener>  listenerRef;
		// The listener is read under the class lock and held only weakly, so a queued runnable
		// does not keep it alive; each runnable reads the reference again because it may be
		// cleared before the post runs.
		synchronized (VideoFilterEdit.class) {
			if (getListener() == null) {
				Log.e(TAG, "_postInfo getListener() == null return");
				return;
			}
			listenerRef = new WeakReference<EditorListener>(getListener());
		}

		if (info == 1) {
			if (listenerRef.get() != null) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						EditorListener listener = listenerRef.get();
						if (listener != null) {
							listener.onStart(VideoFilterEdit.this);
						}
					}
				});
			}
		} else if (info == 2) {
			if (listenerRef.get() != null) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						EditorListener listener = listenerRef.get();
						if (listener != null) {
							// para0 and para1 are forwarded only for progress events.
							listener.onProgress(VideoFilterEdit.this, para0, para1);
						}
					}
				});
			}
		} else if (info == 3) {
			if (listenerRef.get() != null) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						EditorListener listener = listenerRef.get();
						if (listener != null) {
							listener.onComplete(VideoFilterEdit.this);
						}
					}
				});
			}
		} else if (4 == info) {
			if (listenerRef.get() != null) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						EditorListener listener = listenerRef.get();
						if (listener != null) {
							listener.onCancel(VideoFilterEdit.this);
						}
					}
				});
			}
		}

	}

	/**
	 * Returns a native handle for postInfo callbacks; openFile, concat, mixAudio and
	 * applyAudioEffect each create a fresh one and pass it to the filter.
	 */
	public native long CreateJniCallBack();

	public VideoFilterEdit(Context context) {
		filter = new MediaFilter();
		cacheDir = context.getExternalCacheDir(); 
	}

	@Override
	protected boolean supportsCut() {
		return false;
	}

	@Override
	protected boolean openFile(String filename) {
		// Reopening first closes the earlier file, so a single filter instance is reused.
		if (opened) {
			filter.close();
			opened = false;
		}
		Log.d(TAG, "init");
		long jniCallBack = CreateJniCallBack();
		filter.init();
		File file = new File(filename);
		if (!file.exists()) {
			// opened is false at this point, so a missing file returns false after the filter has
			// already been initialised.
			return opened;
		}

		try {
			opened = filter.open(filename, jniCallBack);
			if (opened) {
				videoWidth = filter.getVideoWidth();
				videoHeight = filter.getVideoHeight();
				frameRate = filter.getFrameRate();
				videoDuration = filter.getVideoDuration();
				rotation = filter.getRotation();
				videoBitrate = filter.getVideoBitrate();
				startTime = filter.getStartTime();
				endTime = filter.getEndTime();

				Log.d(TAG, "mVideoWidth " + videoWidth + " mVideoHeight "
						+ videoHeight + "mRotation" + rotation
						+ "mVideoBitrate" + videoBitrate + "mediaduration "
						+ filter.getDuration());
				return true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return false;
	}

	@Override
	protected void close() {
		if (!opened) {
			Log.e(TAG, "Cut video err, open file first!");
			return;
		}
		filter.close();
		Log.i(TAG, "video close");
		opened = false;
	}

	@Override
	protected void release() {
		// The filter is released even when nothing is open; the check only logs.
		if (!opened) {
			Log.e(TAG, "video not opened, abort");
		}
		filter.release();
	}

	@Override
	protected int getVideoWidth() {
		return videoWidth;
	}

	@Override
	protected int getVideoHeight() {
		return videoHeight;
	}

	@Override
	protected int getFrameRate() {
		return frameRate;
	}

	@Override
	protected int getVideoDuration() {
		return videoDuration;
	}

	@Override
	protected long getVideoBitrate() {
		return videoBitrate;
	}

	@Override
	protected long getStartTime() {
		return startTime;
	}

	@Override
	protected long getEndTime() {
		return endTime;
	}

	@Override
	protected boolean cutVideo(CutParams cutParams) throws Exception {
		if (!opened) {
			Log.e(TAG, "Cut video err, open file first!");
			return false;
		}
		String outPutName = cutParams.outputPath;
		Log.e(TAG, "Set out file name: " + outPutName);
		// A negative result from setOutputFile means the output could not be opened, and
		// processing is skipped.
		if (filter.setOutputFile(outPutName) < 0) {
			Log.e(TAG, "Open out file err!");
			return false;
		}

		applyConfig(cutParams);
		int exportVideo = filter.process();

		// Only a process result of exactly 0 counts as success.
		if (exportVideo == 0)
			return true;
		return false;
	}

	@Override
	protected int getRotation() {
		return rotation;
	}

	@Override
	protected void reset() {

	}

	@Override
	protected double getDurationSeconds() {
		return filter.getDuration();
	}

	@Override
	protected int applyFilter(String outVideoName, int colorId) {
		if (!opened) {
			Log.e(TAG, "video not opened");
			return -1;
		}
		// The setOutputFile result is not checked here; colorId is used as the filter's process
		// mode, and the raw process code is returned.
		filter.setOutputFile(outVideoName);
		filter.setProcessMode(colorId);
		return filter.process();
	}

	@Override
	protected int reverse(CutParams cutParams) {
		applyConfig(cutParams);
		int reverse = filter.process();
		// A negative process code is logged and still returned to the caller.
		if (reverse < 0) {
			Log.e(TAG, "Reverse err!");
		}
		return reverse;
	}

	@Override
	protected int addSegment(String concatFile) {
		if (null == concatFile) {
			Log.e(TAG, "file name  null");
			return -1;
		}
		// Queues the file in the filter for a later concat call, then returns 0.
		filter.addConcatFile(concatFile);
		return 0;
	}

	@Override
	protected int concat(CutParams cutParams) {
		// Null entries are skipped, and the files are added after any that addSegment queued
		// earlier.
		for (String concatFile : cutParams.concatFiles) {
			if (null == concatFile) {
				continue;
			}
			Log.e(TAG, "concatFile " + concatFile);
			filter.addConcatFile(concatFile);
		}
		long jniCallBack = CreateJniCallBack();
		return filter.concat(cutParams.outputPath, jniCallBack);
	}

	@Override
	protected int mixAudio(String videoFile, String mixFile, int offset) {
		long jniCallBack = CreateJniCallBack();
		return filter.mixAudio(videoFile, mixFile, offset, jniCallBack);
	}

	@Override
	protected Bitmap getFrameBitmap(float timeSecs) {
		// One-element arrays act as out parameters for the frame size.
		int[] width = new int[1];
		int[] height = new int[1];
		int size = filter.getFrameSize(width, height);
		if (size <= 0) {
			Log.e(TAG, "size is < 0");
			return null;
		}
		// copyPixelsFromBuffer into ARGB_8888 needs at least width*height*4 bytes, so a 640x360
		// frame needs 921,600 bytes here.
		byte[] bytes = new byte[size];
		Log.e(TAG, "size " + size);
		int result = filter.getFrameData(timeSecs, bytes);

		if (result < 0) {
			Log.e(TAG, "Get frame data 2 Bimap null");
			return null;
		}

		Bitmap bitmap = Bitmap.createBitmap(width[0], height[0],
				Bitmap.Config.ARGB_8888);
		bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));
		return bitmap;
	}

	@Override
	protected int applyAudioEffect(String audioFile, String mixAacFile,
			double[] stickerData, int index) {
		long jniCallBack = CreateJniCallBack();
		return filter.applyAudioEffect(audioFile, mixAacFile, stickerData, index, jniCallBack);
	}

	/**
	 * 设置参数
	 * 
	 * @param config
	 *            参数配置
	 */
	private void applyConfig(CutParams config) {
		// setOutProperty
		if (config.outputWidth >= 0 && config.outputHeight >= 0) {// SetVideoSize
			filter.setVideoSize(config.outputWidth, config.outputHeight);
		}
		if (config.displayWidth > 0 && config.displayHeight > 0) {// setVideoDisplayResolution
			filter.setDisplayResolution(config.displayWidth, config.displayHeight);
		}
		if (config.audioSampleRate > 0) {// configAudioOutput and setSampleRate
			// Any positive sample rate switches the filter to process mode 2 before it gets the
			// volume and rate.
			filter.setProcessMode(2);
			filter.setAudioParams(config.audioVolume, config.audioSampleRate);
		}
		if (config.frameRateNum > 0 && config.frameRateDen > 0) {// setOutputVideoFrame
			filter.setOutputFrameRate(config.frameRateNum, config.frameRateDen);
		}
		// 未设置结束时间时使用整个视频时长
		if (config.endTime <= 0 || config.endTime == Double.MAX_VALUE) {
			config.endTime = filter.getDuration();
		}

		if (config.startTime >= 0 && config.endTime > 0) {// setStartClipTime and
			// setEndClipTime
			filter.setClipTime((float) config.startTime, (float) config.endTime);
		}

		// Any positive crop offset or angle uses the mode from getClipMode; otherwise sizeMode is
		// passed with the same offset and angle values.
		if ((config.clipX > 0) || (config.clipY > 0) || (config.clipAngle > 0)) {
			filter.setClipRotation(config.getClipMode(), config.clipX, config.clipY, config.clipAngle);// setClipVideoRotation
		} else {
			filter.setClipRotation(config.sizeMode, config.clipX, config.clipY, config.clipAngle);
		}

		if (config.audioVolume >= 0 && config.audioSampleRate > 0) {// configAudioOutput and
			// setSampleRate
			filter.setProcessMode(2);
			filter.setAudioParams(config.audioVolume, config.audioSampleRate);
		}

		if (config.getVideoBitrate() > 0) {// setVideoOutputBitrate

			filter.setVideoBitrate(config.getVideoBitrate());
			// When no frame rate was configured above, 0/0 is passed as the frame rate.
			if (config.frameRateNum <= 0 || config.frameRateDen <= 0) {
				filter.setOutputFrameRate(0, 0);//setVideoOutputFramerate
			}
		}

		// Each segment's duration is passed in addWatermark's endTime parameter.
		for (CutParams.Segment s : config.watermarks) {
			addWatermark(s.bitmap, s.x, s.y, s.width, s.height, s.startTime, s.duration);
		}

	}

	public void addWatermark(Bitmap bitmap, float x, float y, float w, float h,
			double startTime, double endTime) {
		// A null bitmap is logged and skipped rather than thrown, unlike the cache-directory check
		// below.
		if (bitmap == null) {
			Log.e(TAG, "WatermarkFile bitmap is null");
			return;
		}
		if (cacheDir == null || !cacheDir.isDirectory()) {
			throw new IllegalStateException("Water mark try to use cache dir but it can use for now.");
		}
		String marking = "watermark_" + String.valueOf(watermarkCount) + ".png";
		// The counter goes up before the write, so a failed write still uses up its number.
		watermarkCount++;
		File cacheFile = new File(cacheDir, marking);
		String path = cacheDir + "/" + marking;

		try {
			FileOutputStream fos = new FileOutputStream(path);
			// PNG is lossless, so Android ignores the quality argument of 100.
			boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
			if (!written) {
				cacheFile.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			cacheFile.delete();
		}

		Log.d(TAG, "WatermarkFile  " + path + " x:" + x + "y:" + y
				+ "w:" + w + "h:" + h + "start:" + startTime + "duration "
				+ endTime);

		// Write errors are logged and the file is removed. The watermark reaches the filter only
		// if the file exists afterwards.
		if (cacheFile.exists()) {
			// Position and size are truncated toward zero, so x = 10.7 reaches the filter as 10.
			filter.addWatermark(path, (int) x, (int) y,
					(int) w, (int) h,
					(float) startTime, (float) endTime);
		}
	}
}
