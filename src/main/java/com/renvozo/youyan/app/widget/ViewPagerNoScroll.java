/*
 * A ViewPager that blocks user paging until setScrollable(true). While locked, its touch and
 * intercept handlers return false, so no drag reaches the pager. Any scroll that still happens is
 * snapped by the page-change listener to a whole page. setCurrentItem(int) always jumps without
 * animation. NBSEventTraceEngine calls wrap the page-selected callback.
 */
package com.renvozo.youyan.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ViewPagerNoScroll extends ViewPager {
	/**
	 * Starts locked.
	 */
	private boolean scrollable = false;
	private int pageWidth = 0;

	public ViewPagerNoScroll(Context context) {
		this(context, null);
	}

	public ViewPagerNoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.addOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (!scrollable) {
					if (pageWidth <= 0) {
						// The page width is taken from the measured width on first use and then
						// cached.
						pageWidth = getMeasuredWidth();
					}
					int count = getAdapter() == null ? 0 : getAdapter().getCount();
					// Past halfway, the pager snaps forward and wraps by the adapter count.
					// Example: width 1080, position 2, offset 0.7 and count 4 gives
					// scrollTo(3240). An offset of 0.3 stays at 2160.
					if (positionOffset > 0.5f) {
						int positionAdapter = (position + 1) % count;
						scrollTo(pageWidth * positionAdapter, getScrollY());
					} else {
						scrollTo(pageWidth * position, getScrollY());
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageSelected(int position) {
				NBSEventTraceEngine.onPageSelectedEnter(position, this);
				NBSEventTraceEngine.onPageSelectedExit();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollable && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptHoverEvent(MotionEvent event) {
		return scrollable && super.onInterceptHoverEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scrollable && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	public void setScrollable(boolean b) {
		scrollable = b;
	}

	@Override
	public void setCurrentItem(int item) {
		// The one-argument form skips the smooth-scroll animation; the two-argument form still
		// passes the caller's choice through.
		super.setCurrentItem(item, false);

	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

}
