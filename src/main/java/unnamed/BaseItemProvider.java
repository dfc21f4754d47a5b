/*
 * Base for a source of list items: subclasses report how many items exist and build the view for
 * each position. Subclasses call notifyChanged after their data changes, and that call reaches the
 * single registered ChangeListener.
 */
package unnamed;

import android.view.View;

public abstract class BaseItemProvider {
    /**
     * Holds only one listener, so each setListener call replaces the previous one; notifyChanged
     * does nothing while it is null.
     */
    private ChangeListener listener;

    /**
     * 设置数据变化回调
     */
    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 通知数据变化
     */
    public void notifyChanged() {
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    /**
     * 获取Item数量
     */
    public abstract int getItemCount();

    /**
     * 获取Item View
     */
    public abstract View getItemView(View convertView, int position);

    public interface ChangeListener {
        /**
         * 数据变化回调
         */
        void onDataChanged();
    }
}
