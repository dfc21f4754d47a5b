package com.renvozo.flymedia.utils.system;

import android.os.Build;

/**
 * Platform facts of the media code.
 */
public class SystemUtils {
    /**
     * Hardware decoding to a Surface for editing needs the Android 4.3 MediaCodec/MediaMuxer API
     * set.
     */
    public static final boolean hwDecodeSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
}
