/*
 * Trims a video between two times, scales it, and stamps a watermark with the current user's
 * screen name, using a BaseVideoEditor from VideoEditorFactory. compressVideo opens the source and
 * derives the output size and a size cap. It then builds a VideoOverlay of watermark, crop and
 * output settings, exports, releases and closes the editor, and recycles the watermark.
 * createWatermarkBitmap draws the name onto an asset image and fits the image's width to the text.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.app.ResourcesUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.IOException;
import java.io.InputStream;

public class VideoCompressUtils {

    public static final String TAG = VideoCompressUtils.class.getSimpleName();

    public static final int MAX_OUTPUT_SIZE = 480;

    public final static int MAX_SIZE = 2000000;

    /**
     * 裁剪并压缩视频，同时加上当前用户名的水印
     */
    public static boolean compressVideo(Context context, String streamUrl, String outputFile, double startTime, double endTime, BaseVideoEditor.EditorListener listener) {
        boolean isSuccess = false;
        BaseVideoEditor videoEditor = VideoEditorFactory.create(context);
        if (!videoEditor.open(streamUrl)) {
            return false;
        }

        long maxSize;
        // maxSize is the smaller of the editor's duration and MAX_SIZE.
        if (videoEditor.getDuration() > MAX_SIZE) {
            maxSize = MAX_SIZE;
        } else {
            maxSize = videoEditor.getDuration();
        }
        int sourceWidth = videoEditor.getWidth();
        int sourceHeight = videoEditor.getHeight();
        Debug.d(TAG, "compressVideo ->   sourceWidth : " + sourceWidth + "  sourceHeight : " + sourceHeight + " start : " + startTime + "  end : " + endTime);
        int outputWidth = MAX_OUTPUT_SIZE;
        int outputHeight = MAX_OUTPUT_SIZE;
        // Scales the shorter side to 480 and the longer side in proportion, using integer
        // division. For example, 1920x1080 gives 1920 * 480 / 1080 = 853, so the output is
        // 853x480; square sources stay 480x480.
        if (sourceHeight < sourceWidth) {//高小于宽
            outputHeight = MAX_OUTPUT_SIZE;
            outputWidth = sourceWidth * MAX_OUTPUT_SIZE / sourceHeight;
        } else if (sourceHeight > sourceWidth) {
            outputWidth = MAX_OUTPUT_SIZE;
            outputHeight = sourceHeight * MAX_OUTPUT_SIZE / sourceWidth;
        }
        Debug.d(TAG, "compressVideo ->   outputWidth : " + outputWidth + "  outputHeight : " + outputHeight);
        VideoOverlay params = new VideoOverlay();
        String currentUserName = UserManager.getCurrentUser().getScreen_name();

        Bitmap bitmap = createWatermarkBitmap(currentUserName);
        if (null != bitmap) {
            double waterTime = endTime - startTime;
            Debug.d(TAG, "water time : " + waterTime);
            // Places the watermark 20 px from the output's right edge at y 14, visible from time 0
            // for the clip's length, endTime - startTime.
            params.setWatermark(bitmap, outputWidth - bitmap.getWidth() - 20, 14.0F, bitmap.getWidth(), bitmap.getHeight(), 0, waterTime);
        }
        params.setColor(255, 0, 0);
        //参数分别是 :  原始宽  原始高  起始时间  结束时间
        params.setCrop(0, 0, sourceWidth, sourceHeight, startTime, endTime);

        params.setMaxSize(maxSize);
        params.setQuality(1);
        params.setOutput(outputFile, outputWidth, outputHeight);
        videoEditor.setListener(listener);
        isSuccess = videoEditor.export(params);
        videoEditor.release();
        videoEditor.close();
        if (null != bitmap) {
            bitmap.recycle();
        }
        return isSuccess;

    }


    public static Bitmap createWatermarkBitmap(String userName) {
        Bitmap resultBitmap = null;
        if (!TextUtils.isEmpty(userName)) {
            AssetManager manager = ResourcesUtils.getAssertManage();

            Bitmap bgBitmap = null;
            InputStream in = null;
            try {
                in = manager.open("watermark/watermark.png");
                // Asset bitmaps decode as immutable; the mutable ARGB_8888 copy is what the Canvas
                // draws on.
                bgBitmap = NBSBitmapFactoryInstrumentation.decodeStream(in).copy(Bitmap.Config.ARGB_8888, true);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Debug.w(e);
                    }
                }
            }
            // Shadow of 40% black: 0.4 * 255 gives alpha 102.
            int shadowColor = Color.argb((int) (0.4f * 255), 0, 0, 0);
            Canvas canvas = new Canvas(bgBitmap);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setAlpha(230);
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setTextSize(10 * 2);
            paint.setShadowLayer(1, 0.5f + 0.5f, 0.5f + 0.5f, shadowColor);
            float width_full = paint.measureText(userName);
            Debug.d(TAG, "width_full : " + width_full + "  textsize : " + userName.length());
            // The name starts at x = 120, so only the width past that point is free for text; for
            // example, a 300 px image leaves 180 px.
            float width_remain = bgBitmap.getWidth() - 120.0F;
            Debug.d(TAG, "width_remain : " + width_remain);
            if (width_full > width_remain) {
                // Counts the longest prefix that still fits with "..." appended, and draws that.
                // In this branch the bitmap keeps its full width.
                int len = 0;
                for (int i = 0; i < userName.length(); i++) {
                    String tempStr = userName.substring(0, i + 1) + "...";
                    float widListRemian = paint.measureText(tempStr);
                    if (widListRemian < width_remain) {
                        len++;
                    } else {
                        break;
                    }
                }
                String subStr = userName.substring(0, len) + "...";
                canvas.drawText(subStr, 120.0F, 20.0F, paint);
            } else {
                canvas.drawText(userName, 120.0F, 20.0F, paint);
                // When the name fits, the image is cut to 120 plus the text width, so no blank
                // area trails the name.
                int bgWidth = (int) (width_full + 120.0F);
                Bitmap dest = Bitmap.createBitmap(bgBitmap, 0, 0, bgWidth, bgBitmap.getHeight());
                // createBitmap may return the same bitmap when the region covers all of it, so the
                // source is recycled only if a new bitmap was made.
                if (dest != bgBitmap) {
                    bgBitmap.recycle();
                }

                bgBitmap = dest;
            }
            resultBitmap = bgBitmap;
        }

        // Null when the user name is empty.
        return resultBitmap;
    }
}
