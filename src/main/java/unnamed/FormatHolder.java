package unnamed;

import java.util.Map;
import java.util.UUID;

/**
 * Filled by SampleStream.readData when it reports a track's format (-4).
 */
public final class FormatHolder {
    public MediaFormat format;
    public Map<UUID, byte[]> drmInitData;
}
