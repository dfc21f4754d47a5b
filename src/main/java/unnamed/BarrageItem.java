package unnamed;

import android.graphics.Paint;

/**
 * One danmaku: its text and look, the play time it appears at, how long it stays, and where the
 * last layout put it. Subclasses decide the motion in layout().
 */
public abstract class BarrageItem {
    public CharSequence text;
    public String[] lines;
    public int textColor;
    public int textShadowColor;
    public float textSize;
    public int borderColor;
    public int priority;
    public int index;
    public boolean isLive;
    public DanmuConfig duration;

    public float x;
    public float y;
    public float paintWidth = -1;
    public float paintHeight = -1;

    protected DanmakuTimer mTimer;
    protected long mLastTime;
    private long time;
    private boolean visible;

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public long getActualTime() {
        return time;
    }

    public void setTimer(DanmakuTimer timer) {
        mTimer = timer;
    }

    public void setVisibility(boolean visible) {
        this.visible = visible;
    }

    public boolean isShown() {
        return visible;
    }

    public boolean isMeasured() {
        return paintWidth >= 0;
    }

    /** Sizes the text (the longest of its lines) with paint at this item's text size. */
    public void measure(Paint paint) {
        paint.setTextSize(textSize);
        String[] rows = lines != null ? lines : new String[]{text == null ? "" : text.toString()};
        float width = 0;
        for (String row : rows) {
            width = Math.max(width, paint.measureText(row));
        }
        paintWidth = width;
        paintHeight = (paint.descent() - paint.ascent()) * rows.length;
    }

    /** True once the item has been on screen for its whole duration at play time now. */
    public boolean isTimeOut(long now) {
        return now - getActualTime() >= duration.value;
    }

    public abstract void layout(DrawContext drawContext, float positionX, float positionY);
}
