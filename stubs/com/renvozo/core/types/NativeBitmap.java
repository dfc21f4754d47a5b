// Stand-in for com.renvozo.core.types.NativeBitmap, the native library's image held in native memory
// (not in the tree). Here it holds no pixels: the handle is 0 and CacheUtil's native calls can't run.
package com.renvozo.core.types;

public class NativeBitmap {
    private long nativeInstance;
    private int width;
    private int height;

    public static NativeBitmap createBitmap() {
        return new NativeBitmap();
    }

    public long nativeInstance() {
        return nativeInstance;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Drops the cached size after native code changed the image. */
    public void invalidate() {
        width = 0;
        height = 0;
    }
}
