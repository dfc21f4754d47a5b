/*
 * Chooses camera preview and picture sizes. Each public method keeps the supported sizes whose
 * width-to-height ratio lies within 0.05 of 16:9, then takes the first of those, in the camera's
 * own list order, with a height of at least 480. If that yields no size, a fresh
 * MTCameraSizePicker filtered by the camera's current aspect ratio chooses from the full supported
 * list instead. All methods are static and keep no state between calls.
 */
package unnamed;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.MTCameraSizePicker;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.List;

public class CameraSizeSelector {

    public final static String TAG = CameraSizeSelector.class.getSimpleName();

    /**
     * The cast applies to 16 before the division, so this is about 1.7778 in float; integer
     * division would give 1.
     */
    private final static float ASPECT_RATIO_16_9 = (float)16/9;

    /**
     * An absolute difference between ratios, not a relative one; see isNearPreferredAspectRatio.
     */
    private final static float ASPECT_TOLERANCE = 0.05f;

    /** 要求预览时，最小的高度，取第一个大于等于该高度的 */
    private final static int MIN_PREVIEW_HEIGHT = 480;

    /**
     * 获取合适的预览尺寸
     * @param cameraInfo 相机信息
     * @return 返回找到的尺寸，未找到，则返回其它尺寸
     */
    public static MTCamera.Size getPreviewSize(MTCamera.CameraInfo cameraInfo) {
        MTCamera.Size previewSize = null;

        List<MTCamera.Size> previewSizes = cameraInfo.getSupportedPreviewSizes();

        ArrayList<MTCamera.Size> filterSizes = filterByAspectRatio(previewSizes);

        if (filterSizes.isEmpty()) {
            previewSize = pickDefaultSize(previewSizes);
        } else {
            // Chooses by height among the 16:9 candidates, so with [1920x1080, 1280x720, 854x480]
            // the result is 1920x1080 because it comes first.
            previewSize = pickMinHeightSize(filterSizes);
        }

        if (previewSize == null) {
            previewSize = pickPreviewSizeFallback(cameraInfo);
        }

        return previewSize;
    }

    /**
     * 获取合适的图片保存尺寸，尽量保存全屏的图片
     * @param cameraInfo 相机信息
     * @return 返回找到的尺寸，若不存在全屏的，则返回其它
     */
    public static MTCamera.Size getPictureSize(MTCamera.CameraInfo cameraInfo) {
        MTCamera.Size pictureSize = null;

        List<MTCamera.Size> pictureSizes = cameraInfo.getSupportedPictureSizes();

        ArrayList<MTCamera.Size> filterSizes = filterByAspectRatio(pictureSizes);

        if (filterSizes.isEmpty()) {
            pictureSize = pickDefaultSize(pictureSizes);
        } else {
            pictureSize = pickMinHeightSize(filterSizes);
        }

        // Same fallback rule as for preview sizes, but drawn from the supported picture sizes.
        if (pictureSize == null) {
            pictureSize = pickPictureSizeFallback(cameraInfo);
        }

        return pictureSize;
    }

    /**
     * Casting width to float avoids integer division. 854x480 gives 1.7792, off by 0.0014, so it
     * passes, while 640x480 gives 1.3333 and fails. A zero height yields Infinity or NaN instead
     * of an exception, and both fail the comparison.
     */
    private static boolean isNearPreferredAspectRatio(MTCamera.Size size) {
        float ratio = (float)size.width / size.height;
        return Math.abs(ratio - ASPECT_RATIO_16_9) < ASPECT_TOLERANCE;
    }

    /**
     * Keeps the input order, which matters because pickMinHeightSize returns the first match.
     */
    private static ArrayList<MTCamera.Size> filterByAspectRatio(List<MTCamera.Size> sizes) {
        ArrayList<MTCamera.Size> filterSizes = new ArrayList<>();
        for (MTCamera.Size size : sizes) {
            if (isNearPreferredAspectRatio(size)) {
                filterSizes.add(size);
            }
        }

        return filterSizes;
    }

    private static MTCamera.Size pickDefaultSize(List<MTCamera.Size> pictureSizes) {
        return null;
    }

    /**
     * Returns the first size in list order whose height is at least 480, not the smallest such
     * height, or null if none reaches 480; for example [1280x720, 854x480] yields 1280x720.
     */
    private static MTCamera.Size pickMinHeightSize(List<MTCamera.Size> pictureSizes) {
        MTCamera.Size size = null;
        for (MTCamera.Size cur : pictureSizes) {
            if (cur.height >= MIN_PREVIEW_HEIGHT) {
                size = cur;
                break;
            }
        }

        return size;
    }

    /**
     * 当在预览尺寸中找不到时的策略
     */
    private static MTCamera.Size pickPreviewSizeFallback(MTCamera.CameraInfo cameraInfo) {
        // A new picker per call, so filters added here never build up across calls.
        MTCameraSizePicker sizePicker = new MTCameraSizePicker();
        sizePicker.addSizeFilter(new MTCameraSizePicker.AspectRatioFilter(cameraInfo.getCurrentAspectRatio().value()));
        return sizePicker.getSize(cameraInfo.getSupportedPreviewSizes(), 100);
    }

    /**
     * 当在保存图片尺寸中找不到时的策略
     */
    private static MTCamera.Size pickPictureSizeFallback(MTCamera.CameraInfo cameraInfo) {
        MTCameraSizePicker sizePicker = new MTCameraSizePicker();
        sizePicker.addSizeFilter(new MTCameraSizePicker.AspectRatioFilter(cameraInfo.getCurrentAspectRatio().value()));
        return sizePicker.getSize(cameraInfo.getSupportedPictureSizes(), 100);
    }

    private static void logSizes(List<MTCamera.Size> sizes, String label) {
        Debug.d(TAG, "-----" + label + "_start------");
        for (MTCamera.Size size : sizes) {
            Debug.d(TAG, size.toString() + " = " + ((float)size.width / size.height));
        }
        Debug.d(TAG, "-----" + label + "_end------");
    }

}
