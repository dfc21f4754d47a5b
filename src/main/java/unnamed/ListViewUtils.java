/*
 * Helpers that give list and grid views a fixed height covering all their content, plus a helper
 * that attaches an empty view. The heights come from measuring fresh item views obtained from the
 * adapter, not the rows on screen. The exception is getListViewLastItemBottom, which reads a child
 * that is already laid out.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * list view and grid view helper
 */
public class ListViewUtils {

    public static void fixListViewHeight(ListView listView) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = getListViewTotalHeight(listView);
        listView.setLayoutParams(params);
    }

    public static int getListViewTotalHeight(ListView listView) {
        int totalHeight = 0;
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null && adapter.getCount() > 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, listView);
                // Zero specs mean UNSPECIFIED in both directions, so each row reports its natural
                // height, unconstrained by the list width.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            // Dividers sit only between rows; for example, 3 rows of 50 px with a 2 px divider
            // give 150 + 2 * 2 = 154.
            totalHeight += listView.getDividerHeight() * (adapter.getCount() - 1);
        }
        return totalHeight;
    }

    public static int getListViewLastItemBottom(ListView listView) {
        int bottom = 0;
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null && adapter.getCount() > 0) {
            // Converts the last adapter position to a child index; for example, 20 items with
            // first visible 15 gives child 4. getChildAt returns null when that row is not laid
            // out, which leaves the result at 0.
            View listItem = listView.getChildAt(adapter.getCount() - 1 - listView.getFirstVisiblePosition());
            if (listItem != null) {
                bottom = listItem.getBottom();
            }
        }
        return bottom;
    }

    public static void setGridViewHeightBasedOnChildren(GridView gridView, int columnNum) {
        // 获取gridview对应的Adapter
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Only the first item of each row is measured, and no spacing is added; for example, 7
        // items in 3 columns measures items 0, 3 and 6.
        for (int i = 0; i < listAdapter.getCount(); i += columnNum) {
            // 获取gridview的每一个item
            View listItem = listAdapter.getView(i, null, gridView);
            listItem.measure(0, 0);
            // 获取item的高度和
            totalHeight += listItem.getMeasuredHeight();
        }

        // 获取gridview的布局参数
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        // 设置gridview的布局参数
        gridView.setLayoutParams(params);
    }

    public static void setEmptyViewFromLayout(AbsListView listView, int emptyLayoutId) {
        // The list must already sit in a ViewGroup. The inflated view is added to that parent and
        // is shown by the list only while the adapter is empty.
        View empty = LayoutInflater.from(listView.getContext()).inflate(emptyLayoutId, null);
        ((ViewGroup) listView.getParent()).addView(empty);
        listView.setEmptyView(empty);
    }
}
