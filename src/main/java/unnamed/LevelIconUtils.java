/*
 * Builds level badge images by drawing digit drawables onto one of five background drawables.
 * createLevelBitmap picks the background from the tens digit and draws the digits.
 * createLevelDrawable wraps that bitmap and sets its bounds from the requested size. Only levels 0
 * to 49 produce an image; any other level yields null from both methods.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.youyan.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

/**
 * 分级图标生成辅助类
 */
public class LevelIconUtils {

    /**
     * Indexed by level / 10, so the five entries cover levels 0–9, 10–19, 20–29, 30–39 and 40–49.
     */
    private static final int[] LEVEL_BG_RES = new int[]{
            R.drawable.level_bg_0, R.drawable.level_bg_1, R.drawable.level_bg_2, R.drawable.level_bg_3, R.drawable.level_bg_4
    };

    /**
     * Digit images indexed by digit value 0–9, used for both the tens digit and the units digit.
     */
    private static final int[] LEVEL_RES = new int[]{
            R.drawable.level_0, R.drawable.level_1, R.drawable.level_2, R.drawable.level_3, R.drawable.level_4,
            R.drawable.level_5, R.drawable.level_6, R.drawable.level_7, R.drawable.level_8, R.drawable.level_9,
    };


    private static Paint paint;
    private static final int[] LEVEL_COLORS = new int[]{0x716C84, 0xE600BF, 0x995C00, 0xEC0A2A, 0x401AF2};


    public static Drawable createLevelDrawable(int level, int reqWidth, int reqHeight) {
        Drawable result = null;
        Bitmap levelBitmap = createLevelBitmap(level);
        if (levelBitmap != null) {
            result = new BitmapDrawable(levelBitmap);
            // Both positive sizes are used as given. With only one positive, the other comes from
            // the bitmap's aspect ratio: a 90x30 badge with reqWidth 60 gets reqHeight 60 * 30 /
            // 90 = 20. With neither positive, the bounds are not set.
            if (reqWidth > 0 && reqHeight > 0) {
                //do nothing
            } else {
                if (reqWidth > 0) {
                    reqHeight = reqWidth * result.getMinimumHeight() / result.getMinimumWidth();
                } else if (reqHeight > 0) {
                    reqWidth = reqHeight * result.getMinimumWidth() / result.getMinimumHeight();
                } else {
                    reqWidth = 0;
                    reqHeight = 0;
                }
            }

            if (reqHeight > 0 && reqWidth > 0) {
                result.setBounds(0, 0, reqWidth, reqHeight);
            }
        }
        return result;
    }

    public static Bitmap createLevelBitmap(int level) {
        Bitmap result = null;
        if (level >= 0 && level <= 49) {
            Context context = BaseApplication.getApplication().getApplicationContext();
            Bitmap levelBitmap = null;

            // Splits the level into a background section and a units digit; for example, 37 gives
            // section 3 (level_bg_3) and digit 7.
            int levelSection = level / 10;
            int specificLevel = level % 10;
            levelBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), LEVEL_BG_RES[levelSection]);

            // Decoded resource bitmaps are immutable, so a mutable ARGB_8888 copy is made for the
            // Canvas to draw on.
            Bitmap current = levelBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(current);

            int canvasWidth = current.getWidth();
            int canvasHeight = current.getHeight();
            // Digits are placed in the band from one half to five sixths of the badge width.
            int levelTxtStart = canvasWidth / 2;
            int levelTxtEnd = canvasWidth * 5 / 6;

            // Two-digit levels draw the tens digit at the band's left edge and the units digit
            // right after it, both centred vertically. Single-digit levels centre one digit within
            // the band.
            if (levelSection > 0) {
                Bitmap decadeBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), LEVEL_RES[levelSection]);
                Bitmap specificLevelBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), LEVEL_RES[specificLevel]);
                Point decadePoint = new Point(levelTxtStart, (canvasHeight - decadeBitmap.getHeight()) / 2);
                Point specificLevelPoint = new Point(decadePoint.x + decadeBitmap.getWidth(), decadePoint.y);

                canvas.drawBitmap(decadeBitmap, decadePoint.x, decadePoint.y, null);
                canvas.drawBitmap(specificLevelBitmap, specificLevelPoint.x, specificLevelPoint.y, null);

                canvas.save();
                canvas.restore();

                // The decoded sources are recycled once drawn; only the mutable copy is returned.
                levelBitmap.recycle();
                decadeBitmap.recycle();
                specificLevelBitmap.recycle();

                result = current;
            } else {
                Bitmap specificLevelBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), LEVEL_RES[specificLevel]);
                // A badge 120 px wide gives a band from 60 to 100, so a 16 px digit lands at x =
                // (100 - 60 - 16) / 2 + 60 = 72.
                Point specificLevelPoint = new Point(((levelTxtEnd - levelTxtStart -
                        specificLevelBitmap.getWidth()) / 2) + levelTxtStart, (canvasHeight - specificLevelBitmap.getHeight()) / 2);

                canvas.drawBitmap(specificLevelBitmap, specificLevelPoint.x, specificLevelPoint.y, null);

                canvas.save();
                canvas.restore();

                levelBitmap.recycle();
                specificLevelBitmap.recycle();

                result = current;
            }
        }
        return result;
    }

    private static void applyLevelPaint(int level) {
        if (paint == null) {
            paint = new Paint();
        }
        paint.setColor(Color.rgb(Color.red(LEVEL_COLORS[level]),
                Color.green(LEVEL_COLORS[level]),
                Color.blue(LEVEL_COLORS[level])));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }
}
