/*
 * Downloads an avatar image to a numbered cache file, makes it a 283-pixel square with rounded
 * corners, and writes that back to the path the callback reports as saved. It then shows
 * FollowAnimationDialog with that path through the activity's main handler. downloadAvatar starts
 * the request only while the activity is alive and its network check passes. The write-finished
 * callback runs the image work and posts the dialog only if saving succeeded. The bitmap work
 * holds the class lock, so two finished downloads are processed one at a time.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.concurrent.atomic.AtomicInteger;

import com.renvozo.grace.http.HttpClient;
import com.renvozo.grace.http.HttpRequest;
import com.renvozo.grace.http.callback.FileResponseCallback;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtils;
import com.renvozo.youyan.app.activity.BaseActivity;

public class FollowAvatarDownloader {

    private static final String TAG = FollowAvatarDownloader.class.getSimpleName();
    /**
     * Base cache path; each download writes to its own numbered copy of it. The rounded avatar is
     * written back over that copy, and the image work holds the class lock.
     */
    private static final String AVATAR_CACHE_PATH = PathManager.createCacheFile("cache_photo_crop", "followUserAvater.png");
    /**
     * Incremented once per download, so each request gets its own file: "followUserAvater.png"
     * becomes "followUserAvater_1.png", then "_2", and overlapping downloads never share a file.
     */
    private static final AtomicInteger sAvatarCount = new AtomicInteger();

    public static void downloadAvatar(final BaseActivity activity, final String url) {

        if (null != activity && !activity.isFinishing() && activity.checkNetwork(false)) {
            HttpRequest request = new HttpRequest("GET", url);
            String cachePath = AVATAR_CACHE_PATH.replaceFirst("\\.png$", "_" + sAvatarCount.incrementAndGet() + ".png");
            HttpClient.getInstance().requestAsync(request, new FileResponseCallback(cachePath) {
                // Errors and progress are not acted on, so a failed download shows nothing.
                @Override
                public void onException(final HttpRequest request, final int what, final Exception e) {
                }

                @Override
                public void onWriteStart(final long count, final long contentLength) {
                }

                @Override
                public void onWirte(final long writed, final long count, final long contentLength) {
                }

                @Override
                public void onWriteFinish(final long writed, final long count, final long contentLength) {

                    // The activity is checked again because it may have finished while the
                    // download ran.
                    if (null != activity && !activity.isFinishing()) {
                        String savedPath = getFileSavePath();
                        if (saveFollowAvatar(savedPath)) {
                            activity.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The dialog loads the rounded avatar from the same path that
                                    // saveFollowAvatar just rewrote.
                                    FollowAnimationDialog.newInstance(getFileSavePath()).show(activity.getSupportFragmentManager(), FollowAnimationDialog.TAG);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns true only if the file decodes, cropping and rounding yield bitmaps, and the PNG save
     * succeeds; any null step leaves it false.
     */
    private static boolean saveFollowAvatar(final String savePath) {
        boolean success = false;
        synchronized (FollowAvatarDownloader.class) {
            long s = System.currentTimeMillis();
            Bitmap bitmap = BitmapUtils.loadBitmapFromFile(savePath);
            if (bitmap != null) {
                bitmap = BitmapUtils.cropCenterSquareByMinSide(bitmap, true);

                if (null != bitmap) {

                    // After the centre crop both sides are equal, so scaleHeight alone sets the
                    // size: 600x400 crops to 400x400, then scales by 283/400 = 0.7075 to 283x283.
                    int sourceWidth = bitmap.getWidth();
                    int sourceHeight = bitmap.getHeight();

                    final int width = 283;
                    float scaleWidth = (float) width / sourceWidth;
                    float scaleHeight = (float) width / sourceHeight;

                    Bitmap roundedBitmap = toRoundedBitmap(BitmapUtils.scaleBitmap(bitmap, scaleHeight, true));
                    if (null == roundedBitmap) {
                        recycleBitmap(bitmap);
                    } else {
                        // 保存圆角头像位图
                        success = BitmapUtils.saveBitmap2SD(roundedBitmap, savePath, Bitmap.CompressFormat.PNG);

                        // Both bitmaps are recycled after the save, since only the PNG on disk is
                        // kept.
                        recycleBitmap(roundedBitmap);
                        recycleBitmap(bitmap);

                        Debug.d(TAG, "createFollowUserAvatar use time :　" + String.valueOf(System.currentTimeMillis() - s));
                    }
                }
            }
            return success;
        }
    }

    private static void recycleBitmap(final Bitmap bitmap) {
        if (null != bitmap) {
            // The isRecycled check lets callers pass a bitmap that may already be freed.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 获取圆角Bitmap
     */
    private static Bitmap toRoundedBitmap(final Bitmap bitmap) {
        // Taking the class lock again is allowed because Java monitors are reentrant;
        // saveFollowAvatar already holds it when it calls here.
        synchronized (FollowAvatarDownloader.class) {
            // ARGB_8888 keeps an alpha channel, so the area outside the rounded shape stays
            // transparent in the saved PNG.
            Bitmap roundCornerBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if (roundCornerBitmap == null) {
                return null;
            }

            Canvas canvas = new Canvas(roundCornerBitmap);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);

            paint.setAntiAlias(true);
            // Clears the new bitmap to fully transparent before the mask is drawn.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff424242);

            // Draws the opaque mask, whose colour only matters for its alpha; on a 283-pixel
            // square each 150-pixel radius is more than half a side.
            canvas.drawRoundRect(rectF, 150, 150, paint);
            // With SRC_IN the avatar is drawn only where the mask is opaque, so its pixels take
            // the mask's rounded shape.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);

            return roundCornerBitmap;
        }
    }
}
