package com.renvozo.media.tools.filter;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's native FFmpeg filter (libffmpeg through JNI, not available here).
 * Written from VideoFilterEdit's calls. What plain Android can do it does for real: open() reads
 * the source's metadata with MediaMetadataRetriever and getFrameSize/getFrameData grab a frame.
 * The settings for an export are kept, but process, concat, mixAudio and applyAudioEffect need
 * FFmpeg's encoders and return -1 (failure) here.
 */
public class MediaFilter {
    private static final String TAG = "MediaFilter";

    private MediaMetadataRetriever retriever;
    private int videoWidth;
    private int videoHeight;
    private int frameRate;
    private int videoDuration;
    private int rotation;
    private long videoBitrate;
    private double duration;

    private String outputFile;
    private int processMode;
    private int outWidth = -1;
    private int outHeight = -1;
    private int displayWidth;
    private int displayHeight;
    private float volume = -1;
    private int sampleRate;
    private int frameRateNum;
    private int frameRateDen;
    private float clipStart;
    private float clipEnd;
    private int clipMode;
    private int clipX;
    private int clipY;
    private int clipAngle;
    private int outBitrate;
    private final List<String> concatFiles = new ArrayList<>();
    private final List<String> watermarks = new ArrayList<>();

    public void init() {
        concatFiles.clear();
        watermarks.clear();
    }

    /** Reads width, height, rotation, duration, bitrate and frame rate of the file. */
    public boolean open(String path, long callbackHandle) {
        close();
        retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            videoWidth = intMeta(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            videoHeight = intMeta(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            rotation = intMeta(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            videoBitrate = intMeta(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            long durationMs = intMeta(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = durationMs / 1000.0;
            videoDuration = (int) durationMs;
            int frames = intMeta(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
            frameRate = durationMs > 0 ? (int) Math.round(frames * 1000.0 / durationMs) : 0;
            return videoWidth > 0 && videoHeight > 0;
        } catch (RuntimeException e) {
            Log.e(TAG, "open " + path + ": " + e);
            close();
            return false;
        }
    }

    private int intMeta(int key) {
        String value = retriever.extractMetadata(key);
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void close() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
            retriever = null;
        }
    }

    public void release() {
        close();
        init();
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public int getRotation() {
        return rotation;
    }

    public long getVideoBitrate() {
        return videoBitrate;
    }

    public long getStartTime() {
        return 0;
    }

    public long getEndTime() {
        return videoDuration;
    }

    public double getDuration() {
        return duration;
    }

    public int setOutputFile(String path) {
        if (path == null || path.isEmpty()) {
            return -1;
        }
        outputFile = path;
        return 0;
    }

    public void setProcessMode(int mode) {
        processMode = mode;
    }

    public void setVideoSize(int width, int height) {
        outWidth = width;
        outHeight = height;
    }

    public void setDisplayResolution(int width, int height) {
        displayWidth = width;
        displayHeight = height;
    }

    public void setAudioParams(float volume, int sampleRate) {
        this.volume = volume;
        this.sampleRate = sampleRate;
    }

    public void setOutputFrameRate(int num, int den) {
        frameRateNum = num;
        frameRateDen = den;
    }

    public void setClipTime(float start, float end) {
        clipStart = start;
        clipEnd = end;
    }

    public void setClipRotation(int mode, int x, int y, int angle) {
        clipMode = mode;
        clipX = x;
        clipY = y;
        clipAngle = angle;
    }

    public void setVideoBitrate(int bitrate) {
        outBitrate = bitrate;
    }

    public void addWatermark(String path, int x, int y, int width, int height, float start, float duration) {
        watermarks.add(path);
    }

    public void addConcatFile(String path) {
        concatFiles.add(path);
    }

    /** Transcoding needs FFmpeg. */
    public int process() {
        Log.w(TAG, "process to " + outputFile + ": FFmpeg is not available");
        return -1;
    }

    public int concat(String output, long callbackHandle) {
        Log.w(TAG, "concat of " + concatFiles.size() + " files: FFmpeg is not available");
        return -1;
    }

    public int mixAudio(String video, String audio, int offset, long callbackHandle) {
        Log.w(TAG, "mixAudio: FFmpeg is not available");
        return -1;
    }

    public int applyAudioEffect(String audio, String output, double[] params, int index, long callbackHandle) {
        Log.w(TAG, "applyAudioEffect: FFmpeg is not available");
        return -1;
    }

    /** Size in bytes of one ARGB frame at the video's size; width[0] and height[0] get the size. */
    public int getFrameSize(int[] width, int[] height) {
        width[0] = videoWidth;
        height[0] = videoHeight;
        return videoWidth * videoHeight * 4;
    }

    /** Grabs the frame nearest to the time as ARGB_8888 bytes; -1 when none can be had. */
    public int getFrameData(float timeSecs, byte[] out) {
        if (retriever == null) {
            return -1;
        }
        Bitmap frame = retriever.getFrameAtTime((long) (timeSecs * 1000000L), MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (frame == null) {
            return -1;
        }
        Bitmap sized = Bitmap.createScaledBitmap(frame, videoWidth, videoHeight, true);
        Bitmap argb = sized.copy(Bitmap.Config.ARGB_8888, false);
        if (argb.getByteCount() > out.length) {
            return -1;
        }
        argb.copyPixelsToBuffer(ByteBuffer.wrap(out));
        return 0;
    }
}
