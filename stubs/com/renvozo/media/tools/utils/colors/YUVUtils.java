package com.renvozo.media.tools.utils.colors;

import java.nio.ByteBuffer;

/**
 * Stand-in for the maker's libyuv colour converter (native, not available): RGBA pixels as
 * glReadPixels writes them (bytes R, G, B, A per pixel) to I420, NV12 or NV21, in plain Java with
 * BT.601 limited-range coefficients. Both buffers are read and written from index 0.
 */
public class YUVUtils {

    public static boolean ARGB2I420(ByteBuffer argb, ByteBuffer yuv, int width, int height) {
        return convert(argb, yuv, width, height, 0);
    }

    public static boolean ARGB2NV12(ByteBuffer argb, ByteBuffer yuv, int width, int height) {
        return convert(argb, yuv, width, height, 1);
    }

    public static boolean ARGB2NV21(ByteBuffer argb, ByteBuffer yuv, int width, int height) {
        return convert(argb, yuv, width, height, 2);
    }

    /** layout 0 = I420 (Y, U, V planes), 1 = NV12 (Y, UV), 2 = NV21 (Y, VU). */
    private static boolean convert(ByteBuffer rgba, ByteBuffer yuv, int width, int height, int layout) {
        if (rgba == null || yuv == null || width <= 0 || height <= 0
                || rgba.capacity() < width * height * 4 || yuv.capacity() < width * height * 3 / 2) {
            return false;
        }
        int frame = width * height;
        int cw = width / 2;
        int ch = height / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = (y * width + x) * 4;
                int r = rgba.get(p) & 0xff;
                int g = rgba.get(p + 1) & 0xff;
                int b = rgba.get(p + 2) & 0xff;
                yuv.put(y * width + x, (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
            }
        }
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                int r = 0, g = 0, b = 0;
                for (int dy = 0; dy < 2; dy++) {
                    for (int dx = 0; dx < 2; dx++) {
                        int p = ((y * 2 + dy) * width + x * 2 + dx) * 4;
                        r += rgba.get(p) & 0xff;
                        g += rgba.get(p + 1) & 0xff;
                        b += rgba.get(p + 2) & 0xff;
                    }
                }
                r /= 4;
                g /= 4;
                b /= 4;
                byte u = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                byte v = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                if (layout == 0) {
                    yuv.put(frame + y * cw + x, u);
                    yuv.put(frame + cw * ch + y * cw + x, v);
                } else {
                    int i = frame + y * width + x * 2;
                    yuv.put(i, layout == 1 ? u : v);
                    yuv.put(i + 1, layout == 1 ? v : u);
                }
            }
        }
        return true;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}
