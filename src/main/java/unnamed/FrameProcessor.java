/*
 * Turns NV21 preview frames into encoder input. enqueueFrame rate-limits frames to the engine's
 * fps, copies each one into a pooled array and queues it. run takes frames out and pushes the
 * formatted bytes through one reused direct buffer. lock guards the wait and notify on the paused,
 * stopped and queue state, and engineLock keeps release from clearing the engine while a frame is
 * being encoded. configure must run before the first frame is processed, because it sets the sizes
 * and scratch buffers that updateFrame reads.
 */
package unnamed;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.media.MediaCodecInfo;

import com.renvozo.core.PreviewBeautyJni;
import com.renvozo.liverecord.core.CameraSize;
import com.renvozo.liverecord.core.LiveAdapterUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Worker thread, started in the constructor and ended by release. It scales, beautifies, rotates
 * and converts queued preview frames, then pushes them to the encoder.
 */
public class FrameProcessor implements Runnable {

    private static final String LOG_TAG = "LIVE_StreamFrameUpdate";
    private static final boolean DEBUG_ENABLED = true;

    private static final int FRAME_QUEUE_SIZE = 4;

    private boolean mirrored;
    private CameraSize previewSize, targetSize;

    private volatile boolean stopped = false;
    private volatile boolean paused = false;
    private final Object lock = new Object();
    private final Object engineLock = new Object();

    /**
     * A scratch array of one preview frame. formatFrame alternates its output between the frame
     * array and this buffer.
     */
    private byte[] rotateBuffer;

    private byte[] scaleBuffer;

    private ByteBuffer directBuffer;

    private volatile boolean beautyEnabled = false;

    /**
     * Holds at most four frames. Frames that overflow are handed to FrameRecycleCallback, which
     * returns their arrays to bufferPool.
     */
    private OverwritingFifoBuffer boundedQueue = new OverwritingFifoBuffer(FRAME_QUEUE_SIZE);
    private ObjectBuffer frameQueue = SynchronizedBuffers.synchronizedBuffer(boundedQueue);

    ByteArrayPool bufferPool = new ByteArrayPool();
    private FrameDataPool framePool = new FrameDataPool();

    private StreamEncoder engine;

    /**
     * State for isFrameGapOk, which is reached only through enqueueFrame.
     */
    private long lastFrameTimeMs = 0;
    private long mTargetIntervalMs = 0;

    public FrameProcessor(StreamEncoder engine) {
        this.engine = engine;
        // The worker starts before configure runs, and it waits on lock while the queue is empty.
        boundedQueue.setOverflowListener(new FrameRecycleCallback(this));
        new Thread(this, LOG_TAG).start();
    }

    public void clearQueue() {
        frameQueue.clear();
    }

    public void configure(CameraSize target, CameraSize preview, boolean mirrored) {
        frameQueue.clear();
        this.mirrored = mirrored;
        this.previewSize = preview;
        this.targetSize = target;
        PixelFormat pixelFormat = new PixelFormat();
        PixelFormat.getPixelFormatInfo(ImageFormat.NV21, pixelFormat);
        // NV21 uses 12 bits per pixel, so a 1280x720 frame needs 1280*720*12/8 = 1382400 bytes.
        int targetFrameSize = this.targetSize.width * this.targetSize.height * pixelFormat.bitsPerPixel / 8;
        int previewFrameSize = this.previewSize.width * this.previewSize.height * pixelFormat.bitsPerPixel / 8;
        if (rotateBuffer == null || rotateBuffer.length != previewFrameSize) {
            rotateBuffer = new byte[previewFrameSize];
        }
        if (scaleBuffer == null || scaleBuffer.length != previewFrameSize) {
            scaleBuffer = new byte[previewFrameSize];
        }
        if (directBuffer == null || directBuffer.capacity() != previewFrameSize) {
            directBuffer = ByteBuffer.allocateDirect(previewFrameSize);
        }
        // Pooled frame arrays are sized to the target, while the scratch buffers above follow the
        // preview size.
        this.bufferPool.resetBufferSize(targetFrameSize);
    }

    public void setBeautyEnabled(boolean enabled) {
        this.beautyEnabled = enabled;
    }

    public void startLoop() {
        synchronized (lock) {
            stopped = false;
            lock.notifyAll();
        }
    }

    public void stopLoop() {
        synchronized (lock) {
            if (!stopped) {
                stopped = true;
                lock.notifyAll();
            }
        }
    }

    public void pauseLoop() {
        synchronized (lock) {
            // Frames already queued are dropped on pause rather than encoded later.
            if (!paused) {
                frameQueue.clear();
                paused = true;
                lock.notifyAll();
            }
        }
    }

    public void resumeLoop() {
        synchronized (lock) {
            paused = false;
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        // The loop exits once stopped is seen; stopLoop, which release calls, sets it.
        while (!stopped) {
            if (paused) {
                synchronized (lock) {
                    try {
                        // Rechecked under lock because pauseLoop and resumeLoop change paused
                        // under the same lock before notifyAll, so a resume between the outer
                        // check and the wait is not missed.
                        if (paused && !stopped) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                continue;
            }
            Object object = frameQueue.remove();
            if (object != null) {
                final FrameData data = (FrameData) object;
                long time = System.currentTimeMillis();
                // Held for the whole update so that release cannot null engine in the middle of a
                // frame. After release, the frame is skipped.
                synchronized (engineLock) {
                    if (engine != null) {
                        updateFrame(data.getData(), data.getTimestamp(), data.isKeyFrame());
                    }
                }
                if (DEBUG_ENABLED) {
                    StreamLogger.debug(LOG_TAG, "do streaming a frame cast time:" + (System.currentTimeMillis() - time));
                }
                // The holder goes back to framePool whether or not the frame was encoded.
                framePool.release(data);
            } else {
                if (DEBUG_ENABLED) {
                    StreamLogger.debug(LOG_TAG, "Frame buffer is empty.");
                }
                synchronized (lock) {
                    try {
                        // enqueueFrame adds to the queue before taking lock to notify, so checking
                        // the size under lock before waiting cannot lose a wake-up.
                        if (!stopped && frameQueue.size() == 0) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private boolean isFrameGapOk() {
        long currentTime = System.currentTimeMillis();
        // Example at 25 fps: the first call sets the base time, passes with a 0 interval and sets
        // the target to 40 ms. A call 45 ms later passes 5 ms late, so the next target is 40 - 5 =
        // 35 ms, and a call 30 ms after that is dropped.
        if (lastFrameTimeMs == 0) {
            lastFrameTimeMs = currentTime;
        }
        long currentInterval = currentTime - lastFrameTimeMs;
        if (DEBUG_ENABLED) {
            StreamLogger.debug(LOG_TAG, "isFrameGapOk "
                    + "currentInterval = " + currentInterval
                    + " mTargetInterval = " + mTargetIntervalMs);
        }
        if (currentInterval < mTargetIntervalMs) {
            return false;
        }
        // Without an engine, 24 fps is assumed, giving 1000 / 24 = 41 ms by integer division.
        int drop = engine != null ? engine.getFps() : 24;
        long delay = currentInterval - mTargetIntervalMs;
        mTargetIntervalMs = TimeConstants.MS_PER_SECOND / drop - delay;
        lastFrameTimeMs = currentTime;
        return true;
    }

    private void beautify(byte[] data) {
        if (beautyEnabled) {
            long time = System.currentTimeMillis();
            //美颜算法
            PreviewBeautyJni.getInstance().init(previewSize.width, previewSize.height);
            PreviewBeautyJni.getInstance().nv21DataBeauty(data, 6);
            if (DEBUG_ENABLED) {
                StreamLogger.debug(LOG_TAG, "beauty a frame time = " + (System.currentTimeMillis() - time));
            }
        }
    }

    private byte[] formatFrame(byte[] data) {
        long time = System.currentTimeMillis();
        // The rotation depends on the mirrored flag and is written into rotateBuffer.
        int rotation = LiveAdapterUtil.getCameraPreviewDataRotation(mirrored);

        YuvConverter.rotateNv21(data, rotateBuffer, rotation, previewSize);

        // The encoder value selects the output layout. The planar formats convert to I420. The
        // semi-planar ones, the TI and QCOM vendor formats included, keep NV21. Any other code throws.
        boolean convertBeforeStream = isSupportedFormat(engine.getColorFormat());
        if (convertBeforeStream) {
            if (mirrored) {
                // The calls after rotation pass the preview height as width and the preview width
                // as height.
                YuvConverter.mirrorNv21(rotateBuffer, data,
                        previewSize.height, previewSize.width);
            } else {
                // No copy is made: the rotated frame is returned in rotateBuffer itself.
                data = rotateBuffer;
            }
        } else {
            if (mirrored) {
                YuvConverter.mirrorNv21(rotateBuffer, data,
                        previewSize.height, previewSize.width);
                YuvConverter.convertNv21ToI420(data, rotateBuffer,
                        previewSize.height, previewSize.width);
                data = rotateBuffer;
            } else {
                YuvConverter.convertNv21ToI420(rotateBuffer, data,
                        previewSize.height, previewSize.width);
            }
        }
        if (DEBUG_ENABLED) {
            StreamLogger.debug(LOG_TAG, "format a frame time = " + (System.currentTimeMillis() - time));
        }
        return data;
    }

    private void updateFrame(byte[] data, long timestamp, boolean keyFrame) {
        if (engine.isRunning()) {
            long time = System.currentTimeMillis();
            byte[] byteArray;

            // When the sizes match, scaling is skipped and the pooled array is processed directly.
            // Otherwise the scaled frame in scaleBuffer is beautified and formatted.
            if (previewSize.width == targetSize.width && previewSize.height == targetSize.height) {
                beautify(data);
                byteArray = formatFrame(data);
            } else {
                // 先缩放
                scaleFrame(data);
                // 后美颜
                beautify(scaleBuffer);
                byteArray = formatFrame(scaleBuffer);
            }
            if (keyFrame == mirrored) {
                ((Buffer) directBuffer).clear();
                directBuffer.put(byteArray);
                engine.pushFrameWithTime(directBuffer, byteArray.length, timestamp);
                //recycle dataBuffer
                bufferPool.release(data);
            }

            if (DEBUG_ENABLED) {
                StreamLogger.debug(LOG_TAG, "update a frame time = " + (System.currentTimeMillis() - time));
            }
        }
    }

    private void scaleFrame(byte[] data) {
        long time = System.currentTimeMillis();
        YuvConverter.scaleNv21(data, scaleBuffer,
                targetSize.width, targetSize.height,
                previewSize.width, previewSize.height);
        if (DEBUG_ENABLED) {
            StreamLogger.debug(LOG_TAG, "scale a frame time = " + (System.currentTimeMillis() - time));
        }
    }

    public void enqueueFrame(byte[] data) {
        // Frames are dropped while stopped or paused, while the engine is not running, or when
        // they arrive sooner than the gap isFrameGapOk allows.
        if (!stopped && !paused && engine.isRunning() && isFrameGapOk()) {
            long time = System.currentTimeMillis();
            int length = data.length;
            byte[] cameraFrame = bufferPool.takeBuffer();
            // A pooled array of the wrong size is replaced by a new one, and the pool is resized
            // so that later takes match, for example after the preview size changes.
            if (cameraFrame.length != length) {
                cameraFrame = new byte[length];
                if (bufferPool.getBufferSize() != length) {
                    bufferPool.setBufferSize(length);
                }
            }
            // Copying frees the caller's array at once, so the queue holds only pooled copies.
            System.arraycopy(data, 0, cameraFrame, 0, length);
            if (DEBUG_ENABLED) {
                StreamLogger.debug(LOG_TAG, "drain time copy byte = "
                        + (System.currentTimeMillis() - time) + " size:" + frameQueue.size());
            }
            FrameData frameData = framePool.obtainFrame();
            // The timestamp is the engine's getTimestamp times 1000. The third field carries
            // mirrored, which updateFrame receives as keyFrame.
            frameData.set(cameraFrame, engine.getTimestamp() * 1000L, mirrored);
            frameQueue.add(frameData);
            if (!this.paused) {
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
            if (DEBUG_ENABLED) {
                StreamLogger.debug(LOG_TAG, "drain time = " + (System.currentTimeMillis() - time));
            }
        }
    }

    public void release() {
        // Wakes the worker, clears the queue, stops the loop and frees the native filter. engine
        // is cleared under engineLock so that an update in progress finishes first.
        synchronized (lock) {
            lock.notifyAll();
        }
        frameQueue.clear();
        stopLoop();
        PreviewBeautyJni.getInstance().release();
        synchronized (engineLock) {
            engine = null;
        }
    }

    private boolean isSupportedFormat(int format) {
        switch (format) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
                return false;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar:
                return true;
            default:
                throw new RuntimeException("unknown format " + format);
        }
    }
}
