/*
 * Encodes raw YUV frames to H.264 with an Android MediaCodec and hands each encoded buffer to a
 * StreamOutput. open picks the first AVC encoder with a usable YUV420 layout, records the frame
 * geometry, then configures and starts the codec. encode copies one frame in, drains whatever
 * output is ready and forwards it, holding back non-key frames while a requested key frame is
 * pending. encode, flush, close and updateBitrate synchronize on the instance, so a frame is never
 * fed while the codec is being flushed, reconfigured or shut down. close signals end of stream,
 * drains the remaining output and releases the codec.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Range;

import java.nio.ByteBuffer;

@TargetApi(16)
public class HardwareVideoEncoder implements VideoEncoder {
    private static final String TAG = "LIVE_HardwareVideoEncoder";
    private static final String MIME_AVC = "video/avc"; // H.264 Advanced Video
    /**
     * Waits up to 100 ms for a free input buffer and 10 ms per output poll; both values are in
     * microseconds, as MediaCodec expects.
     */
    private static final int INPUT_TIMEOUT_US = 100 * 1000;
    private static final int OUTPUT_TIMEOUT_US = 10 * 1000;
    private MediaCodec codec = null;
    private int width = 0;
    private int height = 0;
    /**
     * Expected input size in bytes, derived in setup; encode drops any frame of another length.
     */
    private int frameSize = 0;
    private int colorFormat = 0;
    /**
     * Set once the codec starts and cleared at the start of close; encode and close both return
     * early when it is false.
     */
    private volatile boolean started = false;
    private StreamOutput output = null;

    /**
     * Presentation time from which non-key frames are held back, or NO_TIMESTAMP when no key frame
     * is pending. keyFrameRequired writes it without taking the lock, so it is volatile.
     */
    private volatile long keyFramePts = NO_TIMESTAMP;
    private static final long NO_TIMESTAMP = -1;
    private static final int BITRATE_MODE_VBR = 1;

    @Override
    public boolean open(EncodeParams params, StreamOutput output) {
        MediaCodecInfo codecInfo = findEncoder(MIME_AVC);
        if (codecInfo == null) {
            StreamLogger.error(TAG, "Couldn't find encoder for " + MIME_AVC);
            return false;
        }
        // Repeats the lookup findEncoder already did for this codec, so it yields the same format.
        int colorFormat = selectColorFormat(codecInfo, MIME_AVC);
        if (colorFormat < 0) {
            StreamLogger.error(TAG, "Couldn't find a good color format");
            return false;
        }
        // Geometry and output are recorded before the codec is created, so they stay set even if
        // creation or configuration fails below.
        setup(colorFormat, params, output);

        try {
            this.codec = MediaCodec.createByCodecName(codecInfo.getName());
            MediaFormat mediaFormat = createFormat(colorFormat, codecInfo, params);
            codec.configure(mediaFormat, null, null /* crypto */, MediaCodec.CONFIGURE_FLAG_ENCODE);
            startCodec();
        } catch (Exception e) {
            StreamLogger.error(TAG, "open", e);
            // A failure after creation releases the codec, so a later open starts from scratch;
            // started stays false.
            if (this.codec != null) {
                this.codec.release();
                this.codec = null;
            }
            return false;
        }
        return true;
    }

    private MediaFormat createFormat(int colorFormat, MediaCodecInfo codecInfo, EncodeParams params) {
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME_AVC, params.getWidth(), params.getHeight());
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, params.getFrameRate());
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, params.getBitrate());
        StreamLogger.debug(TAG, "KEY_I_FRAME_INTERVAL:" + params.getIFrameInterval());
        // A configured interval of 0 becomes a one-second interval.
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, params.getIFrameInterval() == 0 ? 1 : params.getIFrameInterval());

        // Complexity and bitrate mode need the API 21 capability classes, so older devices keep
        // the codec defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Use the highest complexity the encoder offers
            MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(MIME_AVC);
            MediaCodecInfo.EncoderCapabilities encoderCaps = capabilities.getEncoderCapabilities();
            Range<Integer> range = encoderCaps.getComplexityRange();
            int maxComplexity = range.getUpper();
            mediaFormat.setInteger("complexity", maxComplexity);
            StreamLogger.info(TAG, "Encoder complexity: " + maxComplexity
                    + ", in range [" + range.getLower()
                    + ", " + range.getUpper() + "].");
            mediaFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, BITRATE_MODE_VBR);
        }
        return mediaFormat;
    }

    /**
     * Maps an index to a power-of-two flag value: 0 and unknown indexes give 1, and 1 through 5
     * give 2, 8, 16, 32 and 64. For example, index 3 gives 16.
     */
    private int mapIndexToFlag(int index){
        int mediaCodecBufferFlag = 1;
        switch (index){
            case 1:
                mediaCodecBufferFlag = 2;
                break;
            case 2:
                mediaCodecBufferFlag = 8;
                break;
            case 3:
                mediaCodecBufferFlag = 16;
                break;
            case 4:
                mediaCodecBufferFlag = 32;
                break;
            case 5:
                mediaCodecBufferFlag = 64;
                break;
            case 0:
            default:
                mediaCodecBufferFlag = 1;
        }
        return mediaCodecBufferFlag;
    }

    /* 设置编码器宽、高、帧大小、颜色格式与输出 */
    private void setup(final int colorFormat, final EncodeParams params,
                       final StreamOutput output) {
        this.width = params.getWidth();
        this.height = params.getHeight();
        PixelFormat pixelFormat = new PixelFormat();
        PixelFormat.getPixelFormatInfo(ImageFormat.NV21, pixelFormat);
        int framePixels = this.width * this.height;
        // NV21 carries 12 bits per pixel, so a 1280x720 frame is 921600 pixels * 12 / 8 = 1382400
        // bytes. Incoming frames must match this size exactly.
        frameSize = framePixels * pixelFormat.bitsPerPixel / 8;
        this.colorFormat = colorFormat;
        this.output = output;
    }

    /* 启动编码器 */
    private void startCodec() {
        // Guarded so that a second call while the codec is running does nothing.
        if (null != codec && !started) {
            codec.start();
            started = true;
        }
    }

    /**
     * Returns the first encoder for the specified MIME type that has a usable color format,
     * or null if no match was found.
     */
    private static MediaCodecInfo findEncoder(String mimeType) {

        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);

            if (!codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                // Codecs are checked in list order, so the first qualifying encoder wins even if a
                // later one supports more formats.
                if (types[j].equalsIgnoreCase(mimeType)) {
                    StreamLogger.info(TAG, "codec:" + codecInfo.getName() + ",MIME=" + types[j]);
                    int format = selectColorFormat(codecInfo, mimeType);
                    // selectColorFormat returns -1 when nothing listed is supported, so this
                    // rejects codecs without a usable layout.
                    if (format > 0) {
                        return codecInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the highest color format that is supported both by the codec and by this encoder.
     */
    private static int selectColorFormat(MediaCodecInfo codecInfo, String mimeType) {
        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(mimeType);
        int bestFormat = 0;
        for (int i = 0; i < capabilities.colorFormats.length; i++) {
            int format = capabilities.colorFormats[i];
            if (isSupportedFormat(format)) {
                // Keeps the numerically largest supported constant. For example, a codec listing
                // both COLOR_FormatYUV420Planar and COLOR_FormatYUV420SemiPlanar gets whichever
                // constant is larger.
                if (format > bestFormat)
                    bestFormat = format;
            }
        }
        // 0 means no supported layout was listed; it becomes -1 so callers can test for a negative
        // result.
        if (bestFormat == 0) {
            StreamLogger.error(TAG, "Couldn't find a good color format for " + codecInfo.getName() +
                    " / " + mimeType);
            bestFormat = -1;
        } else {
            StreamLogger.info(TAG, "Color format " + bestFormat + " for codec " + codecInfo.getName() +
                    " / " + mimeType);
        }
        return bestFormat;
    }

    /**
     * Returns true if this is a YUV color format that this encoder accepts.
     */
    private static boolean isSupportedFormat(int colorFormat) {
        switch (colorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns true if the specified color format is semi-planar YUV.  Throws an exception
     * if the color format is not recognized (e.g. not YUV).
     */
    private static boolean isSemiPlanar(int colorFormat) {
        switch (colorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
                return false;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
                return true;
            default:
                throw new RuntimeException("unknown format " + colorFormat);
        }
    }

    @Override
    public void encode(ByteBuffer data, int length, long pts) {
        synchronized (this) {
            StreamLogger.debug(TAG, "encode");
            if (!started) {
                return;
            }
            if (frameSize != length) {
                StreamLogger.warn(TAG, "encode data length not equal init");
                return;
            }
            // Buffer arrays are fetched once per call and indexed by the indexes the codec
            // returns.
            ByteBuffer[] inputBuffers = codec.getInputBuffers();
            ByteBuffer[] outputBuffers = codec.getOutputBuffers();
            int inputBufferIndex = -1;
            // 请求输入队列,dequeueInputBuffer的时间参数是超时时间,超时会返回-1
            while (true) {
                // Only one attempt is made. If no buffer frees up within the timeout, the frame is
                // dropped and the loop exits, so the loop body runs at most once.
                inputBufferIndex = codec.dequeueInputBuffer(INPUT_TIMEOUT_US);
                if (inputBufferIndex >= 0) {
                    // Simply put the YUV bytes into input buffer
                    ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                    // Rewinding copies the frame from its start, however far the caller had read.
                    // put copies up to the buffer's limit, while queueInputBuffer reports only
                    // length bytes.
                    data.position(0);
                    inputBuffer.clear();
                    inputBuffer.put(data);
                    /* 还帧到编码器,pts为该帧对应渲染时间,单位 微秒 */
                    codec.queueInputBuffer(inputBufferIndex, 0, length, pts, 0);
                    break;
                } else if (inputBufferIndex < 0) {
                    // no input buffer available
                    StreamLogger.warn(TAG, "InBufferIndex negative: " + inputBufferIndex);
                    break;
                }
            }

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            while (true) {
                // 请求输出队列,超时返回 MediaCodec.INFO_TRY_AGAIN_LATER，代表目前编码器队列无编码数据
                int outBufferIndex = codec.dequeueOutputBuffer(bufferInfo, OUTPUT_TIMEOUT_US);
                if (outBufferIndex >= 0) {
                    boolean shouldOutput = shouldOutput(bufferInfo);
                    if (shouldOutput) {
                        ByteBuffer outBuffer = outputBuffers[outBufferIndex];
                        output.sendVideoData(outBuffer, bufferInfo.size, bufferInfo.presentationTimeUs);
                    } else {
                        StreamLogger.debug(TAG, "key frame is required.");
                    }
                    // 释放输出缓冲区
                    codec.releaseOutputBuffer(outBufferIndex, false/* 不渲染到 surface */);
                } else if (outBufferIndex < 0) {
                    break;
                }
            }
        }
    }

    /**
     * 按时间戳等待关键帧:
     * - 请求关键帧后,时间戳不早于请求时间的非关键帧不输出
     * - 收到时间戳不早于请求时间的关键帧或配置帧时清空请求。未请求关键帧时直接返回true
     */
    private boolean shouldOutput(MediaCodec.BufferInfo bufferInfo) {
        // With a request pending at 5000 us: a non-key frame at 4000 is sent and one at 5000 is
        // held back. A key frame at 3000 is sent but leaves the request pending, and a key frame
        // at 6000 is sent and clears it.
        boolean shouldOutputFrame = true;
        if (keyFramePts != NO_TIMESTAMP) {
            if (!isKeyOrConfig(bufferInfo)) {
                if (bufferInfo.presentationTimeUs >= keyFramePts) {
                    shouldOutputFrame = false;
                }
            } else if (bufferInfo.presentationTimeUs >= keyFramePts) {
                keyFramePts = NO_TIMESTAMP;
            }
        }
        return shouldOutputFrame;
    }

    private boolean isKeyOrConfig(MediaCodec.BufferInfo info) {
        // Codec config buffers count as key frames here, so they clear a pending request and are
        // never held back.
        return info != null && ((info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) == MediaCodec.BUFFER_FLAG_KEY_FRAME
                || (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
    }

    /**
     * 清空编码器缓存队列
     */
    @Override
    public void flush() {
        StreamLogger.debug(TAG, "flush");
        synchronized (this) {
            // There is no started check, so flush must only follow a successful open; codec is
            // null before then.
            codec.flush();
        }
    }

    /**
     * 关闭释放编码器
     */
    @Override
    public void close() {
        synchronized (this) {
            if (!started) {
                return;
            }
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // Cleared first, so encode calls waiting on this lock return immediately instead of
            // feeding a stopping codec.
            started = false;
            ByteBuffer[] outputBuffers = codec.getOutputBuffers();
            int outBufferIndex = -1;

            int inputBufferIndex = codec.dequeueInputBuffer(INPUT_TIMEOUT_US);
            if (inputBufferIndex >= 0) {
                // An empty buffer flagged end-of-stream asks the codec to emit everything it
                // holds. If no input buffer frees up within 100 ms, the signal is skipped and the
                // drain below ends on the first empty poll.
                codec.queueInputBuffer(inputBufferIndex, 0, 0, 0,
                        MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
            while (true) {
                outBufferIndex = codec.dequeueOutputBuffer(bufferInfo, OUTPUT_TIMEOUT_US);
                if (outBufferIndex >= 0) {
                    ByteBuffer outBuffer = outputBuffers[outBufferIndex];
                    // Remaining output is forwarded without the key-frame filter, including the
                    // final end-of-stream buffer.
                    output.sendVideoData(outBuffer, bufferInfo.size, bufferInfo.presentationTimeUs);
                    codec.releaseOutputBuffer(outBufferIndex, false/* 不渲染到 surface */);
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        StreamLogger.info(TAG, "End of stream.");
                        break;
                    }
                } else if (outBufferIndex < 0) {
                    StreamLogger.debug(TAG, "outBufferIndex negative: " + outBufferIndex);
                    break;
                }
            }
            /* 停止并释放编码器 */
            codec.stop();
            // The codec reference is kept but started stays false, so a repeated close returns at
            // once.
            codec.release();
        }
    }

    @TargetApi(19)
    @Override
    public boolean updateBitrate(int bitrate) {
        synchronized (this) {
            StreamLogger.debug(TAG, String.format("updateBitrate:%s", bitrate));
            // Runtime bitrate changes need API 19; on older versions nothing changes and false is
            // returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Bundle params = new Bundle();
                params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrate);
                params.putInt(MediaFormat.KEY_BIT_RATE, bitrate);
                codec.setParameters(params);
                return true;
            }
            return false;
        }

    }

    @Override
    public int getSupportColorFormat() {
        return this.colorFormat;
    }

    @Override
    public void keyFrameRequired(long presentationTimeUs) {
        this.keyFramePts = presentationTimeUs;
        // A negative time cancels any pending request instead of holding back every non-key frame.
        if (presentationTimeUs < 0) {
            keyFramePts = NO_TIMESTAMP;
        }
    }
}
