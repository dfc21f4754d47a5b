/*
 * Encodes raw YUV420 planar frames in a native library and sends the results to a StreamOutput.
 * open picks the profile name and key-frame spacing and stores the output. The first encode sends
 * the codec headers, then each call passes the native encoder's output on. After keyFrameRequired,
 * isVideoFrameValid filters frames until a key frame at or after the given time arrives. encode,
 * close and updateBitrate share the object's lock, and close drains frames still inside the native
 * encoder before sending an empty end packet.
 */
package com.renvozo.liverecord.core.streaming.encoder.software;

import android.media.MediaCodecInfo;

import java.nio.ByteBuffer;

import unnamed.EncodeParams;
import unnamed.StreamLogger;
import unnamed.StreamOutput;
import unnamed.VideoEncoder;

/**
 * 软编视频编码实现类
 */
public class SoftwareVideoEncoder implements VideoEncoder {

    private static final String TAG = "LIVE_SoftwareVideoEncoder";

    /**
     * Sentinel meaning no key frame is being waited for.
     */
    private static final long NORMAL_CAMERA_ACTION = -1;
    private static final int BOOL_KEY_FRAME = 1; // 关键帧标识

    private StreamOutput mOutput = null;
    /**
     * Volatile because keyFrameRequired writes it without the lock that encode holds while reading
     * it.
     */
    private volatile long mCameraActionTime = NORMAL_CAMERA_ACTION;

    private ByteBuffer mOutputBuffer;
    private long lastPts = 0;
    private boolean header_sent = false;

    static {
        System.loadLibrary("native_encoder");
    }

    /**
     * Maps 0 to 5 onto profile names passed to the native open; any other value, e.g. 7, falls
     * back to baseline.
     */
    private String getProfile(int encoderProfile) {
        String encoderProfileString = "baseline";
        switch (encoderProfile) {
            case 0:
                encoderProfileString = "baseline";
                break;
            case 1:
                encoderProfileString = "main";
                break;
            case 2:
                encoderProfileString = "high";
                break;
            case 3:
                encoderProfileString = "high10";
                break;
            case 4:
                encoderProfileString = "high422";
                break;
            case 5:
                encoderProfileString = "high444";
                break;
            default:
                encoderProfileString = "baseline";
                break;
        }
        return encoderProfileString;
    }

    @Override
    public boolean open(EncodeParams encodeParams, StreamOutput streamOutput) {
        int keyFrameInterval = encodeParams.getFps();
        StreamLogger.debug(TAG, "KEY_I_FRAME_INTERVAL:" + encodeParams.getKeyFrameInterval());

        // With a non-zero interval, the key-frame spacing in frames is fps times interval, e.g. 20
        // fps and 2 gives 40; with 0 it is one fps worth of frames.
        if (encodeParams.getKeyFrameInterval() != 0) {
            keyFrameInterval = encodeParams.getFps() * encodeParams.getKeyFrameInterval();
        }

        if (native_encoder_open(getProfile(encodeParams.getEncoderProfile()), encodeParams.getWidth(), encodeParams.getHeight(), encodeParams.getFps(), encodeParams.getBitrate(), keyFrameInterval, encodeParams.getThreads()) < 0) {
            StreamLogger.error(TAG, "Software encoder open error.");
            // On this path close runs while mOutput is still null, so no end packet is sent.
            close();
            return false;
        }

        mOutput = streamOutput;
        return true;
    }

    /**
     * While a camera action time is pending, non-key frames before it pass and later ones are
     * dropped. A key frame always passes and ends the wait once its pts reaches that time. E.g.
     * with time 1000: non-key 900 passes, non-key 1100 is dropped, key 950 passes and the wait
     * goes on, key 1000 passes and ends it.
     */
    private boolean isVideoFrameValid(int key_frame, long pts) {
        if (mCameraActionTime != NORMAL_CAMERA_ACTION) {
            if (key_frame != BOOL_KEY_FRAME) {
                // 等待关键帧期间丢弃该时间点之后的非关键帧
                return pts < mCameraActionTime;
            } else if (pts >= mCameraActionTime) {
                mCameraActionTime = NORMAL_CAMERA_ACTION;
            }

            // 关键帧和operation time之后的帧
            return true;
        }

        return true;
    }

    @Override
    public void encode(ByteBuffer data, int length, long pts) {
        synchronized (this) {
            StreamLogger.debug(TAG, "encode at: " + pts);
            if (!header_sent) {
                // The buffer is sized from the first frame's length and reused for the headers and
                // every later frame; the headers carry this first frame's pts.
                mOutputBuffer = ByteBuffer.allocateDirect(length); //为输出缓冲区开辟空间
                int header_len = native_encoder_headers(mOutputBuffer);  //获取编码头
                mOutput.sendVideoData(mOutputBuffer, header_len, pts);
                StreamLogger.debug(TAG, "native_encoder_headers length: " + header_len);
                header_sent = true;
            }
            mOutputBuffer.clear();
            if (data != null) {
                data.position(0);
            }
            // The native call fills index 0 with the output frame's pts and index 1 with its
            // key-frame flag; rv is the output size, and 0 sends nothing.
            long[] mInfo = new long[3];
            int rv = native_encoder_encode(data, mOutputBuffer, pts, mInfo);

            if (rv < 0) {
                // 返回异常
                StreamLogger.error(TAG, "Software encoder error, rv = " + rv);
            } else if (rv > 0) {  // 成功输出
                //  当前帧的pts
                long transfer_pts = mInfo[0];
                int key_frame = (int) mInfo[1]; // 是否是关键帧

                StreamLogger.debug(TAG, "keyFrameRequired:" + (mCameraActionTime != NORMAL_CAMERA_ACTION) + " frameEncapsulation pts:" + transfer_pts + " keyframe:" + key_frame);

                if (!isVideoFrameValid(key_frame, transfer_pts)) {
                    StreamLogger.debug(TAG, "key frame is required.");
                } else {
                    mOutput.sendVideoData(mOutputBuffer, rv, transfer_pts);
                    // Kept so close can stamp the end packet with the last sent timestamp.
                    lastPts = transfer_pts;
                }
            }
        }
    }

    @Override
    public void flush() {

    }

    @Override
    public void close() {
        synchronized (this) {
            StreamLogger.debug(TAG, "close");

            // Feeds null input while the native side reports 1, sending out frames it still holds;
            // this re-enters encode, which works because Java locks are reentrant.
            while (native_encoder_encoding() == 1) {
                encode(null, 0, 0);
            }

            if (mOutput != null) {
                // An empty packet at the last pts follows the drained frames.
                mOutput.sendVideoData(ByteBuffer.allocateDirect(0), 0, lastPts);
            }
            native_encoder_close();
        }
    }

    @Override
    public boolean updateBitrate(int bitrate) {
        synchronized (this) {
            return native_encoder_update_bitrate(bitrate) == 0; // 0：正常 非0：失败
        }
    }

    @Override
    public int getSupportColorFormat() {
        return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;
    }

    @Override
    public void keyFrameRequired(long keyCameraActionTime) {
        mCameraActionTime = keyCameraActionTime;
        // Any negative time is stored as the sentinel, so it cancels a pending key-frame wait.
        if (mCameraActionTime < 0) {
            mCameraActionTime = NORMAL_CAMERA_ACTION;
        }
    }

    private native int native_encoder_open(
            String encoder_profile,
            int video_width,
            int video_height,
            int video_fps,
            int video_bitrate,
            int video_iframe_interval,
            int threads
    );

    private native int native_encoder_encode(
            ByteBuffer data,
            ByteBuffer outputBuffer,
            long pts,
            long[] mInfo
    );

    private native int native_encoder_headers(ByteBuffer outputBuffer);

    private native int native_encoder_encoding();

    private native int native_encoder_close();

    private native int native_encoder_update_bitrate(int bitrate);
}
