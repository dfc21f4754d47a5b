package unnamed;

import com.renvozo.liverecord.core.streaming.QualityLevel;

/**
 * Audio encoder settings. The audio quality table keeps the sample rate in QualityLevel's fps
 * field; capture is mono (AudioRecordManager).
 */
public class AudioEncoderConfig {

    private final int sampleRate;
    private final int channels;
    private final int bitrate;

    public AudioEncoderConfig(int sampleRate, int channels, int bitrate) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bitrate = bitrate;
    }

    public static AudioEncoderConfig fromAudioQuality(QualityLevel quality) {
        return new AudioEncoderConfig(quality.getFps(), 1, quality.getBitrate());
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public int getChannelCount() {
        return channels;
    }

    public int getBitrate() {
        return bitrate;
    }
}
