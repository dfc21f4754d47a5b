package unnamed;

import com.renvozo.liverecord.core.CameraSize;
import com.renvozo.media.utils.YUVUtils;

/**
 * Wrappers over YUVUtils. Each returns true only when the native call returns 0.
 */
public class YuvConverter {

    public static boolean rotateNv21(byte[] data, byte[] outData, int rotate, CameraSize previewSize) {
        int rotateInner = 180;
        int sourceWidth = previewSize.width;
        int sourceHeight = previewSize.height;
        int distWidth = previewSize.width;
        int distHeight = previewSize.height;
        // Only 0, 90, 180 and 270 pass through unchanged. Any other angle is treated as 270.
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

        // I420 strides are width for Y and width/2 for U and V. For example, width 720 gives
        // strides 720, 360 and 360.
        int result = YUVUtils.NV21ToI420(data, width, width,
                outData, width, width / 2, width / 2, width, height);
        return result == 0;
    }

    public static boolean mirrorNv21(byte[] data, byte[] outData, int width, int height) {
        int result = YUVUtils.NV21Mirror(data, width, width, outData, width, width, width, height);
        return result == 0;
    }

    public static boolean scaleNv21(byte[] data, byte[] outData, int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
        int result = YUVUtils.NV21ScaleTo(data, sourceWidth, sourceWidth, sourceWidth, sourceHeight,
                outData, targetWidth, targetWidth, targetWidth, targetHeight, 2);
        return result == 0;
    }

}
