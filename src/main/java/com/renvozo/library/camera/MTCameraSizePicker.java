/*
 * Picks one size from a camera size list by first narrowing the list through an ordered chain of
 * filters and then choosing a position given as a percentage. Filters run in the order they were
 * added, each on the previous result, and a filter that yields nothing is skipped, so the chain
 * never empties a non-empty list. The filters here match aspect ratios, pixel counts, per-side
 * limits and the screen's size or shape, and the flag constants choose between at-least and
 * at-most comparisons.
 */
package com.renvozo.library.camera;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

public class MTCameraSizePicker {

    /**
     * FLAG_GREATER selects inclusive lower bounds; every other value, not just FLAG_LESSER, makes
     * the filters use inclusive upper bounds.
     */
    public static final int FLAG_GREATER = 0;
    public static final int FLAG_LESSER = 1;

    private List<SizeFilter> mSizeFilters = new ArrayList<>();

    public void addSizeFilter(SizeFilter filter) {
        mSizeFilters.add(filter);
    }

    /**
     * Returns null for a null or empty list, and returns the only element of a one-item list
     * without filtering. Otherwise percent is clamped to 0..100 and mapped onto the filtered list
     * as index = ceil(percent * length / 100) - 1, with 0 meaning the first entry. For 5 sizes, 50
     * gives ceil(2.5) - 1 = 2, 100 gives 4 and 1 gives 0. No sorting happens here, so the list's
     * own order decides what a percentage selects.
     */
    @Nullable
    public <Size extends MTCamera.Size> Size getSize(List<Size> s, @IntRange(from = 0, to = 100) int percent) {
        if (s == null || s.isEmpty()) {
            return null;
        } else if (s.size() == 1) {
            return s.get(0);
        }

        if (percent > 100) {
            percent = 100;
        } else if (percent < 0) {
            percent = 0;
        }

        List<Size> sizes = filter(s);

        // [0%, 100%]
        int index = 0;
        int length = sizes.size();
        if (percent != 0) {
            index = (int) Math.ceil(percent * length / 100.0f) - 1;
        }

        return sizes.get(index);
    }

    private <Size extends MTCamera.Size> List<Size> filter(List<Size> s) {
        for (SizeFilter filter : mSizeFilters) {
            List<Size> sizes = filter.filter(s);
            if (sizes != null && !sizes.isEmpty()) {
                s = sizes;
            }
        }
        return s;
    }

    public interface SizeFilter {
        <Size extends MTCamera.Size> List<Size> filter(List<Size> s);
    }

    /**
     * Tries the target ratios in the given order and returns every size matching the first target
     * that matches any size, where width / height must lie within 0.05 of it. A 1920x1080 size has
     * a ratio of about 1.78, so it matches 16/9 but not 4/3, about 1.33. Null targets give an
     * empty list, which the chain ignores.
     */
    public static class AspectRatioFilter implements SizeFilter {

        private float[] mTargetRatios;

        public AspectRatioFilter(float... targetRatios) {
            mTargetRatios = targetRatios;
        }

        @Override
        public <Size extends MTCamera.Size> List<Size> filter(List<Size> s) {
            List<Size> sizes = new ArrayList<>();
            if (mTargetRatios != null) {
                for (float targetRatio : mTargetRatios) {
                    for (Size size : s) {
                        float ratio = (float) size.width / size.height;
                        if (isRatioEqual(ratio, targetRatio)) {
                            sizes.add(size);
                        }
                    }
                    if (!sizes.isEmpty()) {
                        break;
                    }
                }
            }
            return sizes;
        }

        private boolean isRatioEqual(float ratio, float desiredRatio) {
            return Math.abs(ratio - desiredRatio) < 0.05f;
        }
    }

    /**
     * Keeps sizes whose width * height is at least the pixel count under FLAG_GREATER, otherwise
     * at most it; both bounds are inclusive.
     */
    public static class PixelsFilter implements SizeFilter {

        private int mPixels;
        private int mFlag;

        public PixelsFilter(int pixels, int flag) {
            mPixels = pixels;
            mFlag = flag;
        }

        @Override
        public <Size extends MTCamera.Size> List<Size> filter(List<Size> s) {
            List<Size> sizes = new ArrayList<>();
            for (Size size : s) {
                if (mFlag == FLAG_GREATER) {
                    if (size.width * size.height >= mPixels) {
                        sizes.add(size);
                    }
                } else {
                    if (size.width * size.height <= mPixels) {
                        sizes.add(size);
                    }
                }
            }
            return sizes;
        }
    }

    /**
     * Each size's width is checked against the given height and its height against the given
     * width, so a 1920x1080 size passes a FLAG_GREATER limit of width 1080 and height 1920.
     */
    public static class SizeLimitFilter implements SizeFilter {

        private int mWidth;
        private int mHeight;
        private int mFlag;

        public SizeLimitFilter(int width, int height, int flag) {
            mWidth = width;
            mHeight = height;
            mFlag = flag;
        }

        @Override
        public <Size extends MTCamera.Size> List<Size> filter(List<Size> s) {
            List<Size> sizes = new ArrayList<>();
            for (Size size : s) {
                if (mFlag == FLAG_GREATER) {
                    if (size.width >= mHeight && size.height >= mWidth) {
                        sizes.add(size);
                    }
                } else {
                    if (size.width <= mHeight && size.height <= mWidth) {
                        sizes.add(size);
                    }
                }
            }
            return sizes;
        }
    }

    /**
     * Same per-side check as SizeLimitFilter, with the limits taken from the display metrics when
     * the filter is constructed.
     */
    public static class ScreenSizeLimitFilter implements SizeFilter {

        private int mWidth;
        private int mHeight;
        private int mFlag;

        public ScreenSizeLimitFilter(Context context, int flag) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            mWidth = metrics.widthPixels;
            mHeight = metrics.heightPixels;
            mFlag = flag;
        }

        @Override
        public <Size extends MTCamera.Size> List<Size> filter(List<Size> s) {
            List<Size> sizes = new ArrayList<>();
            for (Size size : s) {
                if (mFlag == FLAG_GREATER) {
                    if (size.width >= mHeight && size.height >= mWidth) {
                        sizes.add(size);
                    }
                } else {
                    if (size.width <= mHeight && size.height <= mWidth) {
                        sizes.add(size);
                    }
                }
            }
            return sizes;
        }
    }

    /**
     * The target is screen height / width, compared within 0.05 with each size's width / height; a
     * 1080x1920 screen gives about 1.78, which matches 1920x1080 sizes.
     */
    public static class ScreenAspectRatioFilter implements SizeFilter {

        private float mTargetRatio;

        public ScreenAspectRatioFilter(Context context) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            mTargetRatio = (float) metrics.heightPixels / metrics.widthPixels;
        }

        @Override
        public <Size extends MTCamera.Size> List<Size> filter(List<Size> s) {
            List<Size> sizes = new ArrayList<>();
            for (Size size : s) {
                float ratio = (float) size.width / size.height;
                if (isRatioEqual(ratio, mTargetRatio)) {
                    sizes.add(size);
                }
            }
            return sizes;
        }

        private boolean isRatioEqual(float ratio, float desiredRatio) {
            return Math.abs(ratio - desiredRatio) < 0.05f;
        }
    }
}
