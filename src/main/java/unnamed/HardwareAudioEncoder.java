/*
 * Encodes raw audio to AAC with an Android MediaCodec and sends each encoded buffer straight to a
 * StreamOutput. open configures and starts a mono AAC-LC codec and stores the output. encode
 * copies one input frame into the codec and drains whatever output is ready. close queues end of
 * stream, drains and releases the codec. encode, flush and close lock on the instance and share
 * the started flag and a FIFO of input timestamps that supplies the times of encoded buffers; open
 * must succeed before the others do any work.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * 硬编码AAC音频，直接发送给网络
 */
public class HardwareAudioEncoder implements AudioEncoder {

    private static final String TAG = "LIVE_HardwareAudioEncoder";
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;
    /**
     * MediaCodec dequeue waits are in microseconds; encode blocks up to this long for a free input
     * buffer before dropping the frame.
     */
    private static final int INPUT_TIMEOUT_US = 50 * 1000; //50ms
    /**
     * Any output not ready within this wait is left for the next encode or close call.
     */
    private static final int OUTPUT_TIMEOUT_US = 5 * 1000; //5ms
    private MediaCodec codec = null;
    private ByteBuffer[] inputBuffers = null;
    private ByteBuffer[] outputBuffers = null;
    private StreamOutput streamOutput = null;

    //硬编码状态判定
    private boolean started = false;
    /**
     * True until the first encoded output is sent; that output goes out with time 0 and consumes
     * no queued timestamp.
     */
    private boolean firstFrame = true;
    /**
     * Input timestamps in queue order; each output after the first takes the oldest one as its
     * presentation time.
     */
    private Queue<Long> pendingTimestamps = new ArrayDeque<>();


    public HardwareAudioEncoder() {
    }

    /**
     * 根据配置开启 AAC Encoder
     *
     * @param audioConfig 音频相关设置
     * @return true if open success
     */
    @Override
    public boolean open(AudioEncoderConfig audioConfig,StreamOutput streamOutput){
        // Built from the config's rate and channels, then overridden below to one mono channel,
        // AAC-LC profile and SBR mode 0, whatever the config's channel count.
        MediaFormat audioFormat = MediaFormat.createAudioFormat(MIME_TYPE, audioConfig.getSampleRate(), audioConfig.getChannelCount());
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, audioConfig.getBitrate());
        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_MONO);
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1); // hard code
        audioFormat.setInteger(MediaFormat.KEY_AAC_SBR_MODE, 0);
        try {
            codec = MediaCodec.createEncoderByType(MIME_TYPE);
            codec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            started = true;
        } catch (Exception e) {
            StreamLogger.error(TAG,"open",e);
            // A codec created before configure or start threw is released, and streamOutput is not
            // stored on this path.
            if (codec != null) {
                codec.release();
                codec = null;
            }
            return false;
        }

        // Stored only on success; encode and close send through it.
        this.streamOutput = streamOutput;
        return true;
    }

    /**
     * 音频数据编码，编码结果直接发送给网络
     */
    @Override
    public void encode(ByteBuffer byteBuffer, int inputSize_buffer, long pts_byte) {
        // Locked on the instance, like flush and close, so queueing, draining and the timestamp
        // queue never interleave with them.
        synchronized (this) {
            if (!started) {
                return;
            }

            // The buffer arrays are fetched again from the codec on each call rather than kept
            // from open.
            inputBuffers = codec.getInputBuffers();
            outputBuffers = codec.getOutputBuffers();
            int inputBufferIndex = -1;

            // The body runs once: a free buffer takes the whole frame, otherwise the frame is
            // logged and dropped after the wait.
            do {
                inputBufferIndex = codec.dequeueInputBuffer(INPUT_TIMEOUT_US);
                if (inputBufferIndex >= 0) {
                    // fill inputBuffers[inputBufferIndex] with valid data
                    byteBuffer.position(0);
                    ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                    inputBuffer.clear();
                    // Copies from position 0 up to the source's limit; more bytes than the codec
                    // buffer holds raise BufferOverflowException.
                    inputBuffer.put(byteBuffer);
                    // The queued length is the size argument, not the copied count; the time is
                    // also queued so the matching output can reuse it.
                    codec.queueInputBuffer(inputBufferIndex, 0, inputSize_buffer, pts_byte, 0);
                    pendingTimestamps.add(pts_byte);
                    break;
                } else if (inputBufferIndex < 0) {
                    StreamLogger.warn(TAG, "InBufferIndex negative:  " + inputBufferIndex);
                    break;
                }
            } while (true);

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            do {
                // Drains until dequeue returns a negative code, which includes timeout and the
                // format- or buffer-change notices, leaving any remaining output for a later call.
                int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, OUTPUT_TIMEOUT_US);
                if (outputBufferIndex >= 0) {
                    ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                    // Times are matched by order, not index. Example: inputs at 0, 23000 and 46000
                    // with outputs A, B, C send A at 0 (first frame), B at 0 and C at 23000.
                    if (!firstFrame && pendingTimestamps.size() > 0) {
                        Long real = pendingTimestamps.remove();
                        bufferInfo.presentationTimeUs = real;
                    }

                    if (firstFrame) {
                        streamOutput.sendAudioData(outputBuffer, bufferInfo.size, 0);
                    } else {
                        streamOutput.sendAudioData(outputBuffer, bufferInfo.size, bufferInfo.presentationTimeUs);
                    }
                    // Released right after the send, so the data in outputBuffer is only valid
                    // during sendAudioData.
                    codec.releaseOutputBuffer(outputBufferIndex, false);

                    firstFrame = false;
                } else if (outputBufferIndex < 0) {
                    // No output.
                    break;
                }
            } while (true);
        }
    }

    /**
     * 清空编码器以及待用的时间戳
     */
    @Override
    public void flush() {
        StreamLogger.debug(TAG,"flush");
        synchronized (this) {
            // Discards queued input and output in the codec; the timestamp queue is cleared too so
            // later outputs don't take times of dropped frames.
            codec.flush();
            pendingTimestamps.clear();
        }
    }

    @Override
    public void close() {
        synchronized (this) {
            // Returns at once when open failed or close already ran.
            if (!started) {
                return;
            }

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            ByteBuffer outputBuffer = null;
            int outputBufferIndex = -1;

            // Cleared first, so any encode after close returns at once.
            started = false;
            inputBuffers = codec.getInputBuffers();
            outputBuffers = codec.getOutputBuffers();
            int inputBufferIndex = codec.dequeueInputBuffer(INPUT_TIMEOUT_US);
            // An empty end-of-stream input is queued if a buffer is free, then output drains until
            // that flag appears or nothing arrives within 5 ms.
            if (inputBufferIndex >= 0) {
                codec.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }

            while (true) {
                outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, OUTPUT_TIMEOUT_US);
                if (outputBufferIndex >= 0) {
                    outputBuffer = outputBuffers[outputBufferIndex];
                    // Each drained buffer, including the end-of-stream one, goes out with the
                    // codec's own time; the timestamp queue is not used here.
                    streamOutput.sendAudioData(outputBuffer, bufferInfo.size, bufferInfo.presentationTimeUs);
                    codec.releaseOutputBuffer(outputBufferIndex, false);
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        StreamLogger.info(TAG, "End of stream.");
                        break;      // out of while
                    }
                } else if (outputBufferIndex < 0) {
                    StreamLogger.debug(TAG, "outBufferIndex negative: " + outputBufferIndex);
                    break;
                }
            }
            // The codec is stopped and released even when the end-of-stream flag never came out.
            codec.stop();
            codec.release();
        }
    }

    @Override
    public boolean updateBitrate(int bitrateBps) {
        // Always false, so the caller must rebuild the encoder to change bitrate;
        // StreamingCoreService does that in resetAudioEncoder.
        return false;
    }

}
