/*
 * Draws a level badge bitmap in place of the characters it covers, sized from its own 13dp bold
 * paint rather than the host text's paint. The constructor fits the bitmap to that font height and
 * precomputes the source rectangle and a centred destination rectangle. getSize reports the scaled
 * width plus padding, and draw blits the bitmap at the top of the line. The touch callbacks time a
 * press and fire the click listener on a short tap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.TextView;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.device.DeviceUtils;

/**
 * 等级角标显示，用ReplacementSpan绘制角标图片
 */
public class BadgeSpan extends ReplacementSpan implements TouchableSpan{

    private static final float BADGE_PADDING = 6f;
    private static final float BADGE_SIZE = 18f;

    /**
     * Extra advance in pixels added after the scaled badge, so following text keeps a gap.
     */
    private int extraWidth;

    private Paint paint;
    private BitmapDrawable bitmapDrawable;

    private float scale;
    private Rect srcRect;
    private RectF dstRect;

    private int width;
    private int height;

    /**
     * Press start in milliseconds, or 0 when no press is active.
     */
    private long pressTime = 0;

    private View.OnClickListener clickListener;

    /**
     * 对Span进行设置，包括要显示角标的等级、额外显示空间(px)和缩放系数
     *      矩形的左上角点坐标自动计算，按照要求缩放时，居中缩放
     * @param level 要显示的角标等级
     * @param extraWidth 额外的空间宽度(px)
     * @param scale 缩放系数
     */
    public BadgeSpan(int level, int extraWidth, float scale, View.OnClickListener clickListener) {

        this.scale = scale;
        this.bitmapDrawable = loadBitmap(level);

        this.extraWidth = extraWidth;

        initPaint();

        // With no bitmap, width stays 0, so getSize yields only extraWidth and draw paints
        // nothing.
        if (bitmapDrawable != null) {

            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            double fontHeight = Math.ceil(fontMetrics.bottom - fontMetrics.top);

            double bitMapWidth = bitmapDrawable.getBitmap().getWidth();
            double bitMapHeight = bitmapDrawable.getBitmap().getHeight();

            height = (int)fontHeight;
            // Keeps the bitmap's aspect ratio at the font height, e.g. an 18px font and a 40x20
            // bitmap give 18 / 20 * 40 = 36.
            width = (int)(fontHeight / bitMapHeight * bitMapWidth);

            srcRect = new Rect(0, 0, (int)bitMapWidth, (int)bitMapHeight);
            // With width 36, height 18 and scale 0.9, the box spans left 1.8, top 0.9, right 34.2
            // and bottom 17.1.
            dstRect = new RectF(width * (1.0f - scale) / 2.0f,
                    height * (1.0f - scale) / 2.0f,
                    width * (1.0f - scale) / 2.0f + width * scale,
                    height * (1.0f - scale) / 2.0f + height * scale);
        }

        this.clickListener = clickListener;
    }

    private void initPaint(){
        paint = new Paint(Paint.FAKE_BOLD_TEXT_FLAG);
        paint.setTextSize(DeviceUtils.dip2px(13));
        paint.setColor(0xffffffff);
        paint.setAntiAlias(true);
    }

    private BitmapDrawable loadBitmap(int level){

        BaseApplication.getApplication().getApplicationContext();

        Bitmap bitmap = LevelIconUtils.createLevelBitmap(level);

        if(bitmap == null){
            return null;
        }

        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);

        return bitmapDrawable;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Gives (int)(36 * 0.9) + extraWidth = 32 + extraWidth; fm is left untouched, so line
        // height follows the text.
        return (int)(width * scale) + extraWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {

        if (bitmapDrawable != null) {

            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // FontMetricsInt.top is negative, so this moves the origin from the baseline up to the
            // top of the font box, which dstRect is measured from.
            y = y + fontMetricsInt.top;

            canvas.save();

            canvas.translate(x, y);

            Bitmap bitmap = bitmapDrawable.getBitmap();

            if(bitmap != null){
                canvas.drawBitmap(bitmap, srcRect, dstRect, null);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchDown(TextView widget) {

        pressTime = System.currentTimeMillis();

        return true;
    }

    @Override
    public boolean onTouchUp(TextView widget) {

        // An up with no matching down sees pressTime 0, so the duration is the whole clock value
        // and no click fires.
        long duration = System.currentTimeMillis() - pressTime;
        pressTime = 0;

        // Only a press lasting strictly between 0 and 300 ms counts as a click.
        if(duration < 300 && duration > 0 && clickListener != null){
            clickListener.onClick(widget);
        }

        return false;
    }

    @Override
    public void onTouchCancel(TextView widget) {

        pressTime = 0;

    }

}
