package unnamed;

public class YuvConverter2 {
    private static int INDEX_BLUE = 0;
    private static int INDEX_GREEN = 1;
    private static int INDEX_RED = 2;

    /**
     * 将 YUV420 平面数据（V 平面在前）转换为 BGR 排列的字节数组，每像素 3 字节。
     */
    public static byte[] i420ToRgb(byte[] yuv, int width, int height) {
        final int frameSize = width * height;
        final int qFrameSize = frameSize / 4;

        // The V plane follows Y directly and U follows V. For 4x4: Y is 0-15, V is 16-19 and U is
        // 20-23.
        final int vOffset = frameSize ;
        final int uOffset = frameSize + qFrameSize;

        byte[] rgb = new byte[frameSize * 3];

        for (int j = 0; j < height; j++) {
            int yp = j * width;
            // Each chroma row serves two image rows, and each chroma sample serves two adjacent
            // pixels.
            int up = uOffset + ((j / 2) * (width / 2));
            int vp = vOffset + ((j / 2) * (width / 2));

            for (int i = 0; i < width; i++) {
                int y = yp + i;
                int vPlane = vp + (i / 2);
                int u = up + (i/2);
                int baseIndex = (frameSize * 0) + ((j * width + i) * 3);

                rgb[baseIndex + INDEX_RED] = clampToByte(((yuv[y] & 0xFF) + 1.4075 * ((yuv[vPlane] & 0xFF) - 128)));
                rgb[baseIndex + INDEX_GREEN] = clampToByte(((yuv[y] & 0xFF) - 0.3455 * ((yuv[u] & 0xFF) - 128) - 0.7169 * ((yuv[vPlane] & 0xFF) - 128)));
                rgb[baseIndex + INDEX_BLUE] = clampToByte(((yuv[y] & 0xFF) + 1.779 * ((yuv[u] & 0xFF) - 128)));
            }
        }
        return rgb;
    }

    private static byte clampToByte(double value) {
        return (byte) Math.max(0, Math.min(255, (int) value));
    }

}
