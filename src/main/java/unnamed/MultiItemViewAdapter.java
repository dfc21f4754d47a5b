/*
 * Base adapter for lists whose rows come in several layouts. A subclass maps each position to a
 * view type through getItemViewType, and that number indexes the registered ItemType list. The
 * matching entry supplies the layout to inflate and a new ItemBinder, which caches the row's views
 * in initView and fills them in bind. The binder is stored as the row's tag, so recycled rows skip
 * inflation and go straight to bind. Types must be registered before the list asks for
 * getViewTypeCount, since that count is derived from them.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiItemViewAdapter<T> extends BaseAdapter {
    private static String TAG="MultiItemViewAdapter";

    private Context context;
    private List<T> items;
    private List<ItemType> itemTypes;

    public MultiItemViewAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        itemTypes = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public T getItem(int position) {
        // A position at or above the size yields null instead of throwing; a negative position
        // still throws.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per registered ItemType; getItemViewType must return an index from 0 to
        // this count minus 1.
        return itemTypes == null ? 0 : itemTypes.size();
    }

    @Override
    public abstract int getItemViewType(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int viewType=getItemViewType(position);
        if (itemTypes != null) {
            ItemBinder itemBinder=null;
            if (convertView == null) {
                final LayoutInflater inflater = LayoutInflater.from(context);
                // A type at or beyond the registered count gets no layout, so with no recycled
                // view getView returns null.
                if (viewType < itemTypes.size()) {
                    final ItemType itemType = itemTypes.get(viewType);
                    convertView = inflater.inflate(itemType.getLayoutId(), null);
                    itemBinder = itemType.createBinder();
                    itemBinder.initView(convertView);
                    convertView.setTag(itemBinder);
                }
            } else {
                // The widget hands back only views of the same type, so the binder found in the
                // tag matches this layout.
                itemBinder = (ItemBinder) convertView.getTag();
            }
            if (itemBinder!=null){
                // The binder receives the position, that position's item and the full item list.
                itemBinder.bind(position,getItem(position),items);
            }
        }else{
            Debug.e(TAG,"mItemViewList is null");
        }
        return convertView;
    }

    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
    }

    public void addItem(int pos, T item) {
        // pos may range from 0 to the current size; anything outside throws
        // IndexOutOfBoundsException.
        this.items.add(pos, item);
    }

    public void setItemTypes(List<ItemType> types) {
        // Keeps the given reference rather than copying it; a null list makes getViewTypeCount 0,
        // and getView then only logs.
        this.itemTypes = types;
    }

    public void addItemType(ItemType type) {
        this.itemTypes.add(type);
    }

    public interface ItemType {
        int getLayoutId();

        ItemBinder createBinder();
    }

    public interface ItemBinder<Child extends Super, Super> {
        void bind(int position,Child child,List<Super> items);

        void initView(View view);
    }
}
