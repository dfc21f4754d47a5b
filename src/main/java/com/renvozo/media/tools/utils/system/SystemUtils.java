package com.renvozo.media.tools.utils.system;

import android.os.Build;

/**
 * Platform facts of the video editor.
 */
public class SystemUtils {
    /** Hardware decoding for editing (MediaCodec to a Surface plus MediaMuxer, Android 4.3). */
    public static final boolean hwDecodeSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;

    /**
     * From Android 6.0 the decoder applies a track's rotation (KEY_ROTATION) to its output surface,
     * so crops are given in display coordinates and need no rotation remap.
     */
    public static final boolean decoderAppliesRotation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
}
