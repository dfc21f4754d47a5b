/*
 * Reads the currently bound GL framebuffer into a direct RGBA byte buffer with glReadPixels, then
 * converts it into a second direct buffer laid out as the YUV 4:2:0 variant that the codec color
 * format selects. Both buffers are sized once in the constructor and reused on every readToYuv
 * call. getOutput hands back the YUV buffer, whose contents are only meaningful after readToYuv
 * has returned.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.opengl.GLES20;

import com.renvozo.media.tools.utils.colors.YUVUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 用于从OpenGL的当前的FrameBuffer中读取数据到 ARGB Buffer，之后再将ARGB数据转化为对应 color format 的YUV。
 */
final class GlYuvReader extends OutputTarget {
    private final int colorFormat;
    private int width  = -1;
    private int height = -1;
    private ByteBuffer argbBuffer;
    private ByteBuffer yuvBuffer;

    public GlYuvReader(int width, int height, int colorFormat) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException();
        }
        this.width = width;
        this.height = height;

        // Four bytes per pixel, to match glReadPixels with RGBA and unsigned bytes; 640x480 needs
        // 1,228,800 bytes.
        argbBuffer = ByteBuffer.allocateDirect(this.width*this.height*4);
        argbBuffer.order(ByteOrder.LITTLE_ENDIAN);

        // 4:2:0 needs one luma byte per pixel plus two quarter-size chroma planes, so 640x480
        // gives 640*480*3/2 = 460,800 bytes.
        yuvBuffer = ByteBuffer.allocateDirect(this.width * this.height * 3 / 2);
        yuvBuffer.order(ByteOrder.LITTLE_ENDIAN);

        this.colorFormat = colorFormat;
    }

    @Override
    public Object getOutput() {
        return yuvBuffer;
    }

    boolean readToYuv() {
        boolean ret = false;
        // 读取GL中的当前的FrameBuffer中的数据,到argbBuffer中去
        argbBuffer.rewind();
        GLES20.glReadPixels(
                0, 0, width, height,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, argbBuffer);

        // 将数据转化为当前color format需要的yuv
        yuvBuffer.rewind();
        // Both buffers are rewound so the converter reads and writes from index zero.
        argbBuffer.rewind();
        // The three semi-planar codes share the NV12 conversion; a color format that matches no
        // case leaves ret false, so the check below throws.
        switch (colorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                ret = YUVUtils.ARGB2I420(argbBuffer, yuvBuffer, width, height);
                break;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
                throw new IllegalStateException("Has not support color format"
                                                + colorFormat);
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                ret = YUVUtils.ARGB2NV12(argbBuffer, yuvBuffer, width, height);
                break;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
                ret = YUVUtils.ARGB2NV12(argbBuffer, yuvBuffer, width, height);
                break;
            case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
                ret = YUVUtils.ARGB2NV12(argbBuffer, yuvBuffer, width, height);
                break;
        }
        if (!ret) {
            throw new RuntimeException("Convert ARGB to YUV format fail!"
                                       + " + mColorFormat" + colorFormat);
        }
        return ret;
    }

}
