// Stand-in for the maker's native camera beauty filter com.renvozo.core.PreviewBeautyJni (JNI, not in
// the tree). The skin smoothing is the vendor's own; this stand-in leaves the NV21 frame as it is.
package com.renvozo.core;

public class PreviewBeautyJni {

    private static final PreviewBeautyJni INSTANCE = new PreviewBeautyJni();
    private int width;
    private int height;

    public static PreviewBeautyJni getInstance() {
        return INSTANCE;
    }

    public void init(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Frames pass through unchanged: the vendor's beauty algorithm can't be had. */
    public void nv21DataBeauty(byte[] data, int level) {
    }

    public void release() {
        width = 0;
        height = 0;
    }
}
