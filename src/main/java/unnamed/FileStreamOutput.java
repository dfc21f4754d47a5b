/*
 * Writes encoded streams to local files instead of a network target. The open URL is treated as a
 * directory, and video and audio frames are appended as bare bytes to video.avc and audio.aac
 * inside it, with timestamps discarded. Connection queries always succeed. close closes both files
 * before the base class clears its state.
 */
package unnamed;

import com.renvozo.liverecord.core.streaming.StreamingStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class FileStreamOutput extends AbstractStreamOutput {
    private static final String TAG = "LIVE_FileStreamOutput";

    private OutputStream videoStream = null;
    private OutputStream audioStream = null;
    private StreamingStateListener stateListener;

    @Override
    public boolean doOpen(final String rtmpUrl,
                          final StreamingStateListener listener,
                          final StreamOutputConfig config) {
        try {
            this.stateListener = listener;
            // If the directory can't be created, the FileOutputStream constructors below throw and
            // the open returns false.
            File file = new File(rtmpUrl);
            file.mkdirs();
            videoStream = new FileOutputStream(new File(rtmpUrl + "/video.avc"));
            audioStream = new FileOutputStream(new File(rtmpUrl + "/audio.aac"));
            return true;
        } catch (Exception e) {
            StreamLogger.error(TAG, "doOpen", e);
            if (videoStream != null) {
                try {
                    videoStream.close();
                } catch (IOException ignored) {
                }
                videoStream = null;
            }
            return false;
        }
    }

    @Override
    public void doSendVideoData(ByteBuffer frameData, int frameSize, long pts) {
        StreamLogger.debug(TAG, "doSendVideoData: " + frameSize + "bytes.");
        try {
            if (videoStream != null) {
                // Copies frameSize bytes from the buffer's current position and advances it. A
                // buffer with fewer bytes remaining makes get throw BufferUnderflowException,
                // which this IOException handler does not catch.
                byte[] temp = new byte[frameSize];
                Arrays.fill(temp, (byte) 0);
                frameData.get(temp);
                videoStream.write(temp);
            }
        } catch (IOException e) {
            StreamLogger.error(TAG, "doSendVideoData", e);
        }
    }

    @Override
    public void doSendAudioData(ByteBuffer frameData, int frameSize, long pts) {
        StreamLogger.debug(TAG, "doSendAudioData: " + frameData.position() + "bytes.");
        try {
            if (audioStream != null) {
                // Same copy as for video: the caller's buffer position advances by frameSize.
                byte[] temp = new byte[frameSize];
                Arrays.fill(temp, (byte) 0);
                frameData.get(temp);
                audioStream.write(temp);
            }
        } catch (IOException e) {
            StreamLogger.error(TAG, "doSendAudioData", e);
        }
    }

    @Override
    public boolean reconnect(final String url) {
        return true;
    }


    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public void close() {
        try {
            if (this.videoStream != null) {
                this.videoStream.close();
            }
            if (this.audioStream != null) {
                this.audioStream.close();
            }
        } catch (IOException e) {
            StreamLogger.error(TAG, "close", e);
        }
        // Runs after the files are closed, so the opened flag and the DNS interceptor are cleared
        // last.
        super.close();
    }

    @Override
    public StreamOutputConfig getConfig() {
        return null;
    }

}
