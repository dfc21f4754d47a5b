/*
 * Keeps camera facts in a private SharedPreferences file so they outlast the process: the
 * supported picture and preview sizes per facing, a picture orientation adjustment per facing, and
 * an auto-mirror flag. Sizes are stored as string sets of "widthxheight" entries and parsed back
 * into MTCamera.Size lists. Writes use apply, so they are saved asynchronously. Any facing other
 * than FRONT, including null, uses the back-camera keys.
 */
package com.renvozo.library.camera.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.Nullable;

import com.renvozo.library.camera.MTCamera;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CameraStore {

    private static final String SP_NAME = "mt_camera_store";

    /**
     * Each kind of size has its own key per facing, so the front and back lists never overwrite
     * each other.
     */
    private static final String KEY_SUPPORTED_PICTURE_SIZES_OF_BACK = "supported_picture_sizes_of_back";
    private static final String KEY_SUPPORTED_PICTURE_SIZES_OF_FRONT = "supported_picture_sizes_of_front";
    private static final String KEY_SUPPORTED_PREVIEW_SIZES_OF_BACK = "supported_preview_sizes_of_back";
    private static final String KEY_SUPPORTED_PREVIEW_SIZES_OF_FRONT = "supported_preview_sizes_of_front";

    private static final String KEY_ADJUST_PICTURE_ORIENTATION_OF_BACK = "adjust_picture_orientation_of_back";
    private static final String KEY_ADJUST_PICTURE_ORIENTATION_OF_FRONT = "adjust_picture_orientation_of_front";

    private static final String KEY_AUTO_MIRROR = "auto_mirror";

    private static SharedPreferences sharedPreferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Sizes go into a set, so duplicates collapse: 1280x720 passed twice is stored once. An empty
     * list stores an empty set, which the getter then reports as null.
     */
    public static void setSupportedPictureSizes(Context context, MTCamera.Facing facing, List<MTCamera.Size> sizes) {
        String key = facing == MTCamera.Facing.FRONT ? KEY_SUPPORTED_PICTURE_SIZES_OF_FRONT : KEY_SUPPORTED_PICTURE_SIZES_OF_BACK;
        Set<String> values = new TreeSet<>();
        for (MTCamera.Size size : sizes) {
            values.add(size.width + "x" + size.height);
        }
        sharedPreferences(context)
                .edit()
                .putStringSet(key, values)
                .apply();
    }

    /**
     * Returns null when nothing was stored or the stored set is empty. Each entry is split at "x"
     * and both halves are parsed, so "640x480" becomes width 640 and height 480. The list follows
     * the stored set's iteration order, not the order that was passed to the setter.
     */
    @Nullable
    public static List<MTCamera.Size> getSupportedPictureSizes(Context context, MTCamera.Facing facing) {
        String key = facing == MTCamera.Facing.FRONT ? KEY_SUPPORTED_PICTURE_SIZES_OF_FRONT : KEY_SUPPORTED_PICTURE_SIZES_OF_BACK;
        Set<String> values = sharedPreferences(context).getStringSet(key, null);
        if (values == null || values.isEmpty()) {
            return null;
        }

        List<MTCamera.Size> sizes = new ArrayList<>();
        for (String value : values) {
            String[] pair = value.split("x");
            int width = Integer.parseInt(pair[0]);
            int height = Integer.parseInt(pair[1]);
            sizes.add(new MTCamera.Size(width, height));
        }
        return sizes;
    }

    /**
     * Same format and rules as the picture-size setter, but under the preview keys.
     */
    public static void setSupportedPreviewSizes(Context context, MTCamera.Facing facing, List<MTCamera.Size> sizes) {
        String key = facing == MTCamera.Facing.FRONT ? KEY_SUPPORTED_PREVIEW_SIZES_OF_FRONT : KEY_SUPPORTED_PREVIEW_SIZES_OF_BACK;
        Set<String> values = new TreeSet<>();
        for (MTCamera.Size size : sizes) {
            values.add(size.width + "x" + size.height);
        }
        sharedPreferences(context).edit().putStringSet(key, values).apply();
    }

    @Nullable
    public static List<MTCamera.Size> getSupportedPreviewSizes(Context context, MTCamera.Facing facing) {
        String key = facing == MTCamera.Facing.FRONT ? KEY_SUPPORTED_PREVIEW_SIZES_OF_FRONT : KEY_SUPPORTED_PREVIEW_SIZES_OF_BACK;
        Set<String> values = sharedPreferences(context).getStringSet(key, null);
        if (values == null || values.isEmpty()) {
            return null;
        }

        List<MTCamera.Size> sizes = new ArrayList<>();
        for (String value : values) {
            String[] pair = value.split("x");
            int width = Integer.parseInt(pair[0]);
            int height = Integer.parseInt(pair[1]);
            sizes.add(new MTCamera.Size(width, height));
        }
        return sizes;
    }

    /**
     * Returns 0 when no adjustment was stored; ExifUtils adds this value to its angle and then
     * takes the result modulo 360.
     */
    public static int getAdjustPictureOrientation(Context context, MTCamera.Facing facing) {
        String key = facing == MTCamera.Facing.FRONT ? KEY_ADJUST_PICTURE_ORIENTATION_OF_FRONT : KEY_ADJUST_PICTURE_ORIENTATION_OF_BACK;
        return sharedPreferences(context).getInt(key, 0);
    }

    public static void setAdjustPictureOrientation(Context context, MTCamera.Facing facing, int orientation) {
        String key = facing == MTCamera.Facing.FRONT ? KEY_ADJUST_PICTURE_ORIENTATION_OF_FRONT : KEY_ADJUST_PICTURE_ORIENTATION_OF_BACK;
        sharedPreferences(context).edit().putInt(key, orientation).apply();
    }

    public static void setAutoMirror(Context context, boolean mirror) {
        sharedPreferences(context).edit().putBoolean(KEY_AUTO_MIRROR, mirror).apply();
    }

    /**
     * Defaults to true on every model except the one whose Build.MODEL is "M032"; a stored value
     * overrides the default either way.
     */
    public static boolean isAutoMirror(Context context) {
        boolean defaultValue = !"M032".equals(Build.MODEL);
        return sharedPreferences(context).getBoolean(KEY_AUTO_MIRROR, defaultValue);
    }
}
