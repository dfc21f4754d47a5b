/*
 * Shows a bottom-anchored list of selectable rows, with an optional grey message row on top and a
 * separate cancel row. Callers may set items, message, listener and cancel icon before or after
 * the view exists. Values are kept in fields and applied in onCreateView, and setters that find
 * the adapter already built push changes into it directly. The message becomes a SelectionItem
 * tagged MSG_SELECTION, inserted at index 0 of the same list the adapter renders, so click
 * positions shift by one while it is present. A click on an ordinary row calls the listener and
 * dismisses; a click on the message row reports index -1 and leaves the dialog open.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.library.util.app.ResourcesUtils;
import com.renvozo.library.util.device.DeviceUtils;
import com.renvozo.youyan.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class BottomSelectDialog extends BaseDialogFragment
{
    /**
     * Horizontal margin on each side of the window: if dip2px(10) returns 30 on a 1080-px-wide
     * screen, onStart sets the width to 1080 - 60 = 1020 px.
     */
    private static final int MARGIN_DP = 10;
    /**
     * Type tag that marks the message row; getView styles rows by it and the click handler uses it
     * both to shift the reported index and to skip dismissal.
     */
    private static final String MSG_SELECTION = "msgSelection";
    private List<SelectionItem> mItems;
    private SelectionAdapter mAdapter;
    private ListView listView;
    private LinearLayout cancelView;
    private ImageView cancelIconView;
    private OnSelectListener selectListener;
    /**
     * Null leaves the layout's own cancel icon untouched, 0 clears it, and any other value is
     * shown as a drawable resource.
     */
    private Integer cancelIconRes;
    /**
     * Kept so the message can be inserted again when the view is built or the item list is
     * replaced.
     */
    private String mMessage;

    @Override
    public void onStart()
    {
        super.onStart();
        //去除边角
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        // Because the height wraps content, the dialog grows with the number of rows and stays
        // pinned to the bottom edge.
        params.width = DeviceUtils.getScreenWidth() - DeviceUtils.dip2px(MARGIN_DP) * 2;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Window setup is skipped when the fragment has no dialog; requestWindowFeature has to run
        // here, before the dialog receives its content view.
        if (getDialog() != null)
        {
            //设定动画,上下进出
            getDialog().getWindow().getAttributes().windowAnimations = R.style.dialog_show_bottom_style;
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去除dialog标题
            getDialog().setCanceledOnTouchOutside(true);//点击窗口外是否销毁
        }

        View dialogView = inflater.inflate(R.layout.dialog_bottom_select, container, false);
        listView = (ListView) dialogView.findViewById(R.id.lv_dialog_selection);
        cancelView = (LinearLayout) dialogView.findViewById(R.id.ll_dialog_cancel);
        cancelIconView = (ImageView) dialogView.findViewById(R.id.iv_ico_cancel);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
            {
                NBSEventTraceEngine.onItemClickEnter(view, pos, this);
                // With no listener set, a click does nothing, and an ordinary row does not dismiss
                // either.
                if (selectListener != null)
                {
                    // 有提示消息时,消息占据第0项,回调的下标需减一
                    int selectIdx = MSG_SELECTION.equals(mItems.get(0).getType()) ? pos - 1 : pos;
                    // The item is read with the raw position, because mItems is the adapter's own
                    // list and includes the message row; only the reported index is shifted.
                    selectListener.onItemSelected(selectIdx, mItems.get(pos));
                    // The message row keeps the dialog open, so tapping the hint does not close
                    // the sheet.
                    if (!MSG_SELECTION.equals(mItems.get(pos).getType()))
                    {
                        dismissAllowingStateLoss();
                    }
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismissAllowingStateLoss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Applies an icon chosen before the view existed, using the same null/0/resource rule as
        // setCancelIconRes.
        if (cancelIconRes != null)
        {
            if (cancelIconRes == 0)
            {
                cancelIconView.setImageDrawable(null);
            }
            else
            {
                cancelIconView.setImageResource(cancelIconRes);
            }
        }
        // When no items were set, an empty list is created, so the adapter and the message
        // insertion below both have a list to work on.
        if (mItems != null)
        {
            mAdapter = new SelectionAdapter(getActivity(), mItems);
        }
        else
        {
            mItems = new ArrayList<>();
            mAdapter = new SelectionAdapter(getActivity(), mItems);
        }

        // A message stored before the view existed is inserted now, at position 0, unless the list
        // already starts with it.
        if (!TextUtils.isEmpty(mMessage) && (mItems.isEmpty() || !MSG_SELECTION.equals(mItems.get(0).getType())))
        {
            setMessage(mMessage);
        }

        listView.setAdapter(mAdapter);
        return dialogView;
    }

    /**
     * 只显示提示消息的快捷方法
     */
    public void showMessage(String message, final View.OnClickListener listener)
    {
        // Builds a single row with no icon and no type, so it renders and behaves as an ordinary
        // row: a tap calls the listener with a null view and then dismisses.
        SelectionItem selectionItem = new SelectionItem(message, 0);
        List<SelectionItem> items = new ArrayList<>();
        items.add(selectionItem);
        setItems(items);
        setSelectListener(new OnSelectListener()
        {
            @Override
            public void onItemSelected(int idx, SelectionItem item)
            {
                if (listener != null)
                {
                    listener.onClick(null);
                }
            }
        });
    }

    public void setItems(List<SelectionItem> items)
    {
        // Before the view exists this only stores the list; afterwards the adapter switches to it
        // and the stored message is inserted again at index 0 of the new list, which adds the row
        // to the caller's list object.
        mItems = items;
        if (mAdapter != null)
        {
            mAdapter.setItems(items);
            mAdapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(mMessage))
            {
                setMessage(mMessage);
            }
        }
    }

    public void setMessage(String message)
    {
        // Before the view exists only the text is stored; afterwards each call inserts a new
        // message row at index 0 and refreshes the list.
        mMessage = message;

        if (mAdapter != null)
        {
            SelectionItem selectionItem = new SelectionItem(message, 0);
            selectionItem.setType(MSG_SELECTION);//标记类型
            mAdapter.insertItem(0, selectionItem);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setSelectListener(OnSelectListener selectListener)
    {
        this.selectListener = selectListener;
    }

    /**
     * A null argument is ignored, 0 clears the icon and any other value sets it; if the view is
     * not built yet, onCreateView applies the value later.
     */
    public void setCancelIconRes(@NonNull Integer res)
    {
        if (res != null)
        {
            cancelIconRes = res;
            if (cancelIconView != null)
            {
                if (cancelIconRes == 0)
                {
                    cancelIconView.setImageDrawable(null);
                }
                else
                {
                    cancelIconView.setImageResource(cancelIconRes);
                }
            }
        }
    }

    public interface OnSelectListener
    {

        /**
         * idx is the list position minus one when a message row is present, so the message row
         * itself arrives as -1 and the first ordinary row as 0.
         */
        void onItemSelected(int idx, SelectionItem item);
    }

    public static class SelectionItem
    {
        private String type;
        private String title;
        private int iconRes;

        public SelectionItem(String title, int iconRes)
        {
            this.title = title;
            this.iconRes = iconRes;
        }

        public String getType()
        {
            return type;
        }

        public void setType(String type)
        {
            this.type = type;
        }

        public String getTitle()
        {
            return title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public int getIconRes()
        {
            return iconRes;
        }

        public void setIconRes(int iconRes)
        {
            this.iconRes = iconRes;
        }
    }

    /**
     * Renders SelectionItem rows from a list it shares by reference with the dialog, so insertItem
     * also changes the dialog's mItems.
     */
    public static class SelectionAdapter extends BaseAdapter
    {
        private Context context;
        private List<SelectionItem> items;

        /**
         * Leaves the list null; getCount then reports 0, and insertItem creates the list on first
         * use.
         */
        public SelectionAdapter(Context context)
        {
            this.context = context;
        }

        public SelectionAdapter(Context context, List<SelectionItem> items)
        {
            this.context = context;
            this.items = items;
        }

        public void setItems(List<SelectionItem> items)
        {
            this.items = items;
        }

        public void insertItem(int idx, SelectionItem item)
        {
            if (items == null)
            {
                items = new ArrayList<>();
            }
            items.add(idx, item);
        }

        @Override
        public int getCount()
        {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position)
        {
            // The dialog's click handler reads rows from its own list, not through getItem or
            // getItemId.
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Rows are reused: a fresh view gets a holder stored in its tag, and a recycled view
            // hands back the holder it already carries.
            SelectionItem item = items.get(position);
            ItemViewHolder holder;
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_bottom_select, null);
                holder = new ItemViewHolder();
                holder.bindViews(convertView);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ItemViewHolder) convertView.getTag();
            }
            holder.titleView.setText(item.getTitle());
            // A zero resource clears the icon.
            if (item.getIconRes() != 0)
            {
                holder.iconView.setImageResource(item.getIconRes());
            }
            else
            {
                holder.iconView.setImageDrawable(null);
            }
            // Colour, text size and height are set in both branches, because a recycled view may
            // still carry the other row style.
            ViewGroup.LayoutParams params = holder.titleView.getLayoutParams();
            if (MSG_SELECTION.equals(item.getType()))
            {
                holder.titleView.setTextColor(ResourcesUtils.getColor(R.color.color_c1c1c1));
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
                params.height = ResourcesUtils.getResources().getDimensionPixelOffset(R.dimen.dialog_bottom_msg_item_height);
            }
            else
            {
                holder.titleView.setTextColor(ResourcesUtils.getColor(R.color.color_2e2e2e));
                params.height = ResourcesUtils.getResources().getDimensionPixelOffset(R.dimen.dialog_bottom_item_height);
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
            }
            holder.titleView.setLayoutParams(params);

            return convertView;
        }

        /**
         * Caches the title and icon views so each reuse of a row avoids findViewById lookups.
         */
        public static class ItemViewHolder
        {
            private TextView titleView;
            private ImageView iconView;

            public void bindViews(View view)
            {
                titleView = (TextView) view.findViewById(R.id.tv_bottom_selection_text);
                iconView = (ImageView) view.findViewById(R.id.iv_bottom_selection_ico);
            }
        }
    }
}
