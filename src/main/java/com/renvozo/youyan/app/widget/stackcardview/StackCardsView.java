package com.renvozo.youyan.app.widget.stackcardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of cards from an Adapter: the top card (index 0) in front, the next ones peeking out
 * below it, each lower card shifted down by the adapter's spacing and shown up to its layer
 * count. The top card is dragged sideways; past a third of the width, or through
 * dismissTopCard, it leaves the stack: direction 1 to the left, 2 to the right.
 */
public class StackCardsView extends FrameLayout {

    public static final int SWIPE_LEFT = 1;
    public static final int SWIPE_RIGHT = 2;

    public interface OnCardSwipedListener {
        /** The top card moved; distanceRatio is its offset over the dismiss distance. */
        void onCardScrolled(View view, float distanceRatio, int direction);

        /** The top card left the stack in the given direction. */
        void onCardDismiss(int direction);
    }

    public interface OnChildLayoutListener {
        /** After each layout: the space left free right of and above the top card. */
        void onChildLayout(int paddingRight, int paddingTop);
    }

    /**
     * The cards. The owner removes the dismissed item from its data and calls notifyItemRemoved.
     */
    public abstract static class Adapter {
        private StackCardsView view;

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        /** How many cards, the given one included, are visible in the stack. */
        public int getCardLayers(int index) {
            return 3;
        }

        /** Vertical step, in dp, between a card and the next one under it. */
        public int getCardSpacing(int index) {
            return 8;
        }

        public void notifyItemRemoved(int index) {
            if (view != null) {
                view.reload();
            }
        }

        public void notifyDataSetChanged() {
            if (view != null) {
                view.reload();
            }
        }
    }

    private Adapter adapter;
    private final List<OnCardSwipedListener> swipeListeners = new ArrayList<>();
    private OnChildLayoutListener childLayoutListener;
    private final int touchSlop;
    private float downX;
    private boolean dragging;

    public StackCardsView(Context context) {
        this(context, null);
    }

    public StackCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(false);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.view = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.view = this;
        }
        reload();
    }

    public void addOnCardSwipedListener(OnCardSwipedListener listener) {
        if (listener != null && !swipeListeners.contains(listener)) {
            swipeListeners.add(listener);
        }
    }

    public void setChildLayoutListener(OnChildLayoutListener listener) {
        this.childLayoutListener = listener;
    }

    /** Sends the top card away as a swipe in that direction would; nothing when empty. */
    public void dismissTopCard(int direction) {
        if (getTopCard() == null) {
            return;
        }
        for (OnCardSwipedListener l : new ArrayList<>(swipeListeners)) {
            l.onCardDismiss(direction);
        }
    }

    private View getTopCard() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** Rebuilds the visible cards from the adapter, the top card added last (in front). */
    void reload() {
        removeAllViews();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int layers = Math.max(1, adapter.getCardLayers(0));
        int visible = Math.min(layers, adapter.getCount());
        float density = getResources().getDisplayMetrics().density;
        for (int i = visible - 1; i >= 0; i--) {
            View card = adapter.getView(i, null, this);
            if (card == null) {
                continue;
            }
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            int spacing = (int) (adapter.getCardSpacing(i) * density);
            lp.topMargin = spacing * i;
            float scale = 1f - 0.05f * i;
            card.setScaleX(scale);
            addView(card, lp);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View topCard = getTopCard();
        if (childLayoutListener != null && topCard != null) {
            childLayoutListener.onChildLayout(getWidth() - topCard.getRight(), topCard.getTop());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > touchSlop && getTopCard() != null) {
            dragging = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View topCard = getTopCard();
        if (topCard == null) {
            return super.onTouchEvent(event);
        }
        float dx = event.getX() - downX;
        float dismissDistance = getWidth() / 3f;
        int direction = dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                topCard.setTranslationX(dx);
                float ratio = dismissDistance > 0 ? Math.min(1f, Math.abs(dx) / dismissDistance) : 0f;
                for (OnCardSwipedListener l : new ArrayList<>(swipeListeners)) {
                    l.onCardScrolled(topCard, ratio, direction);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && dismissDistance > 0 && Math.abs(dx) >= dismissDistance
                        && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    dismissTopCard(direction);
                } else {
                    topCard.setTranslationX(0);
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
