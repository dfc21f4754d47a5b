/*
 * Lets a GridView show full-width footer rows after its data cells. setAdapter wraps the given
 * adapter in FooterAdapter, which reports the data count rounded up to whole rows, then one row of
 * columns() positions per footer. In a footer row only the first position returns the footer view,
 * wrapped in FullWidthLayout so that it measures to the grid's inner width. The other positions in
 * the row and the padding positions return invisible empty views. The column count comes from
 * setNumColumns or from the measured value, and addFooterView refreshes a wrapper that is already
 * attached.
 */
package com.renvozo.youyan.app.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that can show full-width footer rows under its cells, as ListView does. Each footer
 * takes a whole row: its first cell holds the view in a container measured to the grid's width,
 * the other cells of the row are empty. The last row of cells is padded with empty cells first.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Holds one footer: its view, the object getItem returns at its position, and whether that
     * position is enabled.
     */
    private static class FixedView {
        View view;
        Object data;
        boolean selectable;
    }

    private final List<FixedView> footers = new ArrayList<>();
    /**
     * Stays null until a non-null adapter is set; addFooterView notifies only when a wrapper
     * exists.
     */
    private FooterAdapter wrapper;
    /** Set by setNumColumns, also while the super constructor applies the XML (so no initializer). */
    private int requestedColumns;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addFooterView(View view, Object data, boolean isSelectable) {
        FixedView footer = new FixedView();
        footer.view = view;
        footer.data = data;
        footer.selectable = isSelectable;
        footers.add(footer);
        // Footers added before setAdapter still show, because the wrapper reads the shared footers
        // list on every call.
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        addFooterView(view, null, true);
    }

    public int getFooterViewCount() {
        return footers.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (wrapper != null) {
            // Unregisters from the old inner adapter so that its change events no longer reach a
            // wrapper the grid has dropped.
            wrapper.release();
        }
        wrapper = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(wrapper);
    }

    @Override
    public void setNumColumns(int numColumns) {
        requestedColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    /** The requested column count, else the measured one (auto-fit), else 1. */
    private int columns() {
        // setNumColumns(3) gives 3. With auto-fit (a non-positive request) the measured count is
        // used instead, and before measuring that can be 0; the fallback to 1 keeps the adapter's
        // divisions from dividing by zero.
        if (requestedColumns > 0) {
            return requestedColumns;
        }
        int columns = getNumColumns();
        return columns > 0 ? columns : 1;
    }

    /** Holds a footer and measures itself to the grid's inner width. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the grid's measured width minus its horizontal padding and forces it exactly.
            // For example, 1080 px with 24 px padding on each side gives 1032 px, so the footer
            // spans the whole row rather than one column. Before the grid is measured that width
            // is 0 or less, and the spec passed in is kept.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private class FooterAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;
        /**
         * Forwards the inner adapter's change and invalidation events, so the grid, which observes
         * only the wrapper, still hears them.
         */
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        FooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(observer);
        }

        void release() {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        private int paddedCount() {
            int count = adapter.getCount();
            int columns = columns();
            // Rounds the data count up to a multiple of the column count, so footers start on a
            // fresh row. For example, 7 items in 3 columns gives 9, making positions 7 and 8 blank
            // cells; 0 items gives 0.
            return (count + columns - 1) / columns * columns;
        }

        @Override
        public int getCount() {
            // With 7 items, 3 columns and 2 footers, this gives 9 + 2 * 3 = 15 positions.
            return paddedCount() + footers.size() * columns();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Must be false, because padding cells and the non-first cells of footer rows report
            // disabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int count = adapter.getCount();
            if (position < count) {
                return adapter.isEnabled(position);
            }
            // This is the offset into the footer rows, and it is negative for padding cells. Only
            // offsets at a row start map to a footer, at index offset / columns; with 9 padded
            // positions and 3 columns, position 12 is footer 1.
            int footer = position - paddedCount();
            return footer >= 0 && footer % columns() == 0 && footers.get(footer / columns()).selectable;
        }

        @Override
        public Object getItem(int position) {
            if (position < adapter.getCount()) {
                return adapter.getItem(position);
            }
            int footer = position - paddedCount();
            return footer >= 0 && footer % columns() == 0 ? footers.get(footer / columns()).data : null;
        }

        @Override
        public long getItemId(int position) {
            // Every position past the data, padding and footers alike, reports id -1.
            return position < adapter.getCount() ? adapter.getItemId(position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < adapter.getCount()) {
                return adapter.getItemViewType(position);
            }
            // Padding and footer cells are never recycled.
            return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < adapter.getCount()) {
                return adapter.getView(position, convertView, parent);
            }
            int footer = position - paddedCount();
            if (footer >= 0 && footer % columns() == 0) {
                View view = footers.get(footer / columns()).view;
                // A view can have only one parent. A footer already inside a FullWidthLayout
                // returns that same container; otherwise it is taken out of any other parent
                // before being wrapped in a new one.
                ViewGroup oldParent = (ViewGroup) view.getParent();
                if (oldParent instanceof FullWidthLayout) {
                    return oldParent;
                }
                if (oldParent != null) {
                    oldParent.removeView(view);
                }
                FullWidthLayout container = new FullWidthLayout(parent.getContext());
                container.addView(view);
                return container;
            }
            // This blank placeholder fills the padding cells and the remaining cells of each
            // footer row.
            View empty = new View(parent.getContext());
            empty.setVisibility(View.INVISIBLE);
            empty.setMinimumHeight(0);
            return empty;
        }
    }
}
