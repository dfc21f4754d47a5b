/*
 * Shows a centred horizontal row of round dots, one per page of a ViewPager, with the current
 * page's dot white and every other dot partly transparent white. setViewPager detaches from the
 * previous pager and builds the dots from the adapter's count at that moment. It then registers
 * this view as the page-change listener, so onPageSelected recolours the dots through select.
 * Nothing here watches the adapter, so a later change in page count needs another setViewPager
 * call.
 */
package com.renvozo.youyan.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page of a ViewPager; the current page's dot is white, the others grey.
 */
public class CircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Builds one dot per page of the pager's current adapter and follows its page changes. Calling
     * it again (the adapter changed) rebuilds the dots.
     */
    public void setViewPager(ViewPager pager) {
        // Unhooking the old pager first stops a replaced pager from still recolouring these dots.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        // Old dots are removed even when pager is null, so passing null leaves an empty row and no
        // listener.
        removeAllViews();
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(this);
        PagerAdapter adapter = pager.getAdapter();
        // A pager with no adapter gets zero dots but still has this view listening.
        int count = adapter == null ? 0 : adapter.getCount();
        // The dot diameter is 6 dp in pixels: at density 2 that is 12 px, with a 6 px margin on
        // each side, so neighbouring dots sit 12 px apart.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            // Each dot gets its own GradientDrawable, which select later reads back from the
            // background and casts to recolour it.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            addView(dot, lp);
        }
        // Colours the dots for the page already showing, because onPageSelected reports only later
        // changes.
        select(pager.getCurrentItem());
    }

    /**
     * A position outside 0..childCount-1 leaves every dot partly transparent.
     */
    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable shape = (GradientDrawable) getChildAt(i).getBackground();
            shape.setColor(i == position ? Color.WHITE : 0x66FFFFFF);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
