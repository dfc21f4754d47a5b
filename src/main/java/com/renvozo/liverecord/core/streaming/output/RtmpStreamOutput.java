/*
 * Sends encoded audio and video buffers over RTMP through a native library, keeping a Java-side
 * connected flag in step with the native calls. doOpen initialises the native connection and marks
 * it connected. pause clears the flag and runs a disconnect on a background thread. reconnect
 * joins that thread before reconnecting, so the two never overlap. getSendingOutputState asks the
 * native side for statistics over the time elapsed since the previous call or since the open.
 */
package com.renvozo.liverecord.core.streaming.output;

import com.renvozo.liverecord.core.streaming.StreamingStateListener;

import java.nio.ByteBuffer;

import unnamed.AbstractStreamOutput;
import unnamed.RtmpDisconnectTask;
import unnamed.StreamLogger;
import unnamed.StreamOutputConfig;

public class RtmpStreamOutput extends AbstractStreamOutput {
    static {
        // Loads the native library when the class is initialised; without it every native method
        // below would fail with UnsatisfiedLinkError.
        System.loadLibrary("rtmp_output");
    }

    /**
     * State 14 clears the connected flag, so a later pause will not start a disconnect. Every
     * state, 14 included, is then forwarded to the listener. The listener is copied to a local so
     * the null check and the call use the same reference.
     */
    public void stateCallBack(int state, int deltaTime) {
        if (state == 14) {
            mIsConnected = false;
        }

        StreamingStateListener listener = streamingStateListener;
        if (listener != null) {
            listener.onStateHandled(state, deltaTime);
        }
    }

    private static final String TAG = "LIVE_RtmpStreamOutput";
    /**
     * Start of the current statistics interval; set by a successful doOpen and moved forward on
     * each getSendingOutputState call.
     */
    private long mBeginTime;
    private boolean mIsConnected = false;
    private StreamingStateListener streamingStateListener;

    /**
     * Non-null from the moment pause starts a disconnect until reconnect has joined it; pause
     * starts a new one only while this is null.
     */
    public Thread mDisConnectThread = null;

    @Override
    public boolean doOpen(String url, StreamingStateListener streamingStateListener, StreamOutputConfig config) {
        boolean b;
        this.streamingStateListener = streamingStateListener;
        // The URL goes through parseDnsIfNeed before the native init, and the buffer size and fps
        // come from the config. On failure, the connected flag and begin time are left untouched.
        if (!rtmpInit(parseDnsIfNeed(url), config.getBufferFrames(), config.getFps()))  {
            StreamLogger.error(TAG, "rtmp connect failed, url:" + url);
            b = false;
        } else {
            mBeginTime = System.currentTimeMillis();
            mIsConnected = true;
            b = true;
        }

        return b;
    }

    @Override
    public void doSendVideoData(ByteBuffer buffer, int size, long timeOffset) {
        StreamLogger.debug(TAG, "Timestamp doSendVideoData:" + size + " at:" + timeOffset);

        if (isOpened()) {
            try {
                // The offset is divided by 1000 and truncated to int; for example, 2,500,999
                // becomes 2500. Native exceptions are logged and not rethrown, so one failed frame
                // does not stop the caller.
                rtmpSendVideoData(buffer, size, (int) (timeOffset / 1000));
            } catch (Exception e) {
                StreamLogger.error(TAG, "doSendVideoData", e);
            }
        } else {
            StreamLogger.debug(TAG, "Connection was closed.");
        }
    }

    @Override
    public void doSendAudioData(ByteBuffer buffer, int size, long timeOffset) {
        // A null buffer is skipped without any log or send.
        if (buffer != null) {
            StreamLogger.debug(TAG, "Timestamp doSendAudioData :" + size + "  at:" + timeOffset);

            if (timeOffset == 0) {
                // log the first two header bytes of the initial audio packet
                if (buffer != null && buffer.position() > 1) {
                    byte header0 = buffer.get(0);
                    byte header1 = buffer.get(1);
                    StreamLogger.debug(TAG, "debug header[0]=" + header0 + " header[1]=" + header1);
                }
            }

            if (isOpened()) {
                try {
                    rtmpSendAudioData(buffer, size, (int) (timeOffset / 1000));
                } catch (Exception e) {
                    StreamLogger.error(TAG, "doSendAudioData", e);
                }
            } else {
                StreamLogger.debug(TAG, "Connection was closed.");
            }
        }
    }


    @Override
    public boolean reconnect(String url) {
        // Waits for the disconnect started by pause to finish, so the native reconnect never runs
        // while that disconnect is still in progress. If the wait is interrupted, the trace is
        // printed and the reconnect goes ahead anyway.
        if (mDisConnectThread != null) {
            try {
                StreamLogger.debug(TAG, "wait for disconnect");
                mDisConnectThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The finished disconnect is dropped so the next pause() can start a new one.
            mDisConnectThread = null;
        }
        // The native result becomes the connected flag, so a failed reconnect leaves isConnected
        // false.
        mIsConnected = rtmpReconnect(parseDnsIfNeed(url));
        return mIsConnected;
    }

    @Override
    public void close() {
        // Closes the native connection before the base class close runs.
        rtmpClose();
        super.close();
    }

    @Override
    public void resetSendingFlag(int flags) {
        rtmpResetSendingFlag(flags);
    }

    @Override
    public OutputState getSendingOutputState() {
        // Interval in seconds since the last call: 2500 ms elapsed gives 2.5. Resetting mBeginTime
        // makes each call cover only the time since the previous one.
        long currentTime = System.currentTimeMillis();
        double dur = (currentTime - mBeginTime) / 1000d;
        mBeginTime = currentTime;
        return rtmpGetFrameSendingState(dur);
    }

    @Override
    public boolean isConnected() {
        return mIsConnected;
    }

    @Override
    public void pause() {
        super.pause();
        // Starts at most one disconnect at a time, and only while connected. The flag is cleared
        // first, so isConnected reports false at once and a second pause does nothing.
        if (mDisConnectThread == null && mIsConnected) {
            mIsConnected = false;
            mDisConnectThread = new Thread(new RtmpDisconnectTask(this));
            mDisConnectThread.start();
        }
    }

    /*native method*/

    public native boolean rtmpInit(String url, int bufferFrames, int fps);

    public native int rtmpDisconnect();

    public native boolean rtmpReconnect(String url);

    public native void rtmpClose();

    public native void rtmpSendAudioData(ByteBuffer buffer, int size, int timeOffset);

    public native void rtmpSendVideoData(ByteBuffer buffer, int size, int timeOffset);

    public native void rtmpResetSendingFlag(int needReset);

    /**
     * interval is the elapsed time in seconds computed by getSendingOutputState.
     */
    public native OutputState rtmpGetFrameSendingState(double interval);
}
