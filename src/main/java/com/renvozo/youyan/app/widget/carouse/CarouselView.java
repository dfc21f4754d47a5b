/*
 * Shows an endless, wrapping carousel of adapter pages that the user can swipe and that advances
 * on its own after three seconds without interaction. A three-slot strip (previous, current, next)
 * is laid out one page width to each side of the visible area, and swiping or settling moves the
 * scroll offset rather than the pages. Touch input drives a small state machine: moving past the
 * slop enters dragging, lifting or leaving the bounds enters settling, and the finished Scroller
 * in computeScroll enters idle, which re-centres the strip and shifts the page indices by one. A
 * Handler tick and scrollToPosition reuse the same settle path; scrollToPosition first rebuilds
 * the strip so the target page sits in the slot it will scroll toward.
 */
package com.renvozo.youyan.app.widget.carouse;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class CarouselView extends FrameLayout {
  private static final String TAG = CarouselView.class.getSimpleName();

  /**
   * Milliseconds between auto-scroll ticks, and also the quiet time required since the last
   * interaction before an auto-advance.
   */
  private static final int AUTO_SCROLL_INTERVAL = 3000;

  /**
   * Duration in milliseconds of a settle over a full page width; shorter settles are scaled down
   * in proportion to their distance.
   */
  private static final int SCROLL_DURATION = 500;

  /**
   * Wall-clock time of the last finger lift or programmatic jump. It starts at 0, so the first
   * tick after attaching is already past the quiet time.
   */
  private long      lastInteractionTime    ;
  private Scroller  scroller;
  /**
   * Holds one of the STATE_ constants. It is changed only through applyState, which ignores every
   * change while the adapter has fewer than two pages.
   */
  private int       pagerState;
  /**
   * One page wide at the origin in this view's coordinates; a touch outside it ends an active
   * drag.
   */
  private RectF     bounds;

  private PagerLayout pager;

  public static final int  STATE_IDLE                      = 0;
  public static final int  STATE_DRAGGING                  = 1;
  public static final int  STATE_SETTLING                  = 2;

  public static final int  DIRECTION_PREVIOUS              = -1;
  public static final int  DIRECTION_NONE                  = 0;
  public static final int  DIRECTION_NEXT                  = 1;

  public static final int  ALIGN_START = 0;

  private float touchX;
  private float touchY;
  /**
   * Reference x from which the drag offset is measured; it is reset when interception starts so
   * that the offset begins at zero.
   */
  private float touchDownX;
  private int   contentRight;
  private int   pageWidth;

  /**
   * Horizontal movement in pixels that must be exceeded before the gesture is taken away from the
   * children as a swipe.
   */
  private int touchSlop;

  private PageChangedListener pageChangedListener;
  private PagerStateListener  pagerStateListener;
  private ScrollListener      scrollListener;
  /**
   * Target of the pending scrollToPosition call, read later on the UI thread by the posted
   * runnable.
   */
  private int targetPosition;
  // Waits until the pager is idle, then jumps to the target position on the UI thread.
  private Runnable pendingScrollRunnable = new Runnable() {
    @Override
    public void run() {
      while(CarouselView.this.pagerState != STATE_IDLE) {
      }
      // The rebuild and the settle touch views, so they are posted to the UI thread instead of
      // running on the waiting background thread.
      post(new Runnable() {
        @Override
        public void run() {
          // The direction comes from comparing indices, not from the wrapping distance: with five
          // pages, a jump from 4 to 0 scrolls backward.
          int direction = CarouselView.this.targetPosition > CarouselView.this.getCurPosition() ?
              CarouselView.DIRECTION_NEXT : CarouselView.DIRECTION_PREVIOUS;
          CarouselView.this.pager.rebuild(CarouselView.this.targetPosition);
          // Drops any queued tick before scheduleAutoScroll queues a fresh one, so only one tick
          // chain stays alive.
          CarouselView.this.autoScrollHandler.removeMessages(0);
          CarouselView.this.scheduleAutoScroll(true, direction);
        }
      });
    }
  };

  /**
   * Message 0 is the auto-scroll tick. Each tick reschedules itself through scheduleAutoScroll.
   */
  private Handler autoScrollHandler = new Handler() {
    @Override
    public void handleMessage(Message message) {
      super.handleMessage(message);
      if(message.what == 0) {
        CarouselView.this.autoAdvance();
      }

    }
  };

  /**
   * The pager is added with addViewInLayout, so the constructor issues no layout request;
   * touchSlop is a fixed 5 px.
   */
  public CarouselView(Context context, AttributeSet attr) {
    super(context, attr);
    this.setClickable(true);
    this.touchSlop = 5;

    this.scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
    this.pagerState = STATE_IDLE;
    this.pager = new PagerLayout(context);
    this.addViewInLayout(pager, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    this.bounds = new RectF();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Starts the tick chain. Each tick queues the next one, so message 0 must be removed on detach
    // to stop it.
    autoScrollHandler.sendEmptyMessageDelayed(0, AUTO_SCROLL_INTERVAL);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    autoScrollHandler.removeMessages(0);
    removeCallbacks(pendingScrollRunnable);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // The pager child is three page widths wide and starts one width to the left, so at scrollX 0
    // its middle slot fills the view. For example, a width of 1080 puts the pager from -1080 to
    // 2160.
    pageWidth = right - left;
    contentRight = pageWidth * 2;
    bounds.set(0, 0, pageWidth, bottom - top);
    getChildAt(0).layout(-pageWidth, 0, contentRight, bottom - top);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Touches are swallowed while a settle animation runs, or while there is no adapter or no
    // page.
    return pagerState != STATE_SETTLING && pager.adapter != null && pager.adapter.getCount() > 0 ? super.dispatchTouchEvent(event) : false;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
      boolean flag = true;
      switch(event.getAction()) {
          case MotionEvent.ACTION_DOWN:
              if(pagerState != STATE_SETTLING) {
                  touchDownX = event.getX();
                  break;
              } else {
                  return flag;
              }
          case MotionEvent.ACTION_MOVE:
              // Once horizontal travel exceeds touchSlop, this view takes the gesture. touchDownX
              // is reset to the current x so the page does not jump by the slop distance.
              if(Math.abs(event.getX() - touchDownX) > touchSlop) {
                  touchDownX = touchX = event.getX();
                  touchY = event.getY();
                  return flag;
              }
              break;
          default:
              break;
      }
      flag = super.onInterceptTouchEvent(event);
      return flag;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean flag = true;
    touchX = event.getX();
    touchY = event.getY();
    // Only events inside the one-page bounds are handled. Any other event turns an active drag
    // into a settle and returns false.
    if(bounds.contains(touchX, touchY)) {
      int action = event.getAction();
      switch(action) {
        default:
          break;

        case MotionEvent.ACTION_DOWN:
          // Stops a running settle and enters dragging. Because touchX equals touchDownX at this
          // point, onDragging scrolls the strip back to offset 0.
          if(pagerState == STATE_SETTLING) {
              scroller.forceFinished(true);
              touchDownX = event.getX();
              setState(STATE_DRAGGING);
          } else {
              touchDownX = event.getX();
          }
          flag = true;
          break;

        case MotionEvent.ACTION_UP:
          // Recording the lift makes auto-advance wait a full interval after the user lets go.
          lastInteractionTime = System.currentTimeMillis();
          if(pagerState == STATE_DRAGGING) {
              setState(STATE_SETTLING);
          }
          flag = true;
          break;

        case MotionEvent.ACTION_MOVE:
          // Every move re-enters STATE_DRAGGING, and applyState calls onDragging each time, so the
          // offset follows the finger.
          if(pagerState != STATE_SETTLING) {
              setState(STATE_DRAGGING);
          }
          flag = true;
          break;
      }

    } else {
        if(pagerState == STATE_DRAGGING) {
            setState(STATE_SETTLING);
        }
        flag = false;
    }
    return flag;
  }

  @Override
  public void computeScroll() {
    // The listener is called on every computeScroll pass, including passes where nothing is
    // animating.
    if(scrollListener != null) {
      scrollListener.onScrolled(this, getScrollX(), getScrollY());
    }
    // While the scroller runs, the offset follows it. When it has finished and the state is still
    // settling, the settle is complete and the pager goes idle.
    if(scroller.computeScrollOffset()) {
      scrollTo(scroller.getCurrX(), 0);
      postInvalidate();
    } else if(pagerState == STATE_SETTLING) {
        setState(STATE_IDLE);
    }
  }

  private void setState(int state) {
      applyState(state, DIRECTION_NONE);
  }

  private void applyState(int newState, int direction) {
      // With fewer than two pages the state never leaves idle, so there is no drag, no settle and
      // no index shift.
      if(pager.getAdapter().getCount() > 1) {
          pagerState = newState;
          if(pagerStateListener != null) {
              pagerStateListener.onPagerStateChanged(pagerState);
          }
          switch(pagerState) {
              default:
                  break;

              case STATE_IDLE:
                  onIdle();
                  break;

              case STATE_DRAGGING:
                  // Keeps ancestors from intercepting the rest of the gesture once a horizontal
                  // drag has begun.
                  getParent().requestDisallowInterceptTouchEvent(true);
                  onDragging();
                  break;

              case STATE_SETTLING:
                  startSettleScroll(direction);
                  break;
          }
      }
  }

  private void onIdle() {
    // After a forward settle scrollX equals pageWidth (positive, next); after a backward one it
    // equals -pageWidth (previous). Resetting to 0 then shows the new current page in the middle
    // slot.
    pager.shiftPosition(getScrollX() > 0 ? PagerLayout.MOVE_NEXT : PagerLayout.MOVE_PREVIOUS);
    scrollTo(0, 0);
    if(pageChangedListener != null) {
      pageChangedListener.onPageSettled();
    }
  }

  private void onDragging() {
    // For example, a finger moving from x 500 to 380 gives -(380 - 500) = 120, so 120 px of the
    // next page are revealed.
    scrollTo(-(int)(touchX - touchDownX), 0);
    invalidate();
  }

  private void startSettleScroll(int direction) {
    boolean forward = true;
    Boolean result;

    int scrollX = getScrollX();

    // An explicit direction wins. With DIRECTION_NONE the settle goes forward unless scrollX is
    // negative, so an undragged strip at 0 (auto-advance) moves to the next page.
    if(direction == DIRECTION_NEXT) {
        result = true;
    } else if(direction == DIRECTION_PREVIOUS) {
        result = false;
    } else {
        result = null;
    }

    if(result == null) {
      forward = scrollX < 0 ? false : forward;
    } else {
        forward = result.booleanValue();
    }

    if(pageChangedListener != null) {
      // Items are in slot order: previous, current, next. A jump leaves out the side slot
      // opposite its direction, so the next item is the last one and the previous the first.
      List<PagerLayout.PageItem> pageItems = pager.getItems();
        int curPosition = getCurPosition();
        int nextPosition = -1;
      if(pageItems != null) {
          if (forward) {
              if (pageItems.size() > 1) {
                  nextPosition = pageItems.get(pageItems.size() - 1).position;
              }
          } else if (pageItems.size() > 0) {
              nextPosition = pageItems.get(0).position;
          }
      }
        // nextPosition stays -1 when the items list is too short to hold a page on that side.
        pageChangedListener.onPageSelected(curPosition, nextPosition);
    }

    if(forward) {
      // With a pageWidth of 1000 and scrollX 300 going forward, distance is 700 and duration is
      // 500 × 0.7 = 350 ms. Going backward from -300, distance is 700 and the scroll ends at
      // -1000.
      int distance = pageWidth - scrollX;
      scroller.startScroll(scrollX, 0, distance, 0, (int)(SCROLL_DURATION * ((float)distance / pageWidth)));
    } else {
      int distance = pageWidth +scrollX;
      scroller.startScroll(scrollX, 0, -distance, 0,(int)(SCROLL_DURATION * ((float)distance / pageWidth)));
    }
    invalidate();
  }

  private void autoAdvance() {
      scheduleAutoScroll(false, DIRECTION_NONE);
  }

  /**
   * flag true means a forced jump: it records an interaction and settles in the given direction
   * whatever the current state. flag false is the regular tick.
   */
  private void scheduleAutoScroll(boolean flag, int direction) {
    if(pager.adapter != null && pager.adapter.getCount() > 0) {
      long deltaInteraction = System.currentTimeMillis() - lastInteractionTime;
      if(flag) {
          lastInteractionTime = System.currentTimeMillis();
          applyState(STATE_SETTLING, direction);
      } else {
          // Auto-advances only from idle, and only once the quiet interval since the last
          // interaction has passed.
          if(pagerState == STATE_IDLE && deltaInteraction >= AUTO_SCROLL_INTERVAL) {
              // After this branch deltaInteraction holds a timestamp far above the interval, so
              // the next tick comes a full interval later.
              deltaInteraction = System.currentTimeMillis();
              setState(STATE_SETTLING);
          }
      }
      // This keeps ticks aligned to the quiet time. For example, with the last lift 1200 ms ago,
      // the next tick is queued in 1800 ms.
      autoScrollHandler.sendEmptyMessageDelayed(0, deltaInteraction < AUTO_SCROLL_INTERVAL ? AUTO_SCROLL_INTERVAL - deltaInteraction : AUTO_SCROLL_INTERVAL);
    } else {
      // No pages yet: tick again, so the scrolling starts once an adapter with pages is set.
      autoScrollHandler.sendEmptyMessageDelayed(0, AUTO_SCROLL_INTERVAL);
    }
  }

  public void setAdapter(CarouselAdapter adapter) {
      pager.setAdapter(adapter);
  }

  public void setOnScrollListener(ScrollListener scrollListener) {
    this.scrollListener = scrollListener;
  }

  public void setOnPagerStateListener(PagerStateListener pagerStateListener) {
    this.pagerStateListener = pagerStateListener;
  }

  public void setOnPageChangedListener(PageChangedListener pageChangedListener) {
    this.pageChangedListener = pageChangedListener;
  }

  public int getCurPosition() {
    return pager.getCurrentPosition();
  }

  /**
   * Returns the target of the last jump rebuild, or -1 after an ordinary refresh.
   */
  public int getManulNextPosition() {
      return pager.getRequestedPosition();
  }

  /**
   * A target equal to the current position is ignored. Any other target starts its own background
   * thread, which waits for idle before the jump runs.
   */
  public void scrollToPosition(int targetPosition) {
    if(targetPosition != getCurPosition()) {
      this.targetPosition = targetPosition;
      new Thread(pendingScrollRunnable).start();
    }
  }

  public static interface CarouselAdapter {
    /**
     * forceRebuild is true for a position not shown before this rebuild, and false when the same
     * position fills a second slot in one rebuild. Positions that were already shown keep their
     * view without a call.
     */
    public abstract View getView(int position, View convertView, boolean forceRebuild);
    public abstract int getCount();
  }

  public static interface PageChangedListener {
    public abstract void onPageSettled();
    public abstract void onPageSelected(int currentPosition, int nextPosition);
  }

  public static interface PagerStateListener {
    public abstract void onPagerStateChanged(int pagerState);
  }

  public static interface ScrollListener {
    public abstract void onScrolled(View view, int scrollX, int scrollY);
  }

  static class PageContainer extends FrameLayout {
    public PageContainer(Context context) {
      super(context);
    }

    /**
     * Each slot holds a single page view; the previous one is removed without a layout request.
     */
    public void setPageView(View view) {
      removeAllViewsInLayout();
      addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
  }

  static class PagerLayout extends FrameLayout {

    public static final int MOVE_NEXT = 0;
    public static final int MOVE_PREVIOUS = 1;

    /**
     * Adapter position of slot 0 before wrapping. It may be negative or exceed the count, because
     * rebuildPages reduces it modulo the count. The start value of -1 puts page 0 in the middle
     * slot.
     */
    private int startPosition;
    private CarouselAdapter adapter;
    private ArrayList<PageItem> items = new ArrayList();
    private PageContainer pages[];
    /**
     * Position shown in the middle slot, which is the page visible at scroll offset 0.
     */
    private int currentPosition;
    private int requestedPosition;

    public PagerLayout(Context context) {
      super(context);
      pages = new PageContainer[3];
      for(int i = 0; i < 3; i++) {
        pages[i] = new PageContainer(context);
        addViewInLayout(pages[i], i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      }
      startPosition = -1;
      currentPosition = 0;
    }

    @Override
    protected void onLayout(boolean flag, int l, int t, int r, int b) {
        // Each slot gets a third of this layout's width, which CarouselView makes equal to its own
        // width.
        int width_per_page = (r - l) / pages.length;
        getChildAt(0).layout(0, 0, width_per_page, b - t);
        getChildAt(1).layout(width_per_page, 0, 2 * width_per_page, b - t);
        getChildAt(2).layout(2 * width_per_page, 0, 3 * width_per_page, b - t);
    }

    public void setAdapter(CarouselAdapter adapter1) {
      adapter = adapter1;
      // The pages of the previous adapter are not reused: every page comes from the new one.
      items.clear();
      refreshPages();
    }

    public CarouselAdapter getAdapter() {
      return adapter;
    }

    /**
     * Called after a settle. It moves the window of three positions by one and refills the slots
     * from the adapter.
     */
    public void shiftPosition(int direction) {
        switch (direction) {
            case MOVE_NEXT:
                startPosition++;
                refreshPages();
                break;
            case MOVE_PREVIOUS:
                startPosition--;
                refreshPages();
                break;
            default:
                break;
        }
    }

    private void refreshPages() {
        rebuildPages(-1);
    }

    private void rebuildPages(int specifiedPosition) {
        // With no pages it returns before clearing any slot or item.
        if (adapter.getCount() == 0) {
            return;
        }
        requestedPosition = specifiedPosition;
        for (PageContainer page : pages) {
            // Every slot is emptied first; slots that the loop skips stay empty.
            page.removeAllViewsInLayout();
        }
        ArrayList<PageItem> newItems = new ArrayList();
        ArrayList<Integer> existing = new ArrayList();

        for (int i = 0; i < pages.length; i++) {
            // With a count of 5 and startPosition -1, the slots get positions 4, 0 and 1.
            int currentPos = (startPosition + i) % adapter.getCount();
            if (currentPos < 0)
                currentPos += adapter.getCount();
            // In a jump, the target replaces the side slot that lies in its direction: slot 2 for
            // a larger index, slot 0 for a smaller one.
            if (specifiedPosition >= 0 && (
                    (i == 0 && specifiedPosition < getCurrentPosition()) || (i == 2 && specifiedPosition > getCurrentPosition())))
                currentPos = specifiedPosition;
            // In a jump, the side slot opposite the direction is skipped and left empty. An
            // ordinary refresh fills all three slots.
            if (specifiedPosition < 0 || (i != 0 || specifiedPosition <= getCurrentPosition()) && (i != 2 || specifiedPosition >= getCurrentPosition())) {
                View view = null;

                PageItem item = findItem(currentPos);
                if (item != null) {
                    view = item.view;
                    newItems.add(item);
                    // With a count of 2 the slots hold 1, 0, 1. The second 1 cannot share the
                    // first one's view, so the adapter is asked again.
                    if (existing.contains(currentPos)) {
                        view = adapter.getView(currentPos, view, false);
                    }
                    existing.add(currentPos);
                } else {
                    View oldView = pages[i].getChildAt(0);

                    if (existing.contains(currentPos))
                        view = adapter.getView(currentPos, oldView, false);
                    else
                        view = adapter.getView(currentPos, oldView, true);
                    existing.add(currentPos);
                    newItems.add(new PageItem(currentPos, view));
                }

                pages[i].setPageView(view);
                if (i == 1)
                    currentPosition = currentPos;
                else if (i == 2 && specifiedPosition < 0) {
                    requestedPosition = -1;
                }
            }
        }
        // Only this rebuild's pages are kept, so views of positions no longer shown are dropped.
        items.clear();
        items.addAll(newItems);

        // Sets the window so the shift after the settle puts the target in the middle. For
        // example, jumping from 2 to 4 gives startPosition 2; shifting next makes it 3, so the
        // slots become 3, 4, 0.
        if (specifiedPosition >= 0)
            if (specifiedPosition > getCurrentPosition())
                startPosition = specifiedPosition - 2;
            else
                startPosition = specifiedPosition;
    }

    /**
     * Linear search that returns the first item holding this position.
     */
    private PageItem findItem(int position) {
        if (items != null) {
            for (PageItem item : items) {
                if (position == item.position) {
                    return item;
                }
            }
        }
        return null;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getRequestedPosition() {
        return requestedPosition;
    }

    public void rebuild(int specifiedPosition) {
        rebuildPages(specifiedPosition);
    }

    /**
     * Returns the live list, which the next rebuild replaces in place.
     */
    public List<PageItem> getItems() {
        return items;
    }

    /**
     * Pairs an adapter position with the view built for it, so a rebuild can reuse that view.
     */
    static class PageItem {

        private int position;
        private View view;

        public PageItem(int currentPos, View view) {
            position = currentPos;
            this.view = view;
        }
    }
  }
}
