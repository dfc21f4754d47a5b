/*
 * Video editor backed by static native functions, which hold a single native session for every
 * instance. openFile opens the file natively and reads its size, fps, duration, rotation and
 * bitrate through a separate VideoFilterEdit probe. The class offers fill-frame cutting,
 * watermarks, progress values and sample-by-sample extraction, all guarded by the opened flag.
 * Many base editor operations either throw or return false or 0. Native events come in through the
 * static dispatchEvent and are posted on the main thread to the listener of the most recently
 * constructed instance.
 */
package com.renvozo.media.tools.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import unnamed.BaseVideoEditor;
import unnamed.CutParams;
import unnamed.FFmpegLoader;

public class VideoEditerAny extends BaseVideoEditor
{

    /**
     * Only the ordinal reaches native code through nSetImportMode, so reordering these constants
     * changes the values sent.
     */
    public enum MTVideoImportSizeMode
    {
        MT_IMPORT_MAX_SIZE,
        MT_IMPORT_MIN_SIZE,
        MT_IMPORT_MIN_SIZE_MULTIPLE_16,
        MT_IMPORT_FREE,
    }

    /**
     * The ordinal is passed as the size argument of nCutVideoFillFrame, so the order of constants
     * is significant.
     */
    public enum MTTargetVideoSize
    {
        MT_TARGET_VIDEO_1_1,
        MT_TARGET_VIDEO_3_4,
        MT_TARGET_VIDEO_4_3,
        MT_TARGET_VIDEO_16_9,
        MT_TARGET_VIDEO_9_16,
    }

    /**
     * The ordinal is passed to nSetWaterMark, so the order of constants is significant.
     */
    public enum MeiPaiWaterMarkType
    {
        WATERMARK_NONE,
        WATERMARK_TOP_LEFT,
        WATERMARK_TOP_RIGHT,
        WATERMARK_BOTTOM_LEFT,
        WATERMARK_BOTTOM_RIGHT,
    }

    /* fill colors for cutVideoFillFrame */
    public static final int COLOR_WHITE = 0;
    public static final int COLOR_BLACK = 1;

    /**
     * While true, dispatchEvent drops every event before any listener is looked up.
     */
    private static boolean disabled = false;

    /**
     * Set true only by a successful nOpen. Most public calls check it and return false, -1, 0 or
     * null without touching native code when it is false.
     */
    private boolean opened = false;

    /**
     * Read once in the constructor; Android returns null when external storage is unavailable, and
     * addWatermark then throws.
     */
    private final File cacheDir;

    private Context context;

    static
    {
        // load library
        FFmpegLoader.loadLibrary();
    }

    /**
     * Filled by the metadata probe in openFile; if the probe fails, they keep the values from the
     * previous file.
     */
    private int videoWidth;
    private int videoHeight;
    private int videoDuration;
    private long videoBitrate;
    private int rotation;
    private long startTime;
    private long endTime;
    private int frameRate;

    /**
     * Most recently constructed editor. The static natives cannot tell instances apart, so events
     * reach only this one.
     */
    private static VideoEditerAny sInstance = null;
    /**
     * Bound to the main looper, so listener callbacks always run on the UI thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public VideoEditerAny(Context context)
    {
        // Registering here replaces any earlier instance as the event target.
        sInstance = this;
        this.context = context;
        cacheDir = context.getExternalCacheDir();
    }

    @Override
    protected int getFrameRate()
    {
        return frameRate;
    }

    @Override
    protected long getVideoBitrate()
    {
        return videoBitrate;
    }

    @Override
    protected int getVideoDuration()
    {
        return videoDuration;
    }

    /**
     * Only interrupts native work and does not close the file. It logs when nothing is open, but
     * still calls nInterrupt.
     */
    @Override
    protected void release()
    {
        if (!opened) {
            Log.e("lier", "video not opened");
        }
        nInterrupt();
    }

    @Override
    protected boolean supportsCut()
    {
        return false;
    }

    @Override
    protected boolean openFile(String fileName)
    {
        // Reopening first closes the previous native session, since only one is held at a time.
        if (opened) {
            nClose();
            opened = false;
        }

        File file = new File(fileName);
        // A missing file returns false, because opened was reset above.
        if (!file.exists()) {
            return opened;
        }

        try {
            // If nOpen throws, opened stays false. If only the probe throws, opened stays true
            // with partial metadata.
            opened = nOpen(fileName);

            if (opened) {
                // A separate probe editor supplies the metadata. If its open fails, the file still
                // counts as opened, but the metadata fields keep their old values.
                VideoFilterEdit videoFilterEdit = new VideoFilterEdit(context);
                if (videoFilterEdit.open(fileName)) {
                    videoWidth = videoFilterEdit.getWidth();
                    videoHeight = videoFilterEdit.getHeight();
                    frameRate = videoFilterEdit.getFps();
                    videoDuration = videoFilterEdit.getIntDuration();
                    rotation = videoFilterEdit.getRotationDegrees();
                    videoBitrate = videoFilterEdit.getBitrate();
                    // The probe editor was only needed for the metadata.
                    videoFilterEdit.close();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return opened;
    }

    @Override
    protected void close()
    {
        nClose();
        opened = false;
    }

    @Override
    protected int getVideoWidth()
    {
        return videoWidth;
    }

    @Override
    protected int getVideoHeight()
    {
        return videoHeight;
    }

    /**
     * Always false, matching supportsCut.
     */
    @Override
    protected boolean cutVideo(CutParams cutParams) throws Exception
    {
        return false;
    }

    @Override
    protected int reverse(CutParams cutParams)
    {
        throw new RuntimeException("VideoEditerAny unsupport!");
    }

    @Override
    protected int mixAudio(String srcPath, String audioPath, int delay)
    {
        throw new RuntimeException("Any video remuxstrip not support, Try software FFmpeg Strip version");
    }

    public boolean cutVideoFillFrame(String savePath, double start, double duration, int color, VideoEditerAny.MTTargetVideoSize targetVideoSize)
    {
        if (!opened) {
            Log.e("lier", "video not opened");
            return false;
        }

        if (savePath == null) {
            Log.e("lier", "error: the savepath is null");
            return false;
        }
        boolean ret = false;
        try {
            // The array starts zeroed, so any color other than the two constants gives black. For
            // COLOR_WHITE each byte is 0xff, which is -1 as a signed byte.
            byte[] rgb = new byte[3];
            switch (color) {
                case COLOR_WHITE:
                    rgb[0] = (byte) 0xff;
                    rgb[1] = (byte) 0xff;
                    rgb[2] = (byte) 0xff;
                    break;
                case COLOR_BLACK:
                    rgb[0] = 0x00;
                    rgb[1] = 0x00;
                    rgb[2] = 0x00;
                    break;
            }
            // Exceptions, including native link errors, are caught and printed, and the method
            // returns false.
            ret = nCutVideoFillFrame(savePath, start, duration, rgb, targetVideoSize.ordinal());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    protected long getStartTime()
    {
        return startTime;
    }

    @Override
    protected long getEndTime()
    {
        return endTime;
    }

    @Override
    protected Bitmap getFrameBitmap(float pos)
    {
        throw new RuntimeException("Hardware video get video frame not support, Try software FFmpeg get video frame version");
    }

    @Override
    protected double getDurationSeconds()
    {
        // Returns 0.0 both when nothing is open and when the native call throws.
        if (!opened) {
            Log.e("lier", "video not opened");
            return 0.0;
        }
        try {
            return nGetVideoDuration();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0.0;
    }

    @Override
    protected int getRotation()
    {
        return rotation;
    }

    @Override
    protected int addSegment(String path)
    {
        throw new RuntimeException("Hardware video Concat not support, Try software FFmpeg concat version");
    }

    @Override
    protected int concat(CutParams cutParams)
    {
        throw new RuntimeException("Hardware video Concat not support, Try software FFmpeg concat version");
    }

    /**
     * Returns 0 for any input.
     */
    protected int resolveSize(float videoWidth, float videoHeight)
    {
        return 0;
    }

    @Override
    protected int applyFilter(String filterName, int priority)
    {
        return 0;
    }

    public boolean setImportMode(MTVideoImportSizeMode mode, int frameRate)
    {
        if (!opened) {
            Log.e("lier", "video not opened");
            return false;
        }
        return nSetImportMode(mode.ordinal(), frameRate);
    }

    public boolean setWaterMark(String filePath, VideoEditerAny.MeiPaiWaterMarkType type)
    {
        if (!opened) {
            Log.e("lier", "video not opened");
            return false;
        }
        return nSetWaterMark(filePath, type.ordinal());
    }

    /**
     * Copies the stream to watermark.png in the cache dir, replacing any earlier copy, then
     * applies it. Closing the BufferedInputStream also closes the caller's stream.
     */
    public void addWatermark(InputStream stream, float x, float y, float width, float height)
    {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        if (cacheDir != null && cacheDir.isDirectory()) {

            File file = new File(cacheDir, "watermark.png");
            boolean copied = false;

            try {
                // Failing to create the file throws an IOException, caught by the outer catch, and
                // copied stays false.
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bis = new BufferedInputStream(stream);

                int len;
                byte buffer[] = new byte[1024];

                try {
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while ((len = bis.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                    copied = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        // close flushes buffered bytes, so a failure here can leave the file
                        // incomplete; the copy is therefore treated as failed.
                        copied = false;
                        e.printStackTrace();
                    }
                }
            }


            // Copy errors are logged, and the watermark is applied only when the copy completed.
            // Placement is always top-left, and the result of setWaterMark is ignored.
            if (copied && file.exists()) {
                setWaterMark(file.getAbsolutePath(), MeiPaiWaterMarkType.WATERMARK_TOP_LEFT);
            }
        } else {
            // Thrown when the cache dir is null or is not a directory; nothing is copied.
            throw new IllegalStateException("Water mark try to use cache dir but it can use for now.");
        }
    }

    public boolean setEndingWaterMark(String path)
    {
        if (!opened) {
            Log.e("lier", "video not opened");
            return false;
        }
        return nSetEndingWaterMark(path);
    }

    @Override
    protected int applyAudioEffect(String effect, String effParam, double[] pars, int delay)
    {
        throw new RuntimeException("Hardware generate thumbnail not support, Try software FFmpeg generate thumbnail version");
    }

    public double getProgressbarValue()
    {
        if (!opened) {
            Log.e("lier", "video not opened");
            return 0;
        }
        return nGetProgressbarValue();
    }

    public boolean clearProgressBarValue()
    {
        if (!opened) {
            Log.e("lier", "video not opened");
            return false;
        }
        return nClearProgressBarValue();
    }

    public boolean seekTo(long time)
    {
        // Short-circuits, so nSeekTo is not called when nothing is open.
        return opened && nSeekTo(time);
    }

    /**
     * This and the extractor-style accessors below return -1, or null or false, when nothing is
     * open instead of calling native code.
     */
    public int getAudioTrackIndex()
    {
        return opened ? nGetAudioTrackIndex() : -1;
    }

    public int getVideoTrackIndex()
    {
        return opened ? nGetVideoTrakIndex() : -1;
    }

    public int getSampleTrackIndex()
    {
        return opened ? nGetSampleTrackIndex() : -1;
    }

    public int readSample(ByteBuffer buffer, int capacity)
    {
        return opened ? nReadSample(buffer, capacity) : -1;
    }

    public int decodeVideo(ByteBuffer buffer)
    {
        return opened ? nDecodeVideo(buffer) : -1;
    }

    public int getOutputBufferSize()
    {
        return opened ? nGetOutputBufferSize() : -1;
    }

    public long getSampleTime()
    {
        return opened ? nGetSampleTime() : -1;
    }

    public int getSampleFlags()
    {
        return opened ? nGetSampleFlags() : -1;
    }


    public boolean advance()
    {
        return opened ? nAdvance() : false;
    }

    public int[] getRealOutputSize()
    {
        return opened ? nGetRealOutputSize() : null;
    }

    // events: 1 ready (onStart), 2 progress, 3 finished (onComplete), 4 error (onCancel: ended
    // without a result); delivered on the main thread
    private static void dispatchEvent(int event, double arg1, double arg2)
    {
        if (disabled) {
            return;
        }
        // Each branch checks the listener before posting and again when the runnable runs, because
        // it may be cleared in between. sInstance is also read at run time, so a newer instance
        // built in between receives the event. Only progress uses arg1 and arg2.
        if (event == 1) {
            if (sInstance != null && sInstance.getListener() != null) {
                sHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (sInstance.getListener() != null) {
                            sInstance.getListener().onStart(sInstance);
                        }
                    }
                });
            }
        } else if (event == 2) {
            if (sInstance != null && sInstance.getListener() != null) {
                sHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (sInstance.getListener() != null) {
                            sInstance.getListener().onProgress(sInstance, arg1, arg2);
                        }
                    }
                });
            }
        } else if (event == 3) {
            if (sInstance != null && sInstance.getListener() != null) {
                sHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (sInstance.getListener() != null) {
                            sInstance.getListener().onComplete(sInstance);
                        }
                    }
                });
            }
        } else if (4 == event) {
            if (sInstance != null && sInstance.getListener() != null) {
                sHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (sInstance.getListener() != null) {
                            sInstance.getListener().onCancel(sInstance);
                        }
                    }
                });
            }
        }
    }

    /**
     * These natives are static and take no handle, so all instances share one native session.
     */
    private static native boolean nOpen(String path);

    private static native boolean nClose();

    private static native boolean nInterrupt();

    private static native int[] nGetRealOutputSize();

    private static native void nSetClipRegion(int x, int y, int width, int height);

    private static native double nGetVideoDuration();

    private static native boolean nCutVideoWithTime(String fileName, double startTime, double duration);

    private static native boolean nCutVideoFillFrame(String fileName, double startTime, double duration, byte[] color, int size);

    private static native boolean nSetImportMode(int mode, int frameRate);

    private static native boolean nSetWaterMark(String path, int type);

    private static native boolean nSetEndingWaterMark(String fileName);

    private static native double nGetProgressbarValue();

    private static native boolean nClearProgressBarValue();

    private static native boolean nSeekTo(long time);

    // extractor
    private static native int nGetAudioTrackIndex();

    private static native int nGetVideoTrakIndex();

    private static native int nGetSampleTrackIndex();

    /**
     * capacity is passed with the buffer; a return of -1 means nothing was read because no file is
     * open.
     */
    private static native int nReadSample(ByteBuffer buffer, int capacity);

    private static native int nDecodeVideo(ByteBuffer buffer);

    private static native int nGetOutputBufferSize();

    private static native long nGetSampleTime();

    private static native int nGetSampleFlags();

    private static native boolean nAdvance();
}
