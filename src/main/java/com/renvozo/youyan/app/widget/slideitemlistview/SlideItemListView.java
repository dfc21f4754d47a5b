package com.renvozo.youyan.app.widget.slideitemlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.BaseItemProvider;

/**
 * A short, non-scrolling list for use inside another list's header: it lays out every item view
 * of its BaseItemProvider in a vertical row and rebuilds them when the provider notifies a change.
 * Item views are reused by position.
 */
public class SlideItemListView extends LinearLayout implements BaseItemProvider.ChangeListener {

    private BaseItemProvider provider;

    public SlideItemListView(Context context) {
        this(context, null);
    }

    public SlideItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseItemProvider provider) {
        if (this.provider != null) {
            this.provider.setListener(null);
        }
        this.provider = provider;
        if (provider != null) {
            provider.setListener(this);
        }
        onDataChanged();
    }

    @Override
    public void onDataChanged() {
        int count = provider == null ? 0 : provider.getItemCount();
        for (int position = 0; position < count; position++) {
            View old = position < getChildCount() ? getChildAt(position) : null;
            View view = provider.getItemView(old, position);
            if (view != old) {
                if (old != null) {
                    removeViewAt(position);
                }
                addView(view, position);
            }
        }
        if (getChildCount() > count) {
            removeViews(count, getChildCount() - count);
        }
    }
}
