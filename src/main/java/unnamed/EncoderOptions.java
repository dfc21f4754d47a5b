package unnamed;

/**
 * Forces an encoder kind whatever the encode-type code says; read from system properties
 * (live.encoder.video / live.encoder.audio = hw or sw), none forced by default.
 */
public final class EncoderOptions {

    private static boolean is(String key, String value) {
        return value.equalsIgnoreCase(System.getProperty(key, ""));
    }

    public static boolean useHardwareVideo() {
        return is("live.encoder.video", "hw");
    }

    public static boolean useSoftwareVideo() {
        return is("live.encoder.video", "sw");
    }

    public static boolean useHardwareAudio() {
        return is("live.encoder.audio", "hw");
    }

    public static boolean useSoftwareAudio() {
        return is("live.encoder.audio", "sw");
    }
}
