/*
 * Construction configures and starts the encoder and creates the muxer in one go. Callers then
 * feed frames, by drawing to getInputSurface or calling encodeFrame, pass audio through
 * setAudioFormat and writeSampleData, and call drainEncoder repeatedly, ending with
 * drainEncoder(true) and release. The track indices and muxerStarted are set only in
 * drainEncoder's format-change branch and read by both sample writers, so no sample reaches the
 * file before the encoder's first drain reports its format.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaMuxer;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * H.264 encoder and MP4 muxer of HardwareVideoEditor. Encoder mode 1 takes frames through an
 * input Surface (the decoder's output drawn by CodecOutputSurface); mode 0 takes YUV frames in
 * buffers (VideoFrameReader) in the colour format picked from the codec. Audio samples are muxed
 * as they are. The muxer starts once the encoder's format is known and, when the source has
 * audio, the audio format is set.
 */
class VideoEncoderCore {
    private static final String TAG = "VideoEncoderCore";
    private static final String MIME_TYPE = "video/avc";
    /**
     * The encoder is told 30 fps whatever the source rate, with a key frame every second.
     */
    private static final int FRAME_RATE = 30;
    private static final int IFRAME_INTERVAL = 1;
    /**
     * Each dequeue waits at most 10 ms for a buffer.
     */
    private static final long TIMEOUT_US = 10000;

    private final MediaCodec encoder;
    private final MediaMuxer muxer;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private final boolean expectAudio;
    private final int encoderMode;
    private int colorFormat;
    private Surface inputSurface;
    private android.media.MediaFormat audioFormat;
    private int videoTrack = -1;
    private int audioTrack = -1;
    private boolean muxerStarted;

    VideoEncoderCore(Context context, int width, int height, int bitrate, File outputFile, int rotation,
                     MediaFormat sourceAudioFormat) throws IOException {
        // createInputSurface exists from API 18, so older devices fall back to buffer input.
        encoderMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? 1 : 0;
        // Only whether an audio format was given matters; the muxer uses the one passed to
        // setAudioFormat.
        expectAudio = sourceAudioFormat != null;
        encoder = MediaCodec.createEncoderByType(MIME_TYPE);
        if (encoderMode == 1) {
            colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
        } else {
            colorFormat = pickYuvColorFormat(encoder.getCodecInfo());
        }
        android.media.MediaFormat format = android.media.MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(android.media.MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        format.setInteger(android.media.MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(android.media.MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(android.media.MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
        // Configuring comes first because createInputSurface is allowed only between configure and
        // start.
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        if (encoderMode == 1) {
            inputSurface = encoder.createInputSurface();
        }
        encoder.start();
        muxer = new MediaMuxer(outputFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // The orientation hint must be set before the muxer starts, which happens later in
        // drainEncoder.
        muxer.setOrientationHint(rotation);
    }

    /**
     * Prefers semi-planar, then planar YUV 4:2:0, and falls back to semi-planar when neither is
     * listed.
     */
    private static int pickYuvColorFormat(MediaCodecInfo info) {
        int[] formats = info.getCapabilitiesForType(MIME_TYPE).colorFormats;
        for (int f : formats) {
            if (f == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                return f;
            }
        }
        for (int f : formats) {
            if (f == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                return f;
            }
        }
        return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
    }

    Surface getInputSurface() {
        return inputSurface;
    }

    /** 1: frames come through the input Surface; 0: YUV buffers. */
    int getEncoderMode() {
        return encoderMode;
    }

    /** 1: frames are drawn to the input Surface with the editor's crop/scale transform. */
    int getRenderMode() {
        return encoderMode;
    }

    int getColorFormat() {
        return colorFormat;
    }

    void setAudioFormat(android.media.MediaFormat format) {
        audioFormat = format;
    }

    boolean isMuxerStarted() {
        return muxerStarted;
    }

    /** Muxes an audio sample; dropped before the muxer has started. */
    void writeSampleData(ByteBuffer data, MediaCodec.BufferInfo info) {
        // Audio is dropped until the muxer has started, and also whenever no audio track was added
        // because setAudioFormat came after the encoder's format change.
        if (muxerStarted && audioTrack >= 0 && data != null) {
            // Position and limit narrow the buffer to exactly this sample's bytes for the muxer.
            data.position(info.offset);
            data.limit(info.offset + info.size);
            muxer.writeSampleData(audioTrack, data, info);
        }
    }

    /** Queues one YUV frame (encoder mode 0). */
    void encodeFrame(ByteBuffer frame, long presentationTimeUs) {
        // With no input buffer free within 10 ms, the frame is lost rather than blocking the
        // caller.
        int index = encoder.dequeueInputBuffer(TIMEOUT_US);
        if (index < 0) {
            Log.w(TAG, "encoder input full, frame at " + presentationTimeUs + " dropped");
            return;
        }
        ByteBuffer input = encoder.getInputBuffers()[index];
        input.clear();
        // The copy is capped at the input buffer's room; for example, a 1280 by 720 YUV 4:2:0
        // frame of 1,382,400 bytes is cut short if the buffer holds less, and frame.clear
        // afterwards resets the frame for reuse.
        frame.rewind();
        int size = Math.min(frame.remaining(), input.remaining());
        frame.limit(size);
        input.put(frame);
        frame.clear();
        encoder.queueInputBuffer(index, 0, size, presentationTimeUs, 0);
    }

    /** Moves encoded output to the muxer; with endOfStream, finishes the stream first. */
    void drainEncoder(boolean endOfStream) {
        // Surface input ends with signalEndOfInputStream; buffer input ends with an empty buffer
        // flagged end-of-stream.
        if (endOfStream) {
            if (encoderMode == 1) {
                encoder.signalEndOfInputStream();
            } else {
                int index = encoder.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0) {
                    encoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }
            }
        }
        // The array is refreshed when the codec reports changed output buffers, so indices always
        // refer to current buffers.
        ByteBuffer[] outputs = encoder.getOutputBuffers();
        while (true) {
            int status = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            // Without end-of-stream an empty poll ends the drain; with it the loop keeps polling
            // until the flagged last buffer arrives.
            if (status == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    break;
                }
            } else if (status == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputs = encoder.getOutputBuffers();
            } else if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // A muxer starts only once, and tracks can be added only before it starts.
                if (muxerStarted) {
                    throw new IllegalStateException("encoder format changed twice");
                }
                videoTrack = muxer.addTrack(encoder.getOutputFormat());
                // The audio track is added only if its format arrived before this point; it can't
                // be added later.
                if (expectAudio && audioFormat != null) {
                    audioTrack = muxer.addTrack(audioFormat);
                }
                muxer.start();
                muxerStarted = true;
            } else if (status >= 0) {
                ByteBuffer data = outputs[status];
                // Codec config data is already part of the output format given to addTrack, so its
                // size is zeroed to keep it out of the samples.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    bufferInfo.size = 0;
                }
                // Encoded buffers that arrive before the muxer has started are dropped.
                if (bufferInfo.size != 0 && muxerStarted) {
                    data.position(bufferInfo.offset);
                    data.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(videoTrack, data, bufferInfo);
                }
                // Each output buffer is returned to the codec whether or not it was written.
                encoder.releaseOutputBuffer(status, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
    }

    void release() {
        try {
            // stop throws on a codec already stopped or in error; that is ignored so the rest of
            // release still runs.
            encoder.stop();
        } catch (IllegalStateException ignored) {
        }
        encoder.release();
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        // Stopping a muxer that never started would throw, so it is stopped only after a
        // successful start.
        if (muxerStarted) {
            try {
                muxer.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "muxer stop: " + e);
            }
            muxerStarted = false;
        }
        muxer.release();
    }
}
