/*
 * Every change of currentItem goes through setCurrentItem, so wrapping and clamping live in one
 * place; onDraw reads currentItem, and onTouchEvent moves it relative to where the drag began. A
 * drag reports one start when the finger goes down and one finish when it lifts, and the steps in
 * between stay silent. setAdapter re-applies the current index so it fits the new item count.
 */
package com.renvozo.library.account.widget.date.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's items: the current item in the middle, its neighbours above
 * and below in grey. A drag moves it one item per item height; a cyclic wheel wraps around at
 * both ends, another stops at them. Scrolling listeners hear each drag and each animated
 * setCurrentItem.
 */
public class AccountSdkWheelView extends View {
    /**
     * Rows drawn at offsets -2 to 2 around the middle; the measured height is five item heights.
     */
    private static final int VISIBLE_ITEMS = 5;

    private AccountSdkNumericWheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private final List<OnAccountSdkWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Twice the 18sp text size; used both as the row spacing in onDraw and as the drag distance
     * for one step.
     */
    private final int itemHeight;
    private float dragStartY;
    /**
     * Item at ACTION_DOWN; moves are computed from it, not from the previous move.
     */
    private int dragStartItem;
    private boolean dragging;

    public AccountSdkWheelView(Context context) {
        this(context, null);
    }

    public AccountSdkWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (textSize * 2);
    }

    public void setAdapter(AccountSdkNumericWheelAdapter adapter) {
        this.adapter = adapter;
        // Fits the kept index into the new count; for example, a non-cyclic wheel on item 30 given
        // 28 items moves to 27.
        setCurrentItem(currentItem);
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Out of range: a cyclic wheel wraps, another is clamped to its ends. animated tells the
     * scrolling listeners of a move, as a scroll of the user does; staying on the item is no move.
     */
    public void setCurrentItem(int index, boolean animated) {
        // With no adapter, or an adapter with no items, the index is reset to 0 and listeners are
        // not told.
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count <= 0) {
            currentItem = 0;
            return;
        }
        if (cyclic) {
            // Double modulo makes negative indexes wrap too; with 12 items, -1 becomes 11 and 13
            // becomes 1.
            index = ((index % count) + count) % count;
        } else {
            // With 12 items, 15 becomes 11 and -3 becomes 0.
            index = Math.max(0, Math.min(count - 1, index));
        }
        if (index == currentItem) {
            // no move, no scroll to report
            invalidate();
            return;
        }
        // Start is reported before currentItem changes and finish after, so a listener reading
        // getCurrentItem in onScrollingFinished sees the new item.
        if (animated) {
            notifyScrollingStarted();
        }
        currentItem = index;
        invalidate();
        if (animated) {
            notifyScrollingFinished();
        }
    }

    public void addScrollingListener(OnAccountSdkWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void notifyScrollingStarted() {
        // Iterates over a copy, so a listener that adds a listener during the call does not break
        // the loop.
        for (OnAccountSdkWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
            l.onScrollingStarted(this);
        }
    }

    private void notifyScrollingFinished() {
        for (OnAccountSdkWheelScrollListener l : new ArrayList<>(scrollingListeners)) {
            l.onScrollingFinished(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        // Wide enough for about eight digits at the current text size, unless the parent's spec
        // fixes the width.
        int width = resolveSize((int) textPaint.measureText("0000") * 2, widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemsCount();
        float centerY = getHeight() / 2f;
        // Half of ascent plus descent; subtracting it from a row's centre line centres the text on
        // that row vertically.
        float baseline = (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = currentItem + offset;
            if (cyclic && count > 0) {
                index = ((index % count) + count) % count;
            }
            // Off the ends of a non-cyclic wheel getItem returns null, so those rows are left
            // blank rather than wrapped.
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            textPaint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(text, getWidth() / 2f, centerY + offset * itemHeight - baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragStartY = event.getY();
                dragStartItem = currentItem;
                dragging = true;
                // Reported on touch down even if the finger never moves far enough to change the
                // item.
                notifyScrollingStarted();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Dragging up raises the index. For example, with itemHeight 100 px and the
                    // finger 250 px above its start, 2.5 rounds to 3 steps, and setCurrentItem
                    // wraps or clamps the result.
                    int steps = Math.round((dragStartY - event.getY()) / itemHeight);
                    // Passing false keeps each step silent, since the whole drag is one scroll
                    // reported on down and up.
                    setCurrentItem(dragStartItem + steps, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // dragging guards against a finish without a matching start.
                if (dragging) {
                    dragging = false;
                    notifyScrollingFinished();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
