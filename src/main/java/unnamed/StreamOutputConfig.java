package unnamed;

import com.renvozo.liverecord.core.streaming.StreamingProfile;

/**
 * Settings of a stream output taken from the profile when the output is opened: the frame rate and
 * the size of the sending buffer in frames. The buffer holds BUFFER_SECONDS of video, and the
 * sending-buffer watermarks are fractions of it (getBufferScale is the buffer size they scale).
 */
public class StreamOutputConfig {

    private static final int BUFFER_SECONDS = 2;

    private final int fps;
    private final int bufferFrames;

    public StreamOutputConfig(int fps, int bufferFrames) {
        this.fps = fps;
        this.bufferFrames = bufferFrames;
    }

    public static StreamOutputConfig fromProfile(StreamingProfile profile) {
        int fps = profile.getVideoFrameRate();
        return new StreamOutputConfig(fps, Math.max(1, fps * BUFFER_SECONDS));
    }

    public int getBufferFrames() {
        return bufferFrames;
    }

    public int getFps() {
        return fps;
    }

    public double getBufferScale() {
        return bufferFrames;
    }
}
