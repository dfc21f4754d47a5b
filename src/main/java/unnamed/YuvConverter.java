/*
 * FrameProcessor calls the rotate, mirror, convert and scale helpers on every processed frame.
 * Callers pass plane widths, and the strides are derived from them.
 */
package unnamed;

import com.renvozo.liverecord.core.CameraSize;
import com.renvozo.media.utils.YUVUtils;

/**
 * Wrappers over YUVUtils, each returning true only when the native call returns 0, and a Java
 * conversion of I420 (V plane first) to BGR.
 */
public class YuvConverter {
    private static int INDEX_BLUE = 0;
    private static int INDEX_GREEN = 1;
    private static int INDEX_RED = 2;

    public static boolean rotateNv21(byte[] data, byte[] outData, int rotate, CameraSize previewSize) {
        int rotateInner = 180;
        int sourceWidth = previewSize.width;
        int sourceHeight = previewSize.height;
        int distWidth = previewSize.width;
        int distHeight = previewSize.height;
        // Only 0, 90, 180 and 270 pass through unchanged; any other angle, such as 45 or -90, is
        // treated as 270. The initial 180 is always overwritten.
        if (rotate == 0) {
            rotateInner = 0;
        } else if (rotate == 90) {
            rotateInner = 90;
        } else if (rotate == 180) {
            rotateInner = 180;
        } else if (rotate == 270) {
            rotateInner = 270;
        } else {
            rotateInner = 270;
        }

        // Quarter turns set the output width to the source height.
        if (rotateInner == 90 || rotateInner == 270) {
            distWidth = sourceHeight;
            distHeight = sourceHeight;
        } else {
            distWidth = sourceWidth;
            distHeight = sourceWidth;
        }

        int result = YUVUtils.NV21Rotate(data, sourceWidth, sourceWidth, outData, distWidth, distHeight, sourceWidth, sourceHeight, rotateInner);
        return result == 0;
    }

    public static boolean convertNv21ToI420(byte[] data, byte[] outData, int width, int height) {

        // The Y stride is the width and the U and V strides are half of it, for example 720, 360
        // and 360 for a 720-wide frame.
        int result = YUVUtils.NV21ToI420(data, width, width,
                outData, width, width / 2, width / 2, width, height);
        return result == 0;
    }

    public static boolean mirrorNv21(byte[] data, byte[] outData, int width, int height) {
        // Every stride equals the width, as for an NV21 frame with no row padding.
        int result = YUVUtils.NV21Mirror(data, width, width, outData, width, width, width, height);
        return result == 0;
    }

    public static boolean scaleNv21(byte[] data, byte[] outData, int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
        // Source and output strides equal their widths.
        int result = YUVUtils.NV21ScaleTo(data, sourceWidth, sourceWidth, sourceWidth, sourceHeight,
                outData, targetWidth, targetWidth, targetWidth, targetHeight, 2);
        return result == 0;
    }

    /**
     * 将 YUV420 平面数据（V 平面在前）转换为 BGR 排列的字节数组，每像素 3 字节。
     */
    public static byte[] i420ToRgb(byte[] yuv, int width, int height) {
        final int frameSize = width * height;
        final int qFrameSize = frameSize / 4;

        // Layout: a Y plane of width*height bytes, then V, then U, each a quarter of the Y size.
        // Example for 4x2: V starts at 8 and U at 10.
        final int vOffset = frameSize ;
        final int uOffset = frameSize + qFrameSize;

        byte[] rgb = new byte[frameSize * 3];

        for (int j = 0; j < height; j++) {
            int yp = j * width;
            // Each chroma sample covers a 2x2 block, so row j uses chroma row j/2 and column i
            // uses i/2. Example for 4x2, pixel (3,1): Y index 7, V index 9, U index 11.
            int up = uOffset + ((j / 2) * (width / 2));
            int vp = vOffset + ((j / 2) * (width / 2));

            for (int i = 0; i < width; i++) {
                int y = yp + i;
                int vPlane = vp + (i / 2);
                int u = up + (i/2);
                // Output is 3 bytes per pixel in row order, blue first as set by the INDEX fields.
                int baseIndex = (frameSize * 0) + ((j * width + i) * 3);

                rgb[baseIndex + INDEX_RED] = clampToByte(((yuv[y] & 0xFF) + 1.4075 * ((yuv[vPlane] & 0xFF) - 128)));
                rgb[baseIndex + INDEX_GREEN] = clampToByte(((yuv[y] & 0xFF) - 0.3455 * ((yuv[u] & 0xFF) - 128) - 0.7169 * ((yuv[vPlane] & 0xFF) - 128)));
                rgb[baseIndex + INDEX_BLUE] = clampToByte(((yuv[y] & 0xFF) + 1.779 * ((yuv[u] & 0xFF) - 128)));
            }
        }
        return rgb;
    }

    private static byte clampToByte(double value) {
        // Truncates toward zero, then clamps to 0..255. For example, 300.7 becomes 255, -5.2
        // becomes 0, and 200 is stored as the byte with bits 0xC8.
        return (byte) Math.max(0, Math.min(255, (int) value));
    }

}
