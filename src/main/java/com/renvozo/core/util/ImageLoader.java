/*
 * Decodes a bitmap from a file path or a byte array in two passes. The first pass reads only the
 * dimensions; the second decodes with a power-of-two sample size derived from maxSize. Both
 * methods use the same scaling rule and return null when the second decode throws.
 */
package com.renvozo.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

public class ImageLoader {

    public static Bitmap loadImageSD(String inpath, int maxSize) {
        // 获得图片的宽高

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        NBSBitmapFactoryInstrumentation.decodeFile(inpath, options);//读取输入文件信息
        //计算缩放比例
        int width = options.outWidth;
        int height = options.outHeight;
        int scale = 1;
        // A maxSize of zero or less turns off downsampling. The ratio is rounded up, then down to
        // a power of two. For example, 4000x3000 with maxSize 1024 gives ceil(3.91) = 4, sample 4,
        // decoded 1000x750. 3000x2000 gives ceil(2.93) = 3, highestOneBit 2, decoded 1500x1000, so
        // a side can reach about twice maxSize.
        if (maxSize > 0) {
            scale = Integer.highestOneBit((int) Math.ceil(Math.max(
                    width / (double) maxSize, height / (double) maxSize)));
        }
        if (scale > 1) {
            options.inSampleSize = scale;
        }
        //缩放读取bitmap
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap bitmap3 = null;
        try {
            bitmap3 = NBSBitmapFactoryInstrumentation.decodeFile(inpath, options);
        } catch (Exception e) {
            bitmap3 = null;
        }
        return bitmap3;

    }

    /**
     * bytebuf must be non-null, since its length is read before any check.
     */
    public static Bitmap loadBitmapByte(byte[] bytebuf, int maxSize) {

        Bitmap bmp = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;

        options.inJustDecodeBounds = true;// 不去真的解析图片，只是获取图片的头部信息，包含宽高等；
        NBSBitmapFactoryInstrumentation.decodeByteArray(bytebuf, 0, bytebuf.length, options);
        double width = options.outWidth;// 获得图片宽
        double height = options.outHeight;// 获得图片高
        int scale = 1;
        if (maxSize > 0) {
            scale = Integer.highestOneBit((int) Math.ceil(Math.max(
                    width / (double) maxSize, height / (double) maxSize)));
        }
        if (scale > 1) {
            options.inSampleSize = scale;
        }
        options.inDither = false;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        try {
            bmp = NBSBitmapFactoryInstrumentation.decodeByteArray(bytebuf, 0,
                    bytebuf.length, options);
        } catch (Exception e) {
            bmp = null;
        }
        return bmp;
    }

}
