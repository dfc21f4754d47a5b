/*
 * Static camera helpers: they build the app-details settings intent, check which lens facings the
 * device reports, pass picture sizes, orientation correction and the mirror flag through to
 * CameraStore, and flip, rotate or crop bitmaps. The facing checks each catch any exception and
 * then answer false. The bitmap transforms return whatever Bitmap.createBitmap produces. The
 * methods keep no state of their own, so they can be called in any order.
 */
package com.renvozo.library.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;

import com.renvozo.library.camera.util.CameraStore;
import com.renvozo.library.camera.util.Logger;

import java.util.List;

public class MTCameraUtils {
    /**
     * Log tag used by rotateBitmap; mirrorBitmap logs under its own literal tag instead.
     */
    private static final String TAG = MTCameraUtils.class.getSimpleName();

    /**
     * 获取应用详情设置页面的 {@link Intent}，用于跳转到应用的系统设置界面
     *
     * @param context 上下文
     * @return 应用详情设置界面的Intent
     */
    public static Intent getSettingsIntent(Context context) {
        // Settings expects a package: URI naming the app whose details page to show; here it is
        // the caller's own package.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        return intent;
    }

    /**
     * Builds the same intent as getSettingsIntent but starts it at once from the Activity, so the
     * settings screen opens from that Activity without a new-task flag.
     */
    public static void gotoSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);

    }

    /**
     * 获取当前系统支持的相机图片尺寸
     *
     * @param context 上下文
     * @param facing  相机facing
     * @return 相机支持的图片尺寸列表
     * @see CameraStore#getSupportedPictureSizes(Context, MTCamera.Facing)
     */
    @Nullable
    public static List<MTCamera.Size> getSupportedPictureSizes(Context context, MTCamera.Facing facing) {
        // Returns whatever CameraStore holds for this facing; the result may be null, so check it
        // before iterating.
        return CameraStore.getSupportedPictureSizes(context, facing);
    }

    /**
     * 获取当前系统支持的相机预览尺寸
     *
     * @param context 上下文
     * @param facing  相机facing
     * @return 相机支持的预览尺寸列表
     * @see CameraStore#getSupportedPreviewSizes(Context, MTCamera.Facing)
     */
    @Nullable
    public static List<MTCamera.Size> getSupportedPreviewSizes(Context context, MTCamera.Facing facing) {
        // Same contract as getSupportedPictureSizes: may be null.
        return CameraStore.getSupportedPreviewSizes(context, facing);
    }

    /**
     * 判断手机是否允许摄像头切换
     *
     * @param context 上下文
     * @return true：可以切换摄像头，false：不可切换
     */
    public static boolean isCameraSwitchable(Context context) {
        // Assigned only at the end of the query, so any exception thrown while querying leaves the
        // answer false.
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= Integer.MAX_VALUE) {
                CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                String[] cameraIds = cameraManager.getCameraIdList();
                boolean hasFront = false;
                boolean hasBack = false;
                for (String cameraId : cameraIds) {
                    CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                    Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                    if (facing != null) {
                        if (facing == CameraCharacteristics.LENS_FACING_BACK) {
                            hasBack = true;
                        } else if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                            hasFront = true;
                        }
                    }
                }
                result = hasBack && hasFront;
            } else {
                // Camera API path: indexes run from 0 to getNumberOfCameras() - 1, and a device
                // reporting zero cameras skips the loop and gets false.
                int cameraCount = Camera.getNumberOfCameras();
                boolean hasFront = false;
                boolean hasBack = false;
                for (int i = 0; i < cameraCount; i++) {
                    // A fresh CameraInfo per index; getCameraInfo fills in its facing field.
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        hasBack = true;
                    } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        hasFront = true;
                    }
                }
                // Both facings are required, so a device with two back cameras and no front one
                // still gets false.
                result = hasBack && hasFront;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断设备上是否存在后置摄像头
     *
     * @param context 上下文
     * @return 是否存在后置摄像头
     */
    public static boolean hasBackFacingCamera(Context context) {
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= Integer.MAX_VALUE) {
                CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                String[] cameraIds = cameraManager.getCameraIdList();
                for (String cameraId : cameraIds) {
                    CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                    Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                    if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                        result = true;
                        break;
                    }
                }
            } else {
                // Stops at the first back-facing index; with no cameras the loop is skipped and
                // the result stays false, as it does on any exception.
                int cameraCount = Camera.getNumberOfCameras();
                for (int i = 0; i < cameraCount; i++) {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断设备上是否存在前置摄像头
     *
     * @param context 上下文
     * @return 是否存在前置摄像头
     */
    public static boolean hasFrontFacingCamera(Context context) {
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= Integer.MAX_VALUE) {
                CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                String[] cameraIds = cameraManager.getCameraIdList();
                for (String cameraId : cameraIds) {
                    CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
                    Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                    if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                        result = true;
                        break;
                    }
                }
            } else {
                // Stops at the first front-facing index; zero cameras or an exception leave the
                // result false.
                int cameraCount = Camera.getNumberOfCameras();
                for (int i = 0; i < cameraCount; i++) {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取相机拍照图片的校正方向
     *
     * @param context 上下文
     * @param facing  相机facing
     * @return 图片校正方向（单位：度）
     */
    public static int getAdjustPictureOrientation(Context context, MTCamera.Facing facing) {
        // Correction angle in degrees for pictures from this facing, read from CameraStore, the
        // same store that setAdjustPictureOrientation writes to.
        return CameraStore.getAdjustPictureOrientation(context, facing);
    }

    /**
     * 设置相机拍照图片的校正方向
     *
     * @param context                   上下文
     * @param facing 相机facing
     * @param adjustPictureOrientation 图片校正方向（单位：度）
     */
    public static void setAdjustPictureOrientation(Context context, MTCamera.Facing facing, int adjustPictureOrientation) {
        // Hands the angle and facing to CameraStore, the store that getAdjustPictureOrientation
        // reads from.
        CameraStore.setAdjustPictureOrientation(context, facing, adjustPictureOrientation);
    }

    /**
     * 设置拍照结果是否自动左右翻转
     *
     * @param context        上下文
     * @param isAutoMirror   拍照结果自动左右翻转
     */
    public static void setAutoMirror(Context context, boolean isAutoMirror) {
        // A single flag with no facing parameter; isAutoMirror reads it back through CameraStore.
        CameraStore.setAutoMirror(context, isAutoMirror);
    }

    /**
     * 获取拍照结果是否自动左右翻转
     *
     * @param context        上下文
     * @return boolean      拍照结果左右翻转
     */
    public static boolean isAutoMirror(Context context) {
        return CameraStore.isAutoMirror(context);
    }

    /**
     * 图片左右翻转
     * @param source 源图片
     * @return 翻转后的图片，返回null表示失败
     */
    public static Bitmap mirrorBitmap(Bitmap source) {
        Bitmap flippedBitmap = null;
        // A null or recycled source cannot be read, so the method returns null without touching
        // it.
        if (source != null && !source.isRecycled()) {
            try {
                Matrix matrix = new Matrix();
                // Scaling x by -1 flips the image about its left edge; createBitmap shifts the
                // mapped bounds back to the origin, so a 400x300 source yields a 400x300 mirrored
                // bitmap.
                matrix.preScale(-1, 1);
                flippedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {
                Logger.e("CameraUtils", "mirror oom"); //当发生OOM时返回null
            }
        }
        return flippedBitmap;
    }

    /**
     * 图片旋转
     * @param source 原始图片
     * @param degree 旋转的角度
     * @return 旋转后的图片，失败时返回null
     */
    public static Bitmap rotateBitmap(Bitmap source, float degree) {
        Bitmap rotatedBitmap = null;
        if (source != null && !source.isRecycled()) {
            try {
                Matrix matrix = new Matrix();
                // createBitmap sizes the output to the rotated bounds: 90 degrees turns a 400x300
                // source into 300x400, and 45 degrees gives about 495x495.
                matrix.postRotate(degree);
                // filter=true applies bilinear sampling, which matters for angles that are not
                // multiples of 90.
                rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                Logger.e(TAG, "Failed to rotate bitmap: " + e.getMessage()); //当发生OOM时返回null
            }
        }
        return rotatedBitmap;
    }

    /**
     * 按比例裁剪图片
     * @param source 原始图片
     * @param cropRect 裁剪比例
     * @return 裁剪后的图片
     */
    public static Bitmap cropBitmap(Bitmap source, RectF cropRect) {
        // cropRect holds fractions of the source size from 0 to 1, not pixels; neither source nor
        // cropRect may be null, because both are dereferenced at once.
        int width = source.getWidth();
        int height = source.getHeight();
        // Casting to int truncates, so origins and sizes round down to whole pixels.
        int originX = (int) (width * cropRect.left);
        int originY = (int) (height * cropRect.top);
        int countX = (int) (width * cropRect.width());
        int countY = (int) (height * cropRect.height());
        // Clamp so the region ends inside the source: width 1000, left 0.2 and rect width 0.9 give
        // originX 200 and countX 900, ending at 1100, so countX becomes 800.
        if (originX + countX > width) {
            countX = width - originX;
        }
        if (originY + countY > height) {
            countY = height - originY;
        }
        // createBitmap throws IllegalArgumentException for an empty region, for example a rect
        // width of 0.0005 on a 1000-pixel source, which truncates countX to 0.
        return Bitmap.createBitmap(source, originX, originY, countX, countY);
    }
}
