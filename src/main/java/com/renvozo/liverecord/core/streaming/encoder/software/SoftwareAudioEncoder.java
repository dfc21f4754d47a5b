/*
 * Encodes audio to AAC through a native library and passes each result to a StreamOutput. open
 * configures the native encoder and stores the output, which encode then uses. The first encode
 * call sends the AAC header before any frame. encode and close share the object's lock, and the
 * output buffer made on the first call is reused for every later frame.
 */
package com.renvozo.liverecord.core.streaming.encoder.software;

import java.nio.ByteBuffer;

import unnamed.AudioEncoder;
import unnamed.AudioEncoderConfig;
import unnamed.StreamLogger;
import unnamed.StreamOutput;

public class SoftwareAudioEncoder implements AudioEncoder {
    private static final String TAG = "LIVE_SoftwareAudioEncoder";

    static {
        // Runs once when the class is initialised, before any native method here can be called.
        System.loadLibrary("aac_encoder");
    }

    private boolean header_sent = false;
    private ByteBuffer outputBuffer;
    private StreamOutput mStreamOutput;

    @Override
    public void flush() {

    }

    @Override
    public boolean updateBitrate(int bitrate) {
        synchronized (this) {
            return false;
        }
    }


    private native int native_encode(ByteBuffer input, ByteBuffer encoded);

    private native int native_open(
            int audio_bitrate,
            int audio_channels,
            int sample_rate) ;

    private native int native_aac_header(ByteBuffer outputBuffer);

    private native int native_close();

    @Override
    public boolean open(AudioEncoderConfig audioEncoderConfig, StreamOutput streamOutput) {
        // Zero from the native open means success; only then is the output stored, so encode needs
        // a successful open first.
        if (native_open(audioEncoderConfig.getBitrate(), audioEncoderConfig.getChannels(), audioEncoderConfig.getSampleRate()) == 0) {
            mStreamOutput = streamOutput;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void encode(ByteBuffer data, int length, long pts) {
        synchronized (this) {
            if (!header_sent) {
                outputBuffer = ByteBuffer.allocateDirect(data.capacity()); //为输出缓冲区开辟空间，大小与输入缓冲区相同
                int header_len = native_aac_header(outputBuffer);  //获取aac头
                // The header goes out with timestamp 0, ahead of every encoded frame.
                mStreamOutput.sendAudioData(outputBuffer, header_len, 0);
                header_sent = true;
            }
            outputBuffer.clear();//清空缓冲区
            data.position(0);
            // A length of 0 or less sends an empty packet at pts instead of calling the native
            // encoder.
            if (length > 0) {
                int output_len = native_encode(data, outputBuffer); // 输出编码得到的数据到outputBuffer,返回有效数据的大小
                if (output_len > 0) {
                    mStreamOutput.sendAudioData(outputBuffer, output_len, pts);
                } else {
                    StreamLogger.error(TAG, "encode audio failed.");
                }
            } else {
                mStreamOutput.sendAudioData(outputBuffer, 0, pts);
            }
        }
    }

    @Override
    public void close() {
        synchronized (this) {
            StreamLogger.debug(TAG, "close");

            native_close();
        }
    }
}
