/*
 * Chooses hardware or software encoder implementations from an integer encode type, falling back
 * to global EncoderOptions switches, and returns null when nothing matches.
 */
package unnamed;

import com.renvozo.liverecord.core.streaming.encoder.software.SoftwareAudioEncoder;
import com.renvozo.liverecord.core.streaming.encoder.software.SoftwareVideoEncoder;

public final class EncoderFactory {
    private static final String TAG = "LIVE_EncoderBuilder";

    public static final VideoEncoder buildVideoEncoder(int encodeType) {
        StreamLogger.debug(TAG, "buildVideoEncoder:" + encodeType);
        VideoEncoder videoEncoder = null;
        // The hardware check runs first, so a true EncoderOptions.useHardwareVideo() wins even for
        // types 7, 2 and 3. For example, type 2 gives a software video encoder only when that
        // switch is false.
        if (8 == encodeType
                || 1 == encodeType
                || 4 == encodeType
                || EncoderOptions.useHardwareVideo()) {
            videoEncoder = new HardwareVideoEncoder();
        } else if (7 == encodeType
                || 2 == encodeType
                || 3 == encodeType
                || EncoderOptions.useSoftwareVideo()) {
            videoEncoder = new SoftwareVideoEncoder();
        } else {
            StreamLogger.error(TAG, "buildVideoEncoder: Not supported encoder " + encodeType);
        }
        return videoEncoder;
    }

    public static final AudioEncoder buildAudioEncoder(int encodeType) {
        StreamLogger.debug(TAG, "buildAudioEncoder:" + encodeType);
        AudioEncoder audioEncoder = null;
        // Traced together with the video rules, and with no option switch intervening: type 1
        // builds hardware video and audio, type 2 software video with hardware audio, type 3
        // software for both, and type 4 hardware video with software audio.
        if (6 == encodeType
                || 2 == encodeType
                || 1 == encodeType
                || EncoderOptions.useHardwareAudio()) {
            audioEncoder = new HardwareAudioEncoder();
        } else if (5 == encodeType
                || 3 == encodeType
                || 4 == encodeType
                || EncoderOptions.useSoftwareAudio()) {
            audioEncoder = new SoftwareAudioEncoder();
        } else {
            StreamLogger.error(TAG, "buildAudioEncoder: Not supported encoder " + encodeType);
        }
        return audioEncoder;
    }
}
