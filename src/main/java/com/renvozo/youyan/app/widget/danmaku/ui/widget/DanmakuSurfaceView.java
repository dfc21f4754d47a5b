/*
 * Plays danmakus over video in a plain View. prepare stores the parser's items and the context,
 * then sets prepared on the main thread; resume, and so start, require that flag. While running, a
 * main-thread Runnable sets the timer from uptime about every 16 ms, reports it to the callback
 * and invalidates the view. onDraw then walks the parsed and live items, skips those not due,
 * filtered or duplicated, gives new ones a free row and draws them. pause, seekTo and release stop
 * the clock, move it, or clear the items.
 */
package com.renvozo.youyan.app.widget.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.renvozo.youyan.app.widget.danmaku.danmaku.model.android.DanmakuContext;
import com.renvozo.youyan.app.widget.danmaku.danmaku.model.android.DanmakuFactory;
import com.renvozo.youyan.common.bean.LiveDanmuBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.BarrageData;
import unnamed.BarrageItem;
import unnamed.BarrageParser;
import unnamed.DanmakuTimer;
import unnamed.DanmakuView;
import unnamed.DanmakuViewCallbacks;
import unnamed.DrawContext;

/**
 * Plays danmakus over a video: a clock that runs while started (about 60 frames a second on the
 * main thread), the parsed danmakus plus those added live, each shown from its time for its
 * duration, scrolling right to left in the first row it doesn't overlap. Drawn in onDraw (a plain
 * View, so it draws in the window like any other view).
 */
public class DanmakuSurfaceView extends View implements DanmakuView, DrawContext {
    private static final long FRAME_MS = 16;

    /**
     * The frame loop and the prepared report both run on the main thread. liveItems is the only
     * state guarded by a lock, because addDanmaku shares it with the drawing pass.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<BarrageItem> liveItems = new ArrayList<>();
    private final RectF background = new RectF();
    private DanmakuViewCallbacks.Callback callback;
    private DanmakuContext context;
    private BarrageData danmakus;
    private boolean prepared;
    private boolean running;
    private boolean showing = true;
    /**
     * Holds the uptime at which the clock would read 0, so the current time is uptime minus this
     * value; pause and resume move it to keep the position.
     */
    private long baseUptime;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // pause clears running and removes pending frames, and this check also stops a frame
            // that had already been dequeued from rescheduling itself.
            if (!running) {
                return;
            }
            timer.update(SystemClock.uptimeMillis() - baseUptime);
            if (callback != null) {
                callback.updateTimer(timer);
            }
            invalidate();
            // The Runnable reposts itself, so the loop lasts until pause. The 16 ms delay aims at
            // about 60 frames a second, but time comes from uptime, so late frames do not slow
            // playback.
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public DanmakuSurfaceView(Context context) {
        super(context);
    }

    public DanmakuSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setCallback(DanmakuViewCallbacks.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        setDrawingCacheEnabled(enable);
    }

    /** Builds the danmakus from parser now and reports prepared on the main thread. */
    @Override
    public void prepare(BarrageParser parser, DanmakuContext context) {
        this.context = context;
        // With a null parser, any earlier danmakus are kept and only the context is replaced.
        if (parser != null) {
            parser.setConfig(context).setTimer(timer);
            danmakus = parser.getDanmakus();
            for (BarrageItem item : danmakus.getItems()) {
                item.setTimer(timer);
            }
        }
        // prepared and the callback are set through a post, so they happen on the main thread in a
        // later message.
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void addDanmaku(BarrageItem item) {
        // Live items get the view's timer so they are timed on the same clock as the parsed ones.
        item.setTimer(timer);
        synchronized (liveItems) {
            liveItems.add(item);
        }
    }

    @Override
    public void start() {
        start(0);
    }

    @Override
    public void start(long position) {
        // seekTo sets the clock and hides every item first; resume then takes its offset from
        // timer.currentTime. Before prepare, resume does nothing and the clock stays at position.
        seekTo(position);
        resume();
    }

    @Override
    public void pause() {
        running = false;
        handler.removeCallbacks(frame);
    }

    @Override
    public void resume() {
        // Without this guard, resuming while running would post a second frame loop and double the
        // frame rate.
        if (!prepared || running) {
            return;
        }
        // For example, paused at 5000 ms with uptime now 20000 gives a base of 15000, so the next
        // frame reads 5000 and playback continues from there.
        baseUptime = SystemClock.uptimeMillis() - timer.currentTime;
        running = true;
        handler.post(frame);
    }

    @Override
    public void seekTo(Long position) {
        timer.update(position);
        // Marking every item hidden makes each one that is due after the seek go through freeRow
        // again instead of keeping its old row.
        baseUptime = SystemClock.uptimeMillis() - position;
        for (BarrageItem item : allItems()) {
            item.setVisibility(false);
        }
        invalidate();
    }

    @Override
    public void release() {
        pause();
        // After release, start and resume do nothing until prepare runs again.
        prepared = false;
        danmakus = null;
        synchronized (liveItems) {
            liveItems.clear();
        }
        invalidate();
    }

    @Override
    public void show() {
        showing = true;
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        showing = false;
        setVisibility(View.INVISIBLE);
    }

    @Override
    public long getCurrentTime() {
        return timer.currentTime;
    }

    private List<BarrageItem> allItems() {
        // Returns the list from getItems with the live items appended under the lock, or only the
        // live items when nothing has been parsed.
        List<BarrageItem> items = danmakus == null ? new ArrayList<BarrageItem>() : danmakus.getItems();
        synchronized (liveItems) {
            items.addAll(liveItems);
        }
        return items;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before prepare, while hidden, or without a context, and drawingFinished
        // is not reported in those cases either.
        if (!prepared || !showing || context == null) {
            return;
        }
        long now = timer.currentTime;
        int maxLines = context.getMaximumLines(DanmakuFactory.TYPE_SCROLL_RL);
        boolean noOverlap = context.isOverlappingPrevented(DanmakuFactory.TYPE_SCROLL_RL);
        List<BarrageItem> shown = new ArrayList<>();
        Set<String> texts = new HashSet<>();
        for (BarrageItem item : allItems()) {
            // Items not yet due or past their duration are marked hidden, so they pick a row again
            // if they are shown later.
            if (item.getActualTime() > now || item.isTimeOut(now)) {
                item.setVisibility(false);
                continue;
            }
            if (context.getFilter() != null && context.getFilter().filter(item, now)) {
                if (context.getFilterListener() != null) {
                    context.getFilterListener().onFiltered(item, false);
                }
                continue;
            }
            String text = String.valueOf(item.text);
            // With merging on, only the first item with a given text in this pass is drawn, and
            // later ones are skipped for this frame.
            if (context.isDuplicateMergingEnabled() && !texts.add(text)) {
                continue;
            }
            if (!item.isMeasured()) {
                item.measure(paint);
            }
            boolean wasShown = item.isShown();
            // An item already on screen keeps its row, while a new one asks freeRow. A result of
            // -1 means no row is free under the no-overlap rule, so the item is skipped this
            // frame.
            float rowY = wasShown ? item.y : freeRow(item, shown, maxLines, noOverlap, now);
            if (rowY < 0) {
                continue;
            }
            item.layout(this, getWidth(), rowY);
            // layout decides whether the item is shown. Only shown items block rows for later
            // items in this pass and get drawn, and danmakuShown fires on the frame where an item
            // goes from hidden to shown.
            if (item.isShown()) {
                shown.add(item);
                draw(canvas, item);
                if (!wasShown && callback != null) {
                    callback.danmakuShown(item);
                }
            }
        }
        if (callback != null) {
            callback.drawingFinished();
        }
    }

    /** Top of the first row (up to maxLines) whose last item has left the right edge; -1 if none. */
    private float freeRow(BarrageItem item, List<BarrageItem> shown, int maxLines, boolean noOverlap, long now) {
        float rowHeight = item.paintHeight;
        // The row count is the view height divided by the row height, at least 1 and at most
        // maxLines. For example, 300 px with 40 px rows gives 7 rows, or 3 if maxLines is 3. The
        // 1f floor avoids dividing by zero when the row height is 0.
        int rows = (int) Math.min(maxLines, Math.max(1, getHeight() / Math.max(1f, rowHeight)));
        for (int row = 0; row < rows; row++) {
            float top = row * rowHeight;
            boolean free = true;
            for (BarrageItem other : shown) {
                // A shown item blocks this row if its top is within half a row of the row's top
                // and its tail is still at or past the right edge. A new item entering from the
                // right would then overlap it.
                if (Math.abs(other.y - top) < rowHeight / 2 && other.x + other.paintWidth >= getWidth()) {
                    free = false;
                    break;
                }
            }
            if (free) {
                return top;
            }
        }
        // When every row is taken, types with no-overlap get -1 and are skipped; all other items
        // go to the top row.
        return noOverlap ? -1 : 0;
    }

    private void draw(Canvas canvas, BarrageItem item) {
        // A LiveDanmuBean with a nonzero bgColor gets a pill-shaped background: corners of half
        // its height, widened by its paddings, with the height taken from bgHeight or else the
        // item's measured height.
        if (item instanceof LiveDanmuBean && ((LiveDanmuBean) item).bgColor != 0) {
            LiveDanmuBean live = (LiveDanmuBean) item;
            float height = live.bgHeight > 0 ? live.bgHeight : item.paintHeight;
            background.set(item.x - live.paddingLeft, item.y, item.x + item.paintWidth + live.paddingRight, item.y + height);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(live.bgColor);
            canvas.drawRoundRect(background, height / 2, height / 2, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(item.textSize);
        paint.setColor(item.textColor);
        if (item.textShadowColor != 0) {
            paint.setShadowLayer(2f, 1f, 1f, item.textShadowColor);
        } else {
            paint.clearShadowLayer();
        }
        String[] rows = item.lines != null ? item.lines : new String[]{String.valueOf(item.text)};
        float lineHeight = paint.descent() - paint.ascent();
        for (int i = 0; i < rows.length; i++) {
            // Subtracting the negative ascent moves each baseline down, so that line i's top sits
            // at y plus i line heights.
            canvas.drawText(rows[i], item.x, item.y + i * lineHeight - paint.ascent(), paint);
        }
        // The shadow is cleared before the border so the outline has none, and so the shared paint
        // carries no shadow into the next item.
        paint.clearShadowLayer();
        if (item.borderColor != 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(item.borderColor);
            canvas.drawRect(item.x - 2, item.y, item.x + item.paintWidth + 2, item.y + item.paintHeight, paint);
        }
    }
}
