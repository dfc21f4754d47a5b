/*
 * Immutable set of video encoder settings, filled directly or by fromProfile from a
 * StreamingProfile. The getters return fields unchanged, and two of them are second names for the
 * same value.
 */
package unnamed;

import com.renvozo.liverecord.core.streaming.StreamingProfile;

/**
 * Video encoder settings taken from the profile: size, frame rate, bitrate, key-frame interval in
 * seconds, H.264 profile and encoder threads.
 */
public class EncodeParams {

    private final int width;
    private final int height;
    private final int fps;
    private final int bitrate;
    private final int keyFrameInterval;
    private final int encoderProfile;
    private final int threads;

    public EncodeParams(int width, int height, int fps, int bitrate, int keyFrameInterval,
                        int encoderProfile, int threads) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitrate = bitrate;
        this.keyFrameInterval = keyFrameInterval;
        this.encoderProfile = encoderProfile;
        this.threads = threads;
    }

    /**
     * Width and height come from the profile's video size and the bitrate from its quality level.
     * The thread count is not a profile value: it is the processor count the runtime reports at
     * the moment of this call.
     */
    public static EncodeParams fromProfile(StreamingProfile profile) {
        Resolution size = profile.getVideoSize();
        return new EncodeParams(size.getWidth(), size.getHeight(), profile.getVideoFrameRate(),
                profile.getVideoQuality().getBitrate(), profile.getKeyFrameInterval(),
                profile.getEncoderProfile(), Runtime.getRuntime().availableProcessors());
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    /**
     * Returns the same field as getFps.
     */
    public int getFrameRate() {
        return fps;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getKeyFrameInterval() {
        return keyFrameInterval;
    }

    /**
     * Returns the same field as getKeyFrameInterval.
     */
    public int getIFrameInterval() {
        return keyFrameInterval;
    }

    public int getEncoderProfile() {
        return encoderProfile;
    }

    public int getThreads() {
        return threads;
    }

    @Override
    public String toString() {
        // Gives a single line such as EncodeParams{1280x720, fps=30, bitrate=2000000,
        // keyFrameInterval=2, profile=1, threads=8}; the profile prints as its raw int.
        return "EncodeParams{" + width + "x" + height + ", fps=" + fps + ", bitrate=" + bitrate
                + ", keyFrameInterval=" + keyFrameInterval + ", profile=" + encoderProfile
                + ", threads=" + threads + "}";
    }
}
