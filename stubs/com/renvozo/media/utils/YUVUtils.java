/*
 * Pure-Java NV21 rotation, left-to-right mirroring, scaling and splitting into I420. Each method
 * checks the source with valid and checks the destination size before it writes anything,
 * returning -1 on a failed check and 0 when done. Buffers are read as a Y plane of strideY ×
 * height bytes followed by height/2 rows of interleaved V,U pairs, so the chroma plane starts at
 * strideY × height. Rotate places each Y pixel and each VU pair through rotate, using the size of
 * that pixel's own plane. Scale runs scalePlane once for Y and once for each chroma byte, with a
 * step of 2.
 */
package com.renvozo.media.utils;

/**
 * Stand-in for the maker's libyuv wrapper (native, not available): NV21 rotate, mirror, scale and
 * NV21 to I420, done in plain Java with the same arguments (strides in bytes). Returns 0 on
 * success, -1 on bad arguments, as the callers (YuvConverter) expect.
 */
public class YUVUtils {

    /** Rotates an NV21 image by 0, 90, 180 or 270 degrees clockwise. */
    public static int NV21Rotate(byte[] src, int srcStrideY, int srcStrideVU, byte[] dst,
                                 int dstStrideY, int dstStrideVU, int width, int height, int rotation) {
        if (!valid(src, srcStrideY, srcStrideVU, width, height) || dst == null) {
            return -1;
        }
        int dstW = (rotation == 90 || rotation == 270) ? height : width;
        int dstH = (rotation == 90 || rotation == 270) ? width : height;
        if (dstStrideY < dstW || dstStrideVU < dstW || dst.length < dstStrideY * dstH + dstStrideVU * (dstH / 2)) {
            return -1;
        }
        int srcVU = srcStrideY * height;
        int dstVU = dstStrideY * dstH;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int[] d = rotate(x, y, width, height, rotation);
                dst[d[1] * dstStrideY + d[0]] = src[y * srcStrideY + x];
            }
        }
        int cw = width / 2;
        int ch = height / 2;
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                int[] d = rotate(x, y, cw, ch, rotation);
                int s = srcVU + y * srcStrideVU + x * 2;
                int t = dstVU + d[1] * dstStrideVU + d[0] * 2;
                dst[t] = src[s];
                dst[t + 1] = src[s + 1];
            }
        }
        return 0;
    }

    /** Splits NV21 (Y plane, interleaved VU) into I420 (Y, U, V planes). */
    public static int NV21ToI420(byte[] src, int srcStrideY, int srcStrideVU, byte[] dst,
                                 int dstStrideY, int dstStrideU, int dstStrideV, int width, int height) {
        if (!valid(src, srcStrideY, srcStrideVU, width, height) || dst == null) {
            return -1;
        }
        int cw = width / 2;
        int ch = height / 2;
        int uStart = dstStrideY * height;
        int vStart = uStart + dstStrideU * ch;
        if (dst.length < vStart + dstStrideV * ch) {
            return -1;
        }
        for (int y = 0; y < height; y++) {
            System.arraycopy(src, y * srcStrideY, dst, y * dstStrideY, width);
        }
        int srcVU = srcStrideY * height;
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                int s = srcVU + y * srcStrideVU + x * 2;
                dst[vStart + y * dstStrideV + x] = src[s];
                dst[uStart + y * dstStrideU + x] = src[s + 1];
            }
        }
        return 0;
    }

    /** Mirrors an NV21 image left to right. */
    public static int NV21Mirror(byte[] src, int srcStrideY, int srcStrideVU, byte[] dst,
                                 int dstStrideY, int dstStrideVU, int width, int height) {
        if (!valid(src, srcStrideY, srcStrideVU, width, height) || dst == null
                || dst.length < dstStrideY * height + dstStrideVU * (height / 2)) {
            return -1;
        }
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                dst[y * dstStrideY + (width - 1 - x)] = src[y * srcStrideY + x];
            }
        }
        int cw = width / 2;
        int srcVU = srcStrideY * height;
        int dstVU = dstStrideY * height;
        for (int y = 0; y < height / 2; y++) {
            for (int x = 0; x < cw; x++) {
                int s = srcVU + y * srcStrideVU + x * 2;
                int t = dstVU + y * dstStrideVU + (cw - 1 - x) * 2;
                dst[t] = src[s];
                dst[t + 1] = src[s + 1];
            }
        }
        return 0;
    }

    /**
     * Scales an NV21 image. filterMode 0 picks the nearest sample; any other mode averages the
     * 2x2 neighbourhood (bilinear).
     */
    public static int NV21ScaleTo(byte[] src, int srcStrideY, int srcStrideVU, int srcWidth, int srcHeight,
                                  byte[] dst, int dstStrideY, int dstStrideVU, int dstWidth, int dstHeight,
                                  int filterMode) {
        if (!valid(src, srcStrideY, srcStrideVU, srcWidth, srcHeight) || dst == null || dstWidth <= 0
                || dstHeight <= 0 || dst.length < dstStrideY * dstHeight + dstStrideVU * (dstHeight / 2)) {
            return -1;
        }
        scalePlane(src, 0, srcStrideY, srcWidth, srcHeight, 1, 0,
                dst, 0, dstStrideY, dstWidth, dstHeight, filterMode);
        int srcVU = srcStrideY * srcHeight;
        int dstVU = dstStrideY * dstHeight;
        for (int c = 0; c < 2; c++) {
            scalePlane(src, srcVU, srcStrideVU, srcWidth / 2, srcHeight / 2, 2, c,
                    dst, dstVU, dstStrideVU, dstWidth / 2, dstHeight / 2, filterMode);
        }
        return 0;
    }

    private static void scalePlane(byte[] src, int srcOff, int srcStride, int sw, int sh, int step, int comp,
                                   byte[] dst, int dstOff, int dstStride, int dw, int dh, int filterMode) {
        if (sw <= 0 || sh <= 0 || dw <= 0 || dh <= 0) {
            return;
        }
        for (int y = 0; y < dh; y++) {
            float fy = dh > 1 ? y * (sh - 1) / (float) (dh - 1) : 0;
            int y0 = (int) fy;
            int y1 = Math.min(y0 + 1, sh - 1);
            float wy = fy - y0;
            for (int x = 0; x < dw; x++) {
                float fx = dw > 1 ? x * (sw - 1) / (float) (dw - 1) : 0;
                int x0 = (int) fx;
                int v;
                if (filterMode == 0) {
                    v = sample(src, srcOff, srcStride, Math.round(fx), Math.round(fy), step, comp);
                } else {
                    int x1 = Math.min(x0 + 1, sw - 1);
                    float wx = fx - x0;
                    float top = sample(src, srcOff, srcStride, x0, y0, step, comp) * (1 - wx)
                            + sample(src, srcOff, srcStride, x1, y0, step, comp) * wx;
                    float bottom = sample(src, srcOff, srcStride, x0, y1, step, comp) * (1 - wx)
                            + sample(src, srcOff, srcStride, x1, y1, step, comp) * wx;
                    v = Math.round(top * (1 - wy) + bottom * wy);
                }
                dst[dstOff + y * dstStride + x * step + comp] = (byte) v;
            }
        }
    }

    private static int sample(byte[] src, int off, int stride, int x, int y, int step, int comp) {
        return src[off + y * stride + x * step + comp] & 0xff;
    }

    /** Destination (x, y) of source pixel (x, y) in a w x h plane rotated clockwise. */
    private static int[] rotate(int x, int y, int w, int h, int rotation) {
        switch (rotation) {
            case 90:
                return new int[]{h - 1 - y, x};
            case 180:
                return new int[]{w - 1 - x, h - 1 - y};
            case 270:
                return new int[]{y, w - 1 - x};
            default:
                return new int[]{x, y};
        }
    }

    private static boolean valid(byte[] src, int strideY, int strideVU, int width, int height) {
        return src != null && width > 0 && height > 0 && strideY >= width && strideVU >= width
                && src.length >= strideY * height + strideVU * (height / 2);
    }
}
